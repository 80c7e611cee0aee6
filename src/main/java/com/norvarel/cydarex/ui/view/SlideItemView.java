/*
 * Draws a white rounded bar whose width grows with percentage: at 0 it is a circle of diameter
 * min(width, height) centred horizontally, and at 1 it spans the full width. onLayout computes the
 * diameter and the circle's horizontal extent. onDraw widens that extent by percentage while
 * raising the view's alpha from 0.4 to 1. setSelected jumps straight to either end.
 */
package com.norvarel.cydarex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.norvarel.cydarex.ui.R;

public class SlideItemView extends View {

    /**
     * Expansion amount, 0 for the circle and 1 for the full-width bar; values above 1 are clamped
     * at the view edges.
     */
    float percentage;

    int dia = 0;
    int startIndex = 0;
    int endIndex = 0;
    int distance = 0;

    private Paint paint;

    public SlideItemView(Context context) {
        super(context);
        initView();
    }

    public SlideItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlideItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    /**
     * Called from the constructors before layout, while dia is still 0; onLayout repeats the setup
     * with the real diameter.
     */
    public void initView() {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStrokeWidth(dia / 2);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (selected) {
            setPercentage(1);
        } else {
            setPercentage(0);
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


        if (getHeight() > getWidth()) {
            dia = getWidth();
        } else {
            dia = getHeight();
        }

        // Left edge of the centred circle; distance equals it so that percentage 1 reaches x = 0.
        // For a 100 by 20 view: dia 20, circle from 40 to 60, distance 40.
        startIndex = getWidth() / 2 - dia / 2;
        endIndex = startIndex + dia;

        distance = startIndex;

        if (paint == null) {
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStrokeWidth(dia / 2);
        paint.setStrokeJoin(Paint.Join.ROUND);

    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint != null) {

            // Continuing the 100 by 20 example, percentage 0.5 draws from 20 to 80 with corner
            // radius 10.
            float startIdx = startIndex - distance * percentage;
            float endIdx = endIndex + distance * percentage;

            if (startIdx < 0) {
                startIdx = 0;
            }

            if (endIdx > getWidth()) {
                endIdx = getWidth();
            }

            canvas.drawRoundRect(new RectF(startIdx, 0, endIdx, dia), dia / 2, dia / 2, paint);

            // View alpha follows percentage, from 0.4 when unselected to 1.0 when selected.
            setAlpha((float) (0.4 + 0.6 * percentage));

        }
    }
}
