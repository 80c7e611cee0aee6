/*
 * Draws a pull-to-refresh indicator: a rounded outline in the line color that is revealed step by
 * step as the pull percentage grows, then pulses while loading. setPercentage clamps the value and
 * redraws. onDraw strokes the outline inside rf, then paints a background-colored wedge over rfovl
 * to cover the part not yet revealed. startLoading forces the full outline and starts an endless
 * scale-and-fade pulse, which stopLoading ends.
 */
package com.norvarel.cydarex.ui.refresh.headview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.norvarel.cydarex.ui.R;

public class LoadingHeadView extends View {
    /**
     * Inset of the outline from the view edge, in pixels, read from line_size (default 3dp) at
     * construction; being static, it is shared by every instance and each construction overwrites
     * it.
     */
    private static float DEFAULT_RADIUS = 10;
    private Paint paint;
    private float percentage = 0f;
    private ObjectAnimator scaleAnimatorX;
    private ObjectAnimator scaleAnimatorY;
    private ObjectAnimator alphaAnimator;
    private AnimatorSet animSet;
    private RectF rf;

    private int lineColor;
    private int bgColor = Color.WHITE;
    /**
     * Oval three times the view's size and centered on it, so the wedge cut from it reaches past
     * every corner of the view.
     */
    private RectF rfovl;

    public void setBgColor(@ColorInt int bgColor) {
        this.bgColor = bgColor;

    }

    public float getPercentage() {
        return percentage;
    }

    public LoadingHeadView(Context context) {
        this(context, null);
    }

    public LoadingHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingHeadStyle, defStyleAttr, 0);
        initView(typedArray);
    }

    private void initView(TypedArray typedArray) {
        // Only the inset comes from line_size; the stroke width set below stays at 3dp.
        DEFAULT_RADIUS = (int) typedArray.getDimension(R.styleable.LoadingHeadStyle_line_size, dp2px(getContext(), 3));
        lineColor = typedArray.getColor(R.styleable.LoadingHeadStyle_line_color, Color.GREEN);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dp2px(getContext(), 3));
        paint.setStyle(Style.STROKE);
        paint.setStrokeJoin(Join.ROUND);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int dp6 = 6;
        // Each side moves in by half the inset plus 6 px; e.g. an inset of 9 px on a 100x60 view
        // gives (10.5, 10.5, 89.5, 49.5).
        rf = new RectF(DEFAULT_RADIUS / 2 + dp6, DEFAULT_RADIUS / 2 + dp6, getWidth() - DEFAULT_RADIUS / 2 - dp6, getHeight() - DEFAULT_RADIUS / 2 - dp6);
        rfovl = new RectF(-getWidth(), -getHeight(), getWidth() * 2, getHeight() * 2);
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setPercentage(float percentage) {
        // Clamps into 0..1 before redrawing, e.g. 1.4 becomes 1 and -0.2 becomes 0.
        if (percentage >= 1) {
            percentage = 1;
        }
        if (percentage < 0) {
            percentage = 0;
        }
        this.percentage = percentage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);
        paint.setColor(lineColor);
        paint.setStyle(Style.STROKE);
        // Rebuilt here in case a draw comes before the first layout.
        if (rf == null) {
            int dp6 = 6;
            rf = new RectF(DEFAULT_RADIUS / 2 + dp6, DEFAULT_RADIUS / 2 + dp6, getWidth() - DEFAULT_RADIUS / 2 - dp6, getHeight() - DEFAULT_RADIUS / 2 - dp6);
        }

        canvas.drawRoundRect(rf, dp2px(getContext(), 3) * 2, dp2px(getContext(), 3) * 2, paint);
        paint.setColor(bgColor);
        paint.setStyle(Style.FILL);
        if (rfovl == null) {
            rfovl = new RectF(-getWidth(), -getHeight(), getWidth() * 2, getHeight() * 2);
        }
        // The wedge starts at the top (270 degrees) and sweeps counterclockwise by the unrevealed
        // share, so the outline appears clockwise from the top: at 0.25 the sweep is -270, leaving
        // only the top-right quarter visible, and at 1 the sweep is 0, covering nothing.
        canvas.drawArc(rfovl, 270, -((1 - percentage) * 360), true, paint);
    }

    public void startLoading() {
        if (percentage != 1) {
            percentage = 1;
            invalidate();
        }
        // Animators are made once and reused on later calls; each goes from full size and opacity
        // to half and back, repeating without end.
        if (scaleAnimatorX == null) {
            scaleAnimatorX = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.5f, 1f);
            scaleAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (scaleAnimatorY == null) {
            scaleAnimatorY = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.5f, 1f);
            scaleAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (alphaAnimator == null) {
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f, 1f);
            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (animSet != null) {
            animSet = null;
        }
        // A fresh set wraps the same animators on every call; 600 ms is one 1→0.5→1 cycle.
        animSet = new AnimatorSet();
        animSet.playTogether(scaleAnimatorX, scaleAnimatorY, alphaAnimator);
        animSet.setDuration(600);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.start();
    }

    public void stopLoading() {
        // Does nothing unless startLoading has built a set since the last stop.
        if (animSet != null) {
            animSet.end();
            animSet.cancel();
            animSet = null;
            clearAnimation();
        }
    }

    private int dp2px(Context context, float dpValue) {
        // densityDpi/160 gives pixels per dp, and adding 0.5 rounds to the nearest pixel; e.g. 3dp
        // at 480 dpi gives 9.5, cast to 9.
        final float scale = getResources(context).getDisplayMetrics().densityDpi / 160f;
        return (int) (dpValue * scale + 0.5f);
    }

    private Resources getResources(Context context) {
        return context == null ? Resources.getSystem() : context.getResources();
    }
}
