/*
 * Paints a view's filled background along a caller-supplied path, as either one flat colour or a
 * linear gradient, with a separate colour set for the selected state. Colours come from styled
 * attributes at construction or from the setters, and are held in two lists. A list with one entry
 * draws flat and a list with more entries draws a gradient. refreshRegion reads the selection flag
 * and orientation at draw time, so setters take effect on the next draw.
 */
package com.norvarel.cydarex.ui.view.baseView;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.norvarel.cydarex.ui.R;

import java.util.ArrayList;
import java.util.List;

public class BaseViewBackground {
    /**
     * Shared across both states, so shader and alpha are reset on each draw rather than kept per
     * state.
     */
    private Paint bgPaint;
    private List<Integer> colorList;
    private List<Integer> colorSelectList;
    /**
     * Gradient direction for getShader: 0 or any unlisted value runs left to right, 1 top to
     * bottom, 2 top-left to bottom-right, 3 bottom-left to top-right.
     */
    private int orientation = 0;
    private boolean isSelect = false;
    /**
     * Only used when selected and no selection colours exist: 0.7 gives alpha (int)(0.7 * 255) =
     * 178.
     */
    float selectAlpha = .7f;
    
    BaseViewBackground(TypedArray attrs) {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        
        colorList = new ArrayList<>();
        colorSelectList = new ArrayList<>();
        
        if (attrs != null) {
            // A colour of 0 counts as "not set", so fully transparent black cannot be given as a
            // single colour.
            int bgColor = attrs.getColor(R.styleable.QkLinearLayout_view_bg, 0);
            int bgColorS = attrs.getColor(R.styleable.QkLinearLayout_view_start_bg, 0);
            int bgColorE = attrs.getColor(R.styleable.QkLinearLayout_view_end_bg, 0);
            int bgSelectColor = attrs.getColor(R.styleable.QkLinearLayout_view_select_bg, 0);
            int bgSelectColorS = attrs.getColor(R.styleable.QkLinearLayout_view_select_start_bg, 0);
            int bgSelectColorE = attrs.getColor(R.styleable.QkLinearLayout_view_select_end_bg, 0);
            orientation = attrs.getInt(R.styleable.QkLinearLayout_view_bg_orientation, orientation);
            
            // A solid colour wins over start/end. If only one end is set, the other stays 0, so
            // for example start red with no end gives a gradient from red to transparent.
            if (bgColor != 0) {
                setBackgroundColor(bgColor);
            } else if (bgColorS != 0 || bgColorE != 0) {
                setBackgroundColor(bgColorS, bgColorE);
            }
            
            if (bgSelectColor != 0) {
                setSelectBackgroundColor(bgSelectColor);
            } else if (bgSelectColorS != 0 || bgSelectColorE != 0) {
                setSelectBackgroundColor(bgSelectColorS, bgSelectColorE);
            }
        }
    }
    
    public void refreshRegion(Canvas canvas, RectF rectF, Path mPath) {
        // With no base colour nothing is drawn, even if selection colours exist.
        if (!colorList.isEmpty()) {
            if (isSelect) {
                // Without selection colours, selection is shown by drawing the normal background
                // faded to selectAlpha.
                if (colorSelectList.isEmpty()) {
                    if (colorList.size() > 1) {
                        bgPaint.setShader(getShader(rectF, colorList));
                    } else {
                        bgPaint.setShader(null);
                        bgPaint.setColor(colorList.get(0));
                    }
                    // Set after setColor because setColor resets the alpha to that colour's own
                    // alpha.
                    bgPaint.setAlpha((int) (selectAlpha * 255));
                } else if (colorSelectList.size() > 1) {
                    bgPaint.setShader(getShader(rectF, colorSelectList));
                } else {
                    bgPaint.setShader(null);
                    bgPaint.setColor(colorSelectList.get(0));
                }
            } else {
                // Undoes the faded alpha that an earlier selected draw may have left on the shared
                // paint.
                bgPaint.setAlpha(255);
                if (colorList.size() > 1) {
                    bgPaint.setShader(getShader(rectF, colorList));
                } else {
                    bgPaint.setShader(null);
                    bgPaint.setColor(colorList.get(0));
                }
            }
            canvas.drawPath(mPath, bgPaint);
        }
    }
    
    /**
     * Builds a new gradient each draw from the current bounds, so it follows size changes. Colours
     * are spaced evenly because positions are null, and CLAMP repeats the end colours beyond the
     * bounds.
     */
    private Shader getShader(RectF rectF, List<Integer> list) {
        int[] colors = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            colors[i] = list.get(i);
        }
        Shader mShader;
        switch (orientation) {
            case 1:
                mShader = new LinearGradient(rectF.width(), 0, rectF.width(), rectF.height(), colors, null, Shader.TileMode.CLAMP);
                break;
            case 2:
                mShader = new LinearGradient(0, 0, rectF.width(), rectF.height(), colors, null, Shader.TileMode.CLAMP);
                break;
            case 3:
                mShader = new LinearGradient(0, rectF.height(), rectF.width(), 0, colors, null, Shader.TileMode.CLAMP);
                break;
            default:
                mShader = new LinearGradient(0, rectF.height(), rectF.width(), rectF.height(), colors, null, Shader.TileMode.CLAMP);
        }
        return mShader;
    }
    
    /**
     * True when a distinct selected colour set exists, as opposed to the faded fallback.
     */
    boolean checkSelectBg() {
        return !colorSelectList.isEmpty();
    }
    
    public void setSelect(boolean select) {
        isSelect = select;
    }
    
    public boolean isSelect() {
        return isSelect;
    }
    
    /*get set*/
    
    void setBackgroundColor(int bgColor) {
        colorList.clear();
        colorList.add(bgColor);
    }
    
    /**
     * Two-int calls such as (start, end) resolve here and become a gradient. A single int picks
     * the overload above.
     */
    void setBackgroundColor(int... bgColor) {
        colorList.clear();
        for (int i : bgColor) {
            colorList.add(i);
        }
    }
    
    void setSelectBackgroundColor(int bgColor) {
        colorSelectList.clear();
        colorSelectList.add(bgColor);
    }
    
    void setSelectBackgroundColor(int... bgColor) {
        colorSelectList.clear();
        for (int i : bgColor) {
            colorSelectList.add(i);
        }
    }
    
    void setSelectAlpha(float alpha) {
        this.selectAlpha = alpha;
    }
    
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
    
    public Paint getBgPaint() {
        return bgPaint;
    }
}
