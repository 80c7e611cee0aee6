package com.norvarel.cydarex.ui.widgets.flatingwindow;

/**
 * 文件描述：悬浮球touch事件回调
 */
public abstract class FloatTouchCallBack {
    /**
     * 按下
     */
    public void onTouchDonw() {
    }

    /**
     * 移动
     */
    public void onTouchMove() {
    }

    /**
     * 点击
     */
    public void onTouchClick() {
    }

    /**
     * 抬起
     */
    public void onTouchUp() {
    }

    /**
     * 抬起动画结束
     */
    public void onAnimationEnd() {
    }
}
