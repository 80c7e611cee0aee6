/*
 * Clips a network image into a speech-bubble shape: a rounded rectangle with an optional small
 * arrow on one edge. setBubbleBean copies the shape settings and requests a redraw. onDraw renders
 * the image into an offscreen layer, builds one path from the arrow and the rounded body, and then
 * paints with a PorterDuff mode that clears every pixel outside that path. On API 27 and below the
 * path itself is drawn with DST_IN; on newer versions the bounds minus the path are drawn with
 * DST_OUT.
 */
package com.norvarel.framework.ui.popupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;

public class BubbleImageView extends NetworkImageView {
    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Arrow depth in pixels, and the width of the strip the body gives up on the arrow's side.
     * Field initializers run after the super constructor, so getContext already works inside
     * dip2px.
     */
    private int arrowHeight = dip2px(6);
    /**
     * Distance from the arrow tip at which the quadratic curve that blunts the tip starts and
     * ends.
     */
    private int drawRoundOffset = dip2px(2);

    /**
     * srcRectF is the whole view; roundCornerRectF is the body, which is the view minus the arrow
     * strip.
     */
    private RectF srcRectF, roundCornerRectF;
    private Paint paint;
    private Path path, srcPath;

    /**
     * Eight values, an x and a y radius for each of the four corners, refilled from radius on
     * every draw.
     */
    private float[] srcRadii;
    private int radius;

    /**
     * Kept in pixels. When it is 0, onDraw stores a default of 12dp for left or right arrows or
     * 18dp for top or bottom arrows, and that default stays until setBubbleBean runs again.
     */
    private int arrowMarin;
    private int arrowIndex;
    private int arrowPosition;

    private Xfermode xfermode;

