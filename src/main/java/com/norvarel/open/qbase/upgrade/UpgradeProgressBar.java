/*
 * Draws a horizontal upgrade progress bar with an icon riding above the filled end and the whole
 * percentage centred on the icon. onDraw first places a flat line near the vertical centre of the
 * view, then draws the full grey track. It shortens the same rectangle to the progress fraction
 * and draws the green fill over the track. Finally it places the icon over the fill's end, kept
 * inside the view, and centres the text on that icon. Progress is treated as a fraction where 1.0
 * means a full bar.
 */
package com.norvarel.open.qbase.upgrade;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.norvarel.qu.open.lite.R;

public class UpgradeProgressBar extends View {

    private static final int DEFAULT_STROKE_WIDTH = 10;
    private static final int DECORATION_OFFSET = 5;
    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#FFF5F5F5");
    private static final int DEFAULT_FOREGROUND_COLOR = Color.parseColor("#FF3DBA66");

    private RectF lineRectF = new RectF();
    private RectF decorationRectF = new RectF();
    /**
     * Extra lift, in pixels, between the top of the line and the bottom of the icon.
     */
    private float decorationOffset = dp2px(DECORATION_OFFSET);
    private Paint decorationPaint;
    private TextPaint textPaint;
    private Bitmap bpPerson;
    private Rect srcRect;
    private float lineWidth;
    private Paint linePaint;
    /**
     * Fraction of the bar to fill, so 0.4 fills 40% of the track and shows "40%".
     */
    private double progress;

    public UpgradeProgressBar(Context context) {
        this(context, null);
    }

    public UpgradeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpgradeProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bpPerson = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_upgrade_percent);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        srcRect = new Rect(0, 0, bpPerson.getScaledWidth(dm), bpPerson.getScaledHeight(dm));
        decorationPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setTextSize(dp2px(12));
        textPaint.setColor(Color.WHITE);

        linePaint = new Paint();
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // The false flag skips postInvalidate during construction, because the view has not been
        // drawn yet.
        setLineWidth(DEFAULT_STROKE_WIDTH, false);
        setLineForegroundColor(DEFAULT_LINE_COLOR, false);
    }

    private float dp2px(int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    public void setLineWidth(int strokeWidth) {
        setLineWidth(strokeWidth, true);
    }

    private void setLineWidth(int strokeWidth, boolean invalidate) {
        lineWidth = dp2px(strokeWidth);
        linePaint.setStrokeWidth(lineWidth);
        if (invalidate) {
            postInvalidate();
        }
    }

    public void setLineForegroundColor(int color) {
        setLineForegroundColor(color, true);
    }

    private void setLineForegroundColor(int color, boolean invalidate) {
        linePaint.setColor(color);
        if (invalidate) {
            postInvalidate();
        }
    }

    public void setProgress(double progress) {
        setProgress(progress, true);
    }

    private void setProgress(double progress, boolean invalidate) {
        this.progress = progress;
        if (invalidate) {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画默认进度
        calcBarArea(canvas, lineRectF);
        // The shared paint is recoloured on every frame, first grey for the full track and then
        // green for the fill.
        linePaint.setColor(DEFAULT_LINE_COLOR);
        canvas.drawLine(lineRectF.left, lineRectF.top, lineRectF.right, lineRectF.bottom, linePaint);

        // 画当前进度
        linePaint.setColor(DEFAULT_FOREGROUND_COLOR);
        // Scales the track end by progress, so width 300 with a 10 px line gives a track from 5 to
        // 295, and progress 0.4 moves the end to 5 + 290 * 0.4 = 121.
        lineRectF.right = (float) (lineRectF.left + (lineRectF.right - lineRectF.left) * progress);
        // At zero progress the rectangle has no width, so no fill is drawn, but the icon and "0%"
        // are still drawn below.
        if (lineRectF.width() > 0) {
            canvas.drawLine(lineRectF.left, lineRectF.top, lineRectF.right, lineRectF.bottom, linePaint);
        }

        // 画人
        calcDecorationPosition(canvas, bpPerson, lineRectF.right, decorationRectF);
        canvas.drawBitmap(bpPerson, srcRect, decorationRectF, decorationPaint);

        // 画文字
        String percent = String.valueOf((int) (progress * 100)) + "%";
        PointF textPointF = calcTextPosition(percent, decorationRectF);
        canvas.drawText(percent, textPointF.x, textPointF.y, textPaint);
    }

    private void calcBarArea(Canvas canvas, RectF barRectF) {
        barRectF.setEmpty();

        int decorationHeight = bpPerson.getScaledHeight(canvas);
        int totalHeight = (int) (decorationHeight + lineWidth);
        int startTop = (int) ((getHeight() - totalHeight) / 2 + 0.5F);

        // Insets both ends by half the stroke so the round caps stay inside the view width.
        int padding = (int) (lineWidth / 2 + 0.5F);
        int y = startTop + decorationHeight;
        barRectF.set(padding, y, getWidth() - padding, y);
    }

    private void calcDecorationPosition(Canvas canvas, Bitmap decoration, float playX, RectF decorationRectF) {
        decorationRectF.setEmpty();


        // Centres the icon horizontally on playX and sits its bottom on the line's top edge.
        int halfWidth = (int) (decoration.getScaledWidth(canvas) / 2.0F + 0.5F);
        decorationRectF.set(playX - halfWidth, lineRectF.top - decoration.getScaledHeight(canvas), playX + halfWidth, lineRectF.top);
        // Shifts right by half the stroke to follow the round cap, and up by half the stroke plus
        // decorationOffset so the icon clears the line.
        decorationRectF.offset(lineWidth / 2, -lineWidth / 2 - decorationOffset);

        // 防止超出边界
        if (decorationRectF.left < 0) {
            // Clamps the icon to the left and right view edges, so near 0% or 100% it stops
            // following the fill end.
            decorationRectF.offset(-(decorationRectF.left - 0), 0);
        }
        if (decorationRectF.right > getWidth()) {
            decorationRectF.offset(-(decorationRectF.right - getWidth()), 0);
        }
    }

    private PointF calcTextPosition(String text, RectF containerRectF) {
        float measureTextWidth = textPaint.measureText(text);
        float measureTextHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
        float baseX = containerRectF.left + ((containerRectF.width() - measureTextWidth) / 2);
        // Centres the font box (top to bottom) inside the icon; subtracting the negative ascent
        // then turns that box top into the baseline that drawText expects.
        float baseY = containerRectF.top + ((containerRectF.height() - measureTextHeight) / 2);
        baseY -= textPaint.getFontMetrics().ascent;
        return new PointF(baseX, baseY);
    }
}
