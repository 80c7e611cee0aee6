/*
 * Draws its image clipped to a speech-bubble shape: a rounded rectangle plus an optional
 * triangular arrow with a rounded tip on one of four sides. setBubbleBean copies the radius, arrow
 * side, arrow index and arrow margin, then invalidates. onDraw draws the image into an offscreen
 * layer, builds the bubble path from the current size and masks the layer with it. Up to Android
 * 8.1 the mask uses DST_IN with the bubble path; from Android 9 it uses DST_OUT with the area
 * outside the bubble. Both leave image pixels only inside the bubble.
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
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.norvarel.framework.core.utils.ScreenUtil;

public class SimpleBubbleImageView extends AppCompatImageView {

    private RectF srcRectF, roundCornerRectF;
    /**
     * Chosen once in init by API level, and paired with the matching draw branch in onDraw.
     */
    private Xfermode xfermode;
    private Paint paint;
    /**
     * path holds the bubble outline. srcPath is created only on Android 9 and later, where it
     * holds the full area minus that outline.
     */
    private Path path, srcPath;
    /**
     * Laid out as x/y pairs for the four corners; onDraw fills every entry with radius, so all
     * corners share one radius.
     */
    private float[] srcRadii; // 四个圆角半径

    /**
     * The arrow sticks out from the body by arrowHeight, and its base is twice arrowHeight wide.
     */
    private int arrowHeight = dip2px(6); // 箭头的高度，或者宽度
    /**
     * The tip is cut off drawRoundOffset before the point and replaced by a quadratic curve whose
     * control point is the exact tip.
     */
    private int drawRoundOffset = dip2px(2); // 箭头尖端圆角的偏移量

    private int radius;
    private int arrowPosition; // 箭头位置，0-无，1-左，2-上，3-右，4-下
    private int arrowIndex; // 箭头所在左/右/上/下的展示位置
    /**
     * In pixels, set from the bean's dp value. When 0, onDraw replaces it with a default, and the
     * default is kept in the field.
     */
    private int arrowMarin; // 箭头距离左边/右边/上边/下边的距离

    public SimpleBubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SimpleBubbleImageView(Context context) {
        this(context, null);
    }

    public SimpleBubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        srcRectF = new RectF();
        roundCornerRectF = new RectF();
        paint = new Paint();
        path = new Path();

        srcRadii = new float[8];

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
        // Drawing into a saved layer keeps the xfermode from affecting what lies beneath this
        // view; restore at the end composites the masked result.
        canvas.saveLayer(srcRectF, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);

        // Refreshed on every draw, so a radius changed through setBubbleBean takes effect without
        // other bookkeeping.
        for (int i = 0; i < srcRadii.length; i++) {
            srcRadii[i] = radius;
        }

        paint.reset();
        path.reset();
        switch (arrowPosition) {
            case 0: // 无箭头
                // With no arrow, the rounded body fills the whole view and path holds only the
                // rectangle added below.
                roundCornerRectF.set(0, 0, getWidth(), getHeight());
                break;
            case 1:// 1，箭头在左边
                if (arrowMarin == 0) { // 没有设置箭头位置的话这里设置一个默认值
                    arrowMarin = dip2px(12);
                }
                // Take a left arrow with the 12dp default margin and a 6dp arrow: the base spans y
                // = 12dp to 24dp on the line x = 6dp, and the rounded tip sits at (0, 18dp). Index
                // 1 centers the tip at half the height, and index 2 mirrors the first case
                // measured from the bottom.
                int pointerPosition = (arrowMarin + arrowHeight);
                // The body is inset by arrowHeight on the arrow side so the triangle fits in the
                // freed strip.
                roundCornerRectF.set(arrowHeight, 0, getWidth(), getHeight());
                if (arrowIndex == 0) {
                    path.moveTo(arrowHeight, arrowMarin);
                    path.lineTo(drawRoundOffset, pointerPosition - drawRoundOffset);

                    path.quadTo(0, pointerPosition, drawRoundOffset, drawRoundOffset + pointerPosition);

                    path.lineTo(arrowHeight, arrowHeight + pointerPosition);
                } else if (arrowIndex == 1) {
                    path.moveTo(arrowHeight, getHeight() / 2 - arrowHeight);
                    path.lineTo(drawRoundOffset, getHeight() / 2 - drawRoundOffset);
                    path.quadTo(0, getHeight() / 2, drawRoundOffset, drawRoundOffset + getHeight() / 2);

                    path.lineTo(arrowHeight, getHeight() / 2 + arrowHeight);
                } else {
                    path.moveTo(arrowHeight, getHeight() - pointerPosition - arrowHeight);
                    path.lineTo(drawRoundOffset, getHeight() - pointerPosition - drawRoundOffset);

                    path.quadTo(0, getHeight() - pointerPosition, drawRoundOffset, getHeight() - pointerPosition + drawRoundOffset);

                    path.lineTo(arrowHeight, getHeight() - arrowMarin);
                }
                path.close();
                break;
            case 2: // 2，箭头在上边
                if (arrowMarin == 0) { // 没有设置箭头位置的话这里设置一个默认值
                    arrowMarin = dip2px(18);
                }
                // Top and bottom arrows use an 18dp default margin and the same construction with
                // x and y swapped. For example, the base runs from x = 18dp to 30dp with the tip
                // at (24dp, 0).
                pointerPosition = (arrowMarin + arrowHeight);
                roundCornerRectF.set(0, arrowHeight, getWidth(), getHeight());
                if (arrowIndex == 0) {
                    path.moveTo(arrowMarin, arrowHeight);
                    path.lineTo(pointerPosition - drawRoundOffset, drawRoundOffset);

                    path.quadTo(pointerPosition, 0, drawRoundOffset + pointerPosition, drawRoundOffset);

                    path.lineTo(arrowHeight + pointerPosition, arrowHeight);
                } else if (arrowIndex == 1) {
                    path.moveTo(getWidth() / 2 - arrowHeight, arrowHeight);
                    path.lineTo(getWidth() / 2 - drawRoundOffset, drawRoundOffset);
                    path.quadTo(getWidth() / 2, 0, getWidth() / 2 + drawRoundOffset, drawRoundOffset);

                    path.lineTo(getWidth() / 2 + arrowHeight, arrowHeight);
                } else {
                    path.moveTo(getWidth() - pointerPosition - arrowHeight, arrowHeight);
                    path.lineTo(getWidth() - pointerPosition - drawRoundOffset, drawRoundOffset);

                    path.quadTo(getWidth() - pointerPosition, 0, getWidth() - pointerPosition + drawRoundOffset, drawRoundOffset);

                    path.lineTo(getWidth() - arrowMarin, arrowHeight);
                }
                path.close();
                break;
            case 3: // 3，箭头在右边
                if (arrowMarin == 0) { // 没有设置箭头位置的话这里设置一个默认值
                    arrowMarin = dip2px(12);
                }
                pointerPosition = (arrowMarin + arrowHeight);
                // Mirrors the left-arrow case against the right edge: the body ends arrowHeight
                // before the width, and the tip touches x = width.
                roundCornerRectF.set(0, 0, getWidth() - arrowHeight, getHeight());
                if (arrowIndex == 0) {
                    path.moveTo(getWidth() - arrowHeight, arrowMarin);
                    path.lineTo(getWidth() - drawRoundOffset, pointerPosition - drawRoundOffset);

                    path.quadTo(getWidth(), pointerPosition, getWidth() - drawRoundOffset, drawRoundOffset + pointerPosition);

                    path.lineTo(getWidth() - arrowHeight, arrowHeight + pointerPosition);
                } else if (arrowIndex == 1) {
                    path.moveTo(getWidth() - arrowHeight, getHeight() / 2 - arrowHeight);
                    path.lineTo(getWidth() - drawRoundOffset, getHeight() / 2 - drawRoundOffset);

                    path.quadTo(getWidth(), getHeight() / 2, getWidth() - drawRoundOffset, drawRoundOffset + getHeight() / 2);

                    path.lineTo(getWidth() - arrowHeight, getHeight() / 2 + arrowHeight);
                } else {
                    path.moveTo(getWidth() - arrowHeight, getHeight() - pointerPosition - arrowHeight);
                    path.lineTo(getWidth() - drawRoundOffset, getHeight() - pointerPosition - drawRoundOffset);

                    path.quadTo(getWidth(), getHeight() - pointerPosition, getWidth() - drawRoundOffset, getHeight() - pointerPosition + drawRoundOffset);

                    path.lineTo(getWidth() - arrowHeight, getHeight() - arrowMarin);
                }
                path.close();
                break;
            case 4: // 4，箭头在下边
                if (arrowMarin == 0) { // 没有设置箭头位置的话这里设置一个默认值
                    arrowMarin = dip2px(18);
                }
                pointerPosition = (arrowMarin + arrowHeight);
                // Mirrors the top-arrow case against the bottom edge, with the body ending
                // arrowHeight above the height.
                roundCornerRectF.set(0, 0, getWidth(), getHeight() - arrowHeight);
                if (arrowIndex == 0) {
                    path.moveTo(arrowMarin, getHeight() - arrowHeight);
                    path.lineTo(pointerPosition - drawRoundOffset, getHeight() - drawRoundOffset);

                    path.quadTo(pointerPosition, getHeight(), drawRoundOffset + pointerPosition, getHeight() - drawRoundOffset);

                    path.lineTo(arrowHeight + pointerPosition, getHeight() - arrowHeight);
                } else if (arrowIndex == 1) {
                    path.moveTo(getWidth() / 2 - arrowHeight, getHeight() - arrowHeight);
                    path.lineTo(getWidth() / 2 - drawRoundOffset, getHeight() - drawRoundOffset);

                    path.quadTo(getWidth() / 2, getHeight(), getWidth() / 2 + drawRoundOffset, getHeight() - drawRoundOffset);

                    path.lineTo(getWidth() / 2 + arrowHeight, getHeight() - arrowHeight);
                } else {
                    path.moveTo(getWidth() - pointerPosition - arrowHeight, getHeight() - arrowHeight);
                    path.lineTo(getWidth() - pointerPosition - drawRoundOffset, getHeight() - drawRoundOffset);

                    path.quadTo(getWidth() - pointerPosition, getHeight(), getWidth() - pointerPosition + drawRoundOffset, getHeight() - drawRoundOffset);

                    path.lineTo(getWidth() - arrowMarin, getHeight() - arrowHeight);
                }
                path.close();
                break;
        }
        // The triangle and the rounded body are combined into one path and filled as a single
        // shape by the FILL paint below.
        path.addRoundRect(roundCornerRectF, srcRadii, Path.Direction.CCW);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            // DST_IN keeps the image only where this path is drawn.
            canvas.drawPath(path, paint);
        } else { // Android P 及以上版本：用整个区域减去气泡路径，再以DST_OUT绘制
            srcPath.reset();
            srcPath.addRect(srcRectF, Path.Direction.CCW);
            // DIFFERENCE leaves the part of the view rectangle outside the bubble, and DST_OUT
            // erases the image there.
            srcPath.op(path, Path.Op.DIFFERENCE);
            canvas.drawPath(srcPath, paint);
        }
        paint.setXfermode(null);
        canvas.restore();
    }

    public void setBubbleBean(BubbleBean bubbleBean) {
        radius = bubbleBean.getRoundCorner();
        arrowPosition = bubbleBean.getArrowPosition();
        arrowIndex = bubbleBean.getArrowIndex();
        // The bean's margin is in dp and converted here, while its corner radius is expected to be
        // in pixels already.
        arrowMarin = dip2px(bubbleBean.getArrowMargin());
        invalidate(); // 重绘
    }

    private int dip2px(float dpValue) {
        return ScreenUtil.dip2px(getContext(), dpValue);
    }

}
