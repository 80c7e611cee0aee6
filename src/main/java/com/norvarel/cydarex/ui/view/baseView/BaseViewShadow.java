package com.norvarel.cydarex.ui.view.baseView;

import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

import com.norvarel.cydarex.ui.R;

public class BaseViewShadow {
    private Paint mPaint;
    private int shadowSize = 0;
    private int shadowColor = 0;
    /**
     * 0 means a blur on all sides. 1 to 8 mean left, up, right, down, up-left, up-right,
     * down-right and down-left offsets. Other values add no effect.
     */
    private int shadowOrientation = 0;
    private BlurMaskFilter.Blur blurStyle = BlurMaskFilter.Blur.OUTER;//阴影类型

    BaseViewShadow(TypedArray attrs) {
        shadowColor = attrs.getColor(R.styleable.QkLinearLayout_view_shadow_color, shadowColor);
        shadowSize = (int) attrs.getDimension(R.styleable.QkLinearLayout_view_shadow_size, shadowSize);
        shadowOrientation = attrs.getInt(R.styleable.QkLinearLayout_view_shadow_orientation, shadowOrientation);

        mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setColor(shadowColor);

        checkShadow();
    }

    void setShadow(int size, int color) {
        mPaint.setColor(color);
        shadowSize = size;
        shadowColor = color;
        checkShadow();
    }

    void setShadow(int size, int color, int orientation) {
        shadowOrientation = orientation;
        setShadow(size, color);
    }

    /**
     * For example, size 10 with orientation 7 gives a blur radius of 5 offset 5 right and 5 down.
     * Orientation 0 instead blurs with the full 10 outside the shape only.
     */
    private void checkShadow() {
        if (!needShadow()) return;
        int pxShadow = shadowSize / 2;
        if (shadowOrientation == 0) {
            mPaint.setMaskFilter(new BlurMaskFilter(shadowSize, blurStyle));
        } else {
            switch (shadowOrientation) {
                case 1:
                    mPaint.setShadowLayer(pxShadow, -pxShadow, 0, shadowColor);
                    break;
                case 2:
                    mPaint.setShadowLayer(pxShadow, 0, -pxShadow, shadowColor);
                    break;
                case 3:
                    mPaint.setShadowLayer(pxShadow, pxShadow, 0, shadowColor);
                    break;
                case 4:
                    mPaint.setShadowLayer(pxShadow, 0, pxShadow, shadowColor);
                    break;
                case 5:
                    mPaint.setShadowLayer(pxShadow, -pxShadow, -pxShadow, shadowColor);
                    break;
                case 6:
                    mPaint.setShadowLayer(pxShadow, pxShadow, -pxShadow, shadowColor);
                    break;
                case 7:
                    mPaint.setShadowLayer(pxShadow, pxShadow, pxShadow, shadowColor);
                    break;
                case 8:
                    mPaint.setShadowLayer(pxShadow, -pxShadow, pxShadow, shadowColor);
                    break;
            }
        }
    }
    
    int getShadowSize() {
        return shadowSize;
    }
    
    /**
     * Also the gate for checkShadow, so a size of 0 installs no effect.
     */
    boolean needShadow() {
        return shadowSize > 0;
    }

    Paint refreshRegion() {
        return mPaint;
    }

    /* set get*/

    void setShadowSize(int mShadowSize) {
        // Sizes of 0 or less are ignored, so this setter cannot turn a shadow off.
        if (mShadowSize > 0) {
            shadowSize = mShadowSize;
            checkShadow();
        }

    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        mPaint.setColor(shadowColor);
        checkShadow();
    }

    public void setShadowOrientation(int shadowOrientation) {
        this.shadowOrientation = shadowOrientation;
        // Both effects are cleared first so that switching between blur and offset modes does not
        // leave the old one on the paint.
        mPaint.setMaskFilter(null);
        mPaint.clearShadowLayer();
        checkShadow();
    }
}
