/*
 * Base for the badge buttons. The constructor reads the rp_stroke attribute, then init builds a
 * fresh GradientDrawable, lets the subclass shape and fill it, adds the optional stroke, installs
 * it as the background and finally styles the text. setSupportStroke reruns the same build when
 * the flag changes.
 */
package com.norvarel.framework.ui.redpoint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.norvarel.framework.ui.R;

public abstract class RedPoint extends Button {

    /**
     * 是否支持描边
     */
    protected boolean supportStroke = false;

    public RedPoint(Context context) {
        this(context, null);
    }

    public RedPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Because init runs from this constructor, subclass overrides of decorateBackground and
     * decorateText execute before any subclass constructor body or field initialiser.
     */
    public RedPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.rp);
        // When attrs is null, as with the one- and two-argument constructors given no attributes,
        // the default false applies.
        supportStroke = typedArray.getBoolean(R.styleable.rp_rp_stroke, false);
        typedArray.recycle();

        init();
    }

    protected final boolean supportStroke() {
        return supportStroke;
    }

    protected abstract void decorateBackground(GradientDrawable drawable);

    /**
     * Runs after decorateBackground, so the stroke is added to the shape the subclass already
     * chose. When stroke is off, nothing is set.
     */
    protected void decorateStroke(GradientDrawable drawable) {
        if (supportStroke) {
            drawable.setStroke(
                    getContext().getResources().getDimensionPixelSize(R.dimen.red_point_stroke_width),
                    getContext().getResources().getColor(R.color.red_point_stroke_color));
        }
    }

    protected abstract void decorateText();

    protected void init() {

        GradientDrawable backgroundDrawable = new GradientDrawable();
        decorateBackground(backgroundDrawable);
        decorateStroke(backgroundDrawable);

        setBackgroundDrawable(backgroundDrawable);

        decorateText();

    }

    /**
     * Does nothing when the value is unchanged. Otherwise it requests layout, because onMeasure
     * picks different dimensions with stroke on, and then rebuilds the background.
     */
    public final void setSupportStroke(boolean supportStroke) {
        if (this.supportStroke != supportStroke) {
            this.supportStroke = supportStroke;
            // 样式已经发生变化，需要重新布局
            requestLayout();

            init();
        }
    }

    public final boolean isSupportStroke() {
        return supportStroke;
    }
}
