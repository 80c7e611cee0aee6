package com.norvarel.open.biz.login.ui.widget.click;

import android.graphics.Rect;

/**
 * 按下时 70% 透明度的图标点击效果
 */
public class IconClickView70Percent {

    /**
     * 触点（相对 view 左上角）是否仍在 view 范围内，允许 slop 的误差
     */
    public static boolean pointInView(float localX, float localY, int slop, Rect rect) {
        return localX >= -slop && localY >= -slop
                && localX < (rect.right - rect.left) + slop && localY < (rect.bottom - rect.top) + slop;
    }
}
