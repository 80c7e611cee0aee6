/*
 * ViewPager for paging through zoomable images.
 */
package com.norvarel.cydarex.ui.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 与PhotoView配合的ViewPager：多指缩放时ViewPager会抛出pointerIndex越界，这里吞掉异常
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not take over this gesture, so the child view
            // keeps receiving the touch events.
            return false;
        }
    }
}
