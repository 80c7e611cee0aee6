/*
 * Draws an optional stroked rounded-rectangle border for a view. The colour and width come from
 * the styled attributes, and either can be changed later through the setters. A width of zero or
 * less means nothing is drawn. On each draw call the caller passes the content rectangle, the
 * corner radii and whether a shadow is present. The border reuses one Path and one radius array
 * across draws.
 */
package com.norvarel.cydarex.ui.view.baseView;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.cydarex.ui.R;

class BaseViewBorder {
    private Paint borderPaint;
    private int borderColor;
    private float borderSize;
    private float[] radArray;
    private Path mPath;

    @SuppressLint("ResourceAsColor")
    BaseViewBorder(TypedArray attrs) {
        borderPaint = new Paint();
        mPath=new Path();

        // Defaults are 0 for colour and 0 px for width, so a view without these attributes gets no
        // border.
        borderColor = attrs.getColor(R.styleable.QkLinearLayout_view_border_color, 0);
        borderSize = attrs.getDimension(R.styleable.QkLinearLayout_view_border_size, 0);

        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderSize);

    }

    /**
     * rad must hold the eight x/y corner radii that Path.addRoundRect reads.
     */
    void refreshRegion(Canvas canvas, RectF rectF, boolean needShadow, float[] rad) {
        if (borderSize <= 0) return;

        if (radArray == null || radArray.length != rad.length) {
            radArray = new float[rad.length];
        }
        
        for (int i = 0; i < rad.length; i++) {
            // The stroke is centred on the path, so each positive radius shrinks by half the width
            // to keep the outer edge on the requested curve, e.g. radius 10 with width 4 gives 8;
            // zero radii stay 0 rather than going negative.
            radArray[i] = rad[i] > 0 ? rad[i] - borderSize / 2f : 0;
        }

        mPath.reset();
        if (needShadow) {// 有阴影则全画
            mPath.addRoundRect(rectF, radArray, Path.Direction.CW);
        } else {// 无阴影则缩进
            // Insetting by half the stroke keeps the whole line inside the view, e.g. width 100
            // and border 4 gives a path from 2 to 98.
            mPath.addRoundRect(new RectF(borderSize / 2f, borderSize / 2f, rectF.right - borderSize / 2f, rectF.bottom - borderSize / 2f), radArray, Path.Direction.CW);
        }

        canvas.drawPath(mPath, borderPaint);
    }

    /*get set*/

    void setBorderColor(int mBorderColor) {
        this.borderColor = mBorderColor;
        borderPaint.setColor(mBorderColor);
    }

    void setBorderSize(float mBorderSize) {
        // Non-positive sizes are ignored; unlike the constructor's attribute value, this size is
        // taken in dp and converted to pixels.
        if (mBorderSize <= 0) return;
        this.borderSize = ScreenUtil.dp2px(mBorderSize);
        borderPaint.setStrokeWidth(this.borderSize);
    }
}
