/*
 * A LinearLayout that passes its attributes, drawing, touches and selected state to a
 * BaseViewHelper built from itself in init. Each constructor calls init after the superclass
 * constructor. The overrides below use the helper only once it exists, and otherwise behave like a
 * plain LinearLayout. Padding set through setPadding grows on every side by the helper's shadow
 * size.
 */
package com.norvarel.cydarex.ui.view.baseView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

@SuppressLint("CustomViewStyleable")
public class QkLinearLayout extends LinearLayout {


    BaseViewHelper mHelper;


    public BaseViewHelper getHelper() {
        return mHelper;
    }

    public QkLinearLayout(Context context) {
        super(context, null);
        init(context, null);
    }

    public QkLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs);
    }

    public QkLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mHelper = new BaseViewHelper(this);
        mHelper.initAttrs(context, attrs);
        // Layouts skip onDraw by default. Turning that off lets the helper paint from onDraw.
        setWillNotDraw(false);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // mHelper stays null until init runs, so any call made during superclass construction
        // keeps the plain padding. Example: with a shadow size of 4, setPadding(10, 0, 10, 0)
        // gives 14, 4, 14, 4. Passing getPaddingLeft() back in adds the shadow a second time.
        if (mHelper != null) {
            super.setPadding(left + mHelper.getShadowSize(), top + mHelper.getShadowSize(), right + mHelper.getShadowSize(), bottom + mHelper.getShadowSize());
        } else {
            super.setPadding(left, top, right, bottom);
        }

    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // 不可见时候候跳过绘制动作
        if (getVisibility() == GONE || getVisibility() == INVISIBLE) {
            super.onDraw(canvas);
            return;
        }
        try {
            // The helper draws only while visible. Any exception is logged, so super.onDraw still
            // runs.
            if (mHelper != null) {
                if (getVisibility() == VISIBLE) {
                    mHelper.refreshRegion(canvas);
                    canvas.save();
                    canvas.restore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 交给父类进行绘制
        super.onDraw(canvas);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees every event first, but the return value comes only from LinearLayout.
        if (mHelper != null) {
            mHelper.touch(event);
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (mHelper != null) {
            mHelper.setSelected(selected);
        }
    }
}
