/*
 * Dims a view to 70% alpha while a finger is down and restores full alpha on release or cancel,
 * without consuming the touch.
 */
package com.norvarel.open.biz.login.ui.widget.click;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 点击效果：按下时半透明，抬起或取消时恢复；不消费事件
 */
public class ViewClickEffectListener implements View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.7f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        // Returning false leaves the event to the view's own handling, so its click listeners
        // still fire.
        return false;
    }
}
