/*
 * Wraps FrameLayout so that a BaseViewHelper paints its shadow, background and border, and tracks
 * press selection. Every constructor runs init, which creates the helper and reads the styled
 * attributes. Padding is widened on every side by the helper's shadow size. Drawing, touch events
 * and selection changes are forwarded to the helper.
 */
package com.norvarel.cydarex.ui.view.baseView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class QkFrameLayout extends FrameLayout {
    
    BaseViewHelper mHelper;
    
    /**
     * Exposes the helper so code can chain style setters and then call its invalidate.
     */
    public BaseViewHelper getHelper() {
        return mHelper;
    }
    
    public QkFrameLayout(Context context) {
        super(context);
        init(context, null);
    }
    
    public QkFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public QkFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
        // The helper is created only after the super constructor, so any setPadding call made
        // during super construction sees mHelper as null and keeps the plain values.
        mHelper = new BaseViewHelper(this);
        mHelper.initAttrs(context, attrs);
        // FrameLayout normally skips onDraw; clearing this flag lets the helper paint.
        setWillNotDraw(false);
    }
    
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (mHelper != null) {
            // Each side grows by the shadow size, e.g. shadow 10 and setPadding(5, 5, 5, 5) gives
            // 15 on every side.
            super.setPadding(
                    left + mHelper.getShadowSize(), top + mHelper.getShadowSize(),
                    right + mHelper.getShadowSize(), bottom + mHelper.getShadowSize()
            );
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }
    
    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // Hidden views skip the helper's drawing entirely.
        if (this.getVisibility() == GONE || this.getVisibility() == INVISIBLE) {
            super.onDraw(canvas);
            return;
        }
        // Any exception from the helper is printed and swallowed, so super.onDraw and the children
        // still draw.
        try {
            if (mHelper != null && this.getVisibility() == VISIBLE) {
                mHelper.refreshRegion(canvas);
                canvas.save();
                canvas.restore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Children are drawn after onDraw returns, so the helper's shapes sit beneath them.
        super.onDraw(canvas);
    }
    
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees the event first, but FrameLayout's result decides whether the event is
        // consumed.
        if (mHelper != null) mHelper.touch(event);
        return super.onTouchEvent(event);
    }
    
    @Override
    public void setSelected(boolean selected) {
        // The super call runs first so the helper's isSelected check already sees the new state.
        super.setSelected(selected);
        if (mHelper != null) mHelper.setSelected(selected);
    }
}
