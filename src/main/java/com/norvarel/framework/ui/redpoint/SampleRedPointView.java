/*
 * A plain dot with no text: an oval filled with one colour and measured as a fixed square, so it
 * draws as a circle. The stroke from RedPoint is added when enabled.
 */
package com.norvarel.framework.ui.redpoint;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.norvarel.framework.ui.R;

/**
 * 显示一个简单的红点
 */
public class SampleRedPointView extends RedPoint {

    public SampleRedPointView(Context context) {
        super(context);
    }

    public SampleRedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleRedPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void decorateBackground(GradientDrawable drawable) {
        // 设置显示的形状
        drawable.setShape(GradientDrawable.OVAL);
        // 填充颜色
        int color = getContext().getResources().getColor(R.color.red_point_gradient_single_color);
        drawable.setColor(color);
    }

    /**
     * Applies no text styling, so any text keeps the Button defaults.
     */
    @Override
    protected void decorateText() {

    }

    /**
     * Ignores the parent's measure specs entirely and uses the stroke or non-stroke dimension for
     * both sides. For example, a size of 8px gives an 8 by 8 view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (supportStroke()) {
            width = getContext().getResources().getDimensionPixelSize(R.dimen.red_point_simple_with_stroke_size);
        } else {
            width = getContext().getResources().getDimensionPixelSize(R.dimen.red_point_simple_size);
        }

        setMeasuredDimension(width, width);
    }

}
