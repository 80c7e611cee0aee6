/*
 * A PopupWindow base that carries one data item of type T. It can place itself at the bottom of
 * the screen and make the host Activity window partly transparent while shown. The constructor
 * reads the window's layout params once. Each show method sets alpha 0.7 when isAlpha is true and
 * writes the params back, and dismiss resets alpha to 1.0. Subclasses call initView to inflate and
 * set the content before showing.
 */
package com.norvarel.cydarex.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupWindow<T> extends PopupWindow {
    public View mMenuView;
    public Context mContext;
    public T mData;

    /**
     * 是否弹到底部
     */
    public boolean isBottom = false;

    /**
     * 是否透明
     */
    public boolean isAlpha = false;

    /**
     * Layout params of the host Activity window, read in the constructor and written back on every
     * show and on dismiss.
     */
    WindowManager.LayoutParams params;

    /**
     * The context must be an Activity. Any other Context fails the cast here, and also in every
     * show and dismiss.
     */
    public BasePopupWindow(Context mContext, T data) {
        super(mContext);
        this.mContext = mContext;
        this.mData = data;

        if (params == null) {
            params = ((Activity) mContext).getWindow().getAttributes();
        }
    }

    /**
     * 消失回调
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (isAlpha) {
            params.alpha = 1.0f;
        }
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // With isBottom set, the anchor only supplies the window token. The popup goes to the
        // bottom edge at offset 0, 0.
        if (isBottom) {  //底部
            super.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        } else {
            super.showAsDropDown(anchor);
        }
        if (isAlpha) {
            params.alpha = 0.7f;
        }
        // 弹出时应用窗口透明度
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // isBottom replaces the caller's gravity with BOTTOM but keeps the x and y offsets.
        if (isBottom) {//底部
            super.showAtLocation(parent, Gravity.BOTTOM, x, y);
        } else {
            super.showAtLocation(parent, gravity, x, y);
        }
        if (isAlpha) {
            params.alpha = 0.7f;
        }
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    /**
     * 初始化布局视图
     */
    public void initView(Context mContext,int layout) {
        // Must run before showing, because the constructor sets no content view. The popup wraps
        // its content, is focusable, and gets a fully transparent background.
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = mInflater.inflate(layout, null);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }

}
