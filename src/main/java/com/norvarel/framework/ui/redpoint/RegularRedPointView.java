/*
 * A badge that turns circular for a single character and is a rounded rectangle otherwise, filled
 * with one colour. It opts into shape distinction, so RedPointTextView squares its size and
 * rebuilds this background each time the text changes.
 */
package com.norvarel.framework.ui.redpoint;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.norvarel.framework.ui.R;

public class RegularRedPointView extends RedPointTextView {

    public RegularRedPointView(Context context) {
        super(context);
    }

    public RegularRedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegularRedPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean distinguishOval() {
        return true;
    }

    @Override
    protected void decorateBackground(GradientDrawable drawable) {
        // Reads the current text, so the shape stays correct only because setText calls init again
        // after each change.
        if (contentToOval()) {
            // 设置显示的形状
            drawable.setShape(GradientDrawable.OVAL);
        } else {
            drawable.setShape(GradientDrawable.RECTANGLE);
            // The same radius applies to all four corners, unlike the per-corner radii of
            // IrregularRedPointView.
            int cornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.red_point_prompt_corner_radius);
            drawable.setCornerRadius(cornerRadius);
        }
        // 渐变的方向
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }
        // 设置渐变的类型: 线性渐变 - Linear 、 径向渐变 - Radial 、 梯度渐变 - Sweep
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // 填充颜色
        int color = getContext().getResources().getColor(R.color.red_point_gradient_single_color);
        drawable.setColor(color);
    }

}