    private void init() {
        srcRectF = new RectF();
        roundCornerRectF = new RectF();
        paint = new Paint();
        path = new Path();

        srcRadii = new float[8];
        // srcPath is only created on the newer-API branch, and only that branch of onDraw uses it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        } else {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            srcPath = new Path();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        srcRectF.set(0, 0, getWidth(), getHeight());
        // Drawing into an offscreen layer limits the mode's clearing to this view's own pixels;
        // canvas.restore at the end composites the layer back.
        canvas.saveLayer(srcRectF, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);

        for (int i = 0; i < srcRadii.length; i++) {
            srcRadii[i] = radius;
        }

        paint.reset();
        path.reset();

        int offsetSize;
        // A value outside 0 to 4 skips this setup, so the arrow path stays empty and
        // roundCornerRectF keeps its last bounds, which are empty before any valid draw.
        switch (arrowPosition) {
            case 0:
                roundCornerRectF.set(0, 0, getWidth(), getHeight());
                break;
            case 1:
                if (arrowMarin == 0) {
                    arrowMarin = dip2px(12);
                }

                // offsetSize is the arrow tip's distance from the near end.
                offsetSize = arrowMarin + arrowHeight;
                roundCornerRectF.set(arrowHeight, 0, getWidth(), getHeight());
                /* 参考坐标系
                *
                * (0,0) x
                *    y
                * */
                if (arrowIndex == 0) {
                    // Example with density 2: arrowHeight is 12, drawRoundOffset is 4, and the
                    // default margin is 24, so offsetSize is 36. The triangle's base runs from
                    // y=24 to y=48 on the body's edge at x=12, and its tip is rounded around
                    // (0,36).
                    path.moveTo(arrowHeight, arrowMarin);
                    path.lineTo(drawRoundOffset, offsetSize - drawRoundOffset);
                    path.quadTo(0, offsetSize, drawRoundOffset, offsetSize + drawRoundOffset);
                    path.lineTo(arrowHeight, offsetSize + arrowHeight);
                } else if (arrowIndex == 1) {
                    path.moveTo(arrowHeight, getHeight() / 2 - arrowHeight);
                    path.lineTo(drawRoundOffset, getHeight() / 2 - drawRoundOffset);
                    path.quadTo(0, getHeight() / 2, drawRoundOffset, getHeight() / 2 + drawRoundOffset);
                    path.lineTo(arrowHeight, getHeight() / 2 + arrowHeight);
                } else {
                    // Mirror of index 0 measured from the bottom: with a height of 100 and the
                    // numbers above, the base spans y=52 to 76 and the tip sits at y=64.
                    path.moveTo(arrowHeight, getHeight() - offsetSize - arrowHeight);
                    path.lineTo(drawRoundOffset, getHeight() - offsetSize - drawRoundOffset);
                    path.quadTo(0, getHeight() - offsetSize, drawRoundOffset, getHeight() - offsetSize + drawRoundOffset);
                    path.lineTo(arrowHeight, getHeight() - arrowMarin);
                }
                path.close();
                break;
            case 2:
                if (arrowMarin == 0) {
                    arrowMarin = dip2px(18);
                }

                offsetSize = arrowMarin + arrowHeight;
                // The body moves down by arrowHeight, and the arrow rises into the freed top
                // strip.
                roundCornerRectF.set(0, arrowHeight, getWidth(), getHeight());
                if (arrowIndex == 0) {
                    path.moveTo(arrowMarin, arrowHeight);
                    path.lineTo(offsetSize - drawRoundOffset, drawRoundOffset);
                    path.quadTo(offsetSize, 0, offsetSize + drawRoundOffset, drawRoundOffset);
                    path.lineTo(offsetSize + arrowHeight, arrowHeight);
                } else if (arrowIndex == 1) {
                    // Centered case: the base spans arrowHeight on either side of the midline,
                    // independent of the margin.
                    path.moveTo(getWidth() / 2 - arrowHeight, arrowHeight);
                    path.lineTo(getWidth() / 2 - drawRoundOffset, drawRoundOffset);
                    path.quadTo(getWidth() / 2, 0, getWidth() / 2 + drawRoundOffset, drawRoundOffset);
                    path.lineTo(getWidth() / 2 + arrowHeight, arrowHeight);
                } else {
                    path.moveTo(getWidth() - offsetSize - arrowHeight, arrowHeight);
                    path.lineTo(getWidth() - offsetSize - drawRoundOffset, drawRoundOffset);
                    path.quadTo(getWidth() - offsetSize, 0, getWidth() - offsetSize + drawRoundOffset, drawRoundOffset);
                    path.lineTo(getWidth() - arrowMarin, arrowHeight);
                }
                path.close();
                break;
            case 3:
                if (arrowMarin == 0) {
                    arrowMarin = dip2px(12);
                }

                offsetSize = arrowMarin + arrowHeight;
                // Mirror of the left case: the body gives up a strip on the right, and the tip
                // touches x = getWidth().
                roundCornerRectF.set(0, 0, getWidth() - arrowHeight, getHeight());
                if (arrowIndex == 0) {
                    path.moveTo(getWidth() - arrowHeight, arrowMarin);
                    path.lineTo(getWidth() - drawRoundOffset, offsetSize - drawRoundOffset);
                    path.quadTo(getWidth(), offsetSize, getWidth() - drawRoundOffset, offsetSize + drawRoundOffset);
                    path.lineTo(getWidth() - arrowHeight, offsetSize + arrowHeight);
                } else if (arrowIndex == 1) {
                    path.moveTo(getWidth() - arrowHeight, getHeight() / 2 - arrowHeight);
                    path.lineTo(getWidth() - drawRoundOffset, getHeight() / 2 - drawRoundOffset);
                    path.quadTo(getWidth(), getHeight() / 2, getWidth() - drawRoundOffset, getHeight() / 2 + drawRoundOffset);
                    path.lineTo(getWidth() - arrowHeight, getHeight() / 2 + arrowHeight);
                } else {
                    path.moveTo(getWidth() - arrowHeight, getHeight() - offsetSize - arrowHeight);
                    path.lineTo(getWidth() - drawRoundOffset, getHeight() - offsetSize - drawRoundOffset);
                    path.quadTo(getWidth(), getHeight() - offsetSize, getWidth() - drawRoundOffset, getHeight() - offsetSize + drawRoundOffset);
                    path.lineTo(getWidth() - arrowHeight, getHeight() - arrowMarin);
                }
                path.close();
                break;
            case 4:
                if (arrowMarin == 0) {
                    arrowMarin = dip2px(18);
                }

                offsetSize = arrowMarin + arrowHeight;
                // Mirror of the top case: the body gives up a strip at the bottom, and the tip
                // touches y = getHeight().
                roundCornerRectF.set(0, 0, getWidth(), getHeight() - arrowHeight);
                if (arrowIndex == 0) {
                    path.moveTo(arrowMarin, getHeight() - arrowHeight);
                    path.lineTo(offsetSize - drawRoundOffset, getHeight() - drawRoundOffset);
                    path.quadTo(offsetSize, getHeight(), offsetSize + drawRoundOffset, getHeight() - drawRoundOffset);
                    path.lineTo(offsetSize + arrowHeight, getHeight() - arrowHeight);
                } else if (arrowIndex == 1) {
                    path.moveTo(getWidth() / 2 - arrowHeight, getHeight() - arrowHeight);
                    path.lineTo(getWidth() / 2 - drawRoundOffset, getHeight() - drawRoundOffset);
                    path.quadTo(getWidth() / 2, getHeight(), getWidth() / 2 + drawRoundOffset, getHeight() - drawRoundOffset);
                    path.lineTo(getWidth() / 2 + arrowHeight, getHeight() - arrowHeight);
                } else {
                    path.moveTo(getWidth() - offsetSize - arrowHeight, getHeight() - arrowHeight);
                    path.lineTo(getWidth() - offsetSize - drawRoundOffset, getHeight() - drawRoundOffset);
                    path.quadTo(getWidth() - offsetSize, getHeight(), getWidth() - offsetSize + drawRoundOffset, getHeight() - drawRoundOffset);
                    path.lineTo(getWidth() - arrowMarin, getHeight() - arrowHeight);
                }
                path.close();
                break;
        }
        // The body is added to the same path, so the arrow and the body form one shape whose only
        // contact is along the arrow's base.
        path.addRoundRect(roundCornerRectF, srcRadii, Path.Direction.CCW);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);

        // DST_IN keeps image pixels only where the bubble path is painted. The other branch paints
        // the rectangle minus the path with DST_OUT, which clears the same outside area.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            canvas.drawPath(path, paint);
        } else {
            srcPath.reset();
            srcPath.addRect(srcRectF, Path.Direction.CCW);
            srcPath.op(path, Path.Op.DIFFERENCE);
            canvas.drawPath(srcPath, paint);
        }

        // Clearing the mode keeps it from carrying over; paint.reset also clears it at the start
        // of the next draw.
        paint.setXfermode(null);
        canvas.restore();
    }

    /**
     * A null bean throws NullPointerException. The margin goes through dip2px, but the radius is
     * used unconverted, so it acts as pixels.
     */
    public void setBubbleBean(BubbleBean bubbleBean) {
        this.radius = bubbleBean.getRoundCorner();
        this.arrowPosition = bubbleBean.getArrowPosition();
        this.arrowIndex = bubbleBean.getArrowIndex();
        this.arrowMarin = dip2px(bubbleBean.getArrowMargin());
        invalidate();
    }

    /**
     * Delegates to ScreenUtil with this view's context, so the result follows the display density.
     */
    private int dip2px(float dpValue) {
        return ScreenUtil.dip2px(getContext(), dpValue);
    }
}
