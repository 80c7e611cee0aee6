/*
 * A RecyclerView that hands attributes, drawing, touches and selected state to a BaseViewHelper
 * made from itself in init. All three constructors call init after the superclass constructor.
 * Until then the helper is null, and each override falls back to plain RecyclerView behavior.
 * Padding passed to setPadding is widened on every side by the helper's shadow size.
 */
package com.norvarel.cydarex.ui.view.baseView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class QkRecycleView extends RecyclerView {

    BaseViewHelper mHelper;


    public BaseViewHelper getHelper() {
        return mHelper;
    }

    public QkRecycleView(Context context) {
        super(context);
        init(context, null);
    }

    public QkRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QkRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        mHelper = new BaseViewHelper(this);
        mHelper.initAttrs(context, attrs);
        // Lets onDraw run for this ViewGroup, so the helper gets a canvas.
        setWillNotDraw(false);
    }


    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Example: a shadow size of 6 turns setPadding(0, 8, 0, 8) into 6, 14, 6, 14. Reading the
        // padding back and setting it again stacks the shadow twice.
        if(mHelper!=null){
            super.setPadding(left + mHelper.getShadowSize(), top + mHelper.getShadowSize(), right + mHelper.getShadowSize(), bottom + mHelper.getShadowSize());
        }else{
            super.setPadding(left , top , right  , bottom );
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // 不可见时候候跳过绘制动作
        if (getVisibility() == GONE || getVisibility() == INVISIBLE) {
            super.onDraw(canvas);
            return;
        }
        try {
            // Helper drawing is wrapped so that an exception in it is only logged and the list
            // still draws.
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
        // Every event reaches the helper before RecyclerView handles it. Scrolling and consumption
        // are decided by super alone.
        if (mHelper != null) mHelper.touch(event);
        boolean consumed = super.onTouchEvent(event);
        return consumed;
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (mHelper != null) {
            mHelper.setSelected(selected);
        }
    }
}
