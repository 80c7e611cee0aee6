/*
 * Image view the user pinches to zoom, done by changing the view's own scaleX and scaleY rather
 * than an image matrix.
 */
package com.norvarel.cydarex.ui.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;

/**
 * 可双指缩放的图片控件（1~3倍），图片加载同NetworkImageView
 */
public class PhotoView extends NetworkImageView {
    private static final float MAX_SCALE = 3f;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is the current scaleX times the detector's factor, clamped to
                // 1..MAX_SCALE. For example, 2.5 × 1.5 = 3.75 becomes 3, and 1.2 × 0.5 = 0.6
                // becomes 1.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 缩放中不让父控件(HackyViewPager)翻页
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1 || getScaleX() > 1f);
        // The non-short-circuit | makes sure both the scale detector and the base view see every
        // event, even when the first returns true.
        return scaleDetector.onTouchEvent(event) | super.onTouchEvent(event);
    }
}
