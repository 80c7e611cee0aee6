/*
 * Draws a text badge as a rectangle with a left-to-right two-colour gradient and its own
 * per-corner radii, on top of the measuring and padding logic of RedPointTextView. Because it
 * never asks for the single-character oval, it always gets horizontal padding, its width is never
 * forced to its height, and setText does not rebuild its background.
 */
package com.norvarel.framework.ui.redpoint;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.norvarel.framework.ui.R;

public class IrregularRedPointView extends RedPointTextView {

    public IrregularRedPointView(Context context) {
        super(context);
    }

    public IrregularRedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IrregularRedPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean distinguishOval() {
        return false;
    }

    @Override
    protected void decorateBackground(GradientDrawable drawable) {

        // 设置显示的形状
        drawable.setShape(GradientDrawable.RECTANGLE);
        // 设置渐变的类型: 线性渐变 - Linear 、 径向渐变 - Radial 、 梯度渐变 - Sweep
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The orientation and the two gradient colours are applied only on API 16 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 渐变的方向
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            // 起始和结束颜色
            int[] gradientColors = new int[]{
                    getContext().getResources().getColor(R.color.red_point_gradient_start_color),
                    getContext().getResources().getColor(R.color.red_point_gradient_end_color)};
            drawable.setColors(gradientColors);
        }
        // 边角的弧度
        int corner_lt_radius = getContext().getResources().getDimensionPixelSize(R.dimen.red_point_prompt_corner_lt_radius);
        int corner_lb_radius = getContext().getResources().getDimensionPixelSize(R.dimen.red_point_prompt_corner_lb_radius);
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so the first three corners take the lt radius and only bottom-left takes
        // the lb radius.
        drawable.setCornerRadii(new float[] {
                corner_lt_radius, corner_lt_radius, corner_lt_radius, corner_lt_radius,
                corner_lt_radius, corner_lt_radius,
                corner_lb_radius, corner_lb_radius});
    }
}
