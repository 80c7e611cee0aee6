/*
 * Turns radius attributes read from a TypedArray, or later setter calls, into the eight-value
 * radius array.
 */
package com.norvarel.cydarex.ui.view.baseView;

import android.content.res.TypedArray;

import com.norvarel.cydarex.ui.R;

/**
 * 圆角：左上，右上，右下，左下，每个角水平和垂直两个值
 */
class BaseViewRadius {
    private float[] radiusArray = new float[8];

    BaseViewRadius(TypedArray attrs) {
        // A positive view_radius wins and the four per-corner attributes are ignored. Dimensions
        // are cut to whole pixels, so 3.7 becomes 3.
        int radius = (int) attrs.getDimension(R.styleable.QkLinearLayout_view_radius, 0);
        if (radius > 0) {
            setRadius(radius);
        } else {
            setRadius((int) attrs.getDimension(R.styleable.QkLinearLayout_view_radius_left_top, 0),
                    (int) attrs.getDimension(R.styleable.QkLinearLayout_view_radius_right_top, 0),
                    (int) attrs.getDimension(R.styleable.QkLinearLayout_view_radius_right_bottom, 0),
                    (int) attrs.getDimension(R.styleable.QkLinearLayout_view_radius_left_bottom, 0));
        }
    }

    /**
     * Returns the stored array itself. Each setRadius call replaces it with a new array, so an
     * array fetched earlier keeps the old values.
     */
    float[] getRadiusArray() {
        return radiusArray;
    }

    void setRadius(int radius) {
        setRadius(radius, radius, radius, radius);
    }

    void setRadius(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        setRadius(leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom);
    }

    void setRadius(int leftTopH, int leftTopV, int rightTopH, int rightTopV,
                   int rightBottomH, int rightBottomV, int leftBottomH, int leftBottomV) {
        radiusArray = new float[]{leftTopH, leftTopV, rightTopH, rightTopV, rightBottomH, rightBottomV, leftBottomH, leftBottomV};
    }
}
