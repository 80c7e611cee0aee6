/*
 * Gives a view rounded corners, a background, a shadow and a border, built from the QkLinearLayout
 * styled attributes. It also handles press selection for that view. initAttrs must run before
 * drawing or touch handling, because it creates the background, radius, shadow and border parts
 * that those paths use. On each draw, refreshRegion rebuilds the shared rectangle and path from
 * the current view size. It then paints in this order: shadow, background, border. The setters
 * clamp negative sizes to zero, convert dp to pixels and return this so calls can be chained.
 */
package com.norvarel.cydarex.ui.view.baseView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.cydarex.ui.R;

public class BaseViewHelper {
    private View mView;
    private BaseViewBackground mBg;
    private BaseViewRadius mRadius;
    private BaseViewShadow mShadow;
    private BaseViewBorder mBorder;
    /**
     * Path and rectangle are reused across draws and rebuilt by measurePath each time.
     */
    private Path mPath;
    private RectF rectF;
    /**
     * When true, touches toggle selection even if the background has no select colour.
     */
    private boolean canClick = false;
    
    BaseViewHelper(View mView) {
        this.mView = mView;
    }

    /**
     * All parts read from the same TypedArray, so they must be built before it is recycled.
     * setSelectAlpha comes after mBg exists because it does nothing while mBg is null.
     */
    void initAttrs(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.QkLinearLayout);

        mBg = new BaseViewBackground(attr);
        mRadius = new BaseViewRadius(attr);
        mShadow = new BaseViewShadow(attr);
        mBorder = new BaseViewBorder(attr);
        canClick = attr.getBoolean(R.styleable.QkLinearLayout_view_Click, false);
        float selectAlpha = attr.getFloat(R.styleable.QkLinearLayout_view_Click_Alpha, 0);
        setSelectAlpha(selectAlpha);
        
        attr.recycle();

        // Runs after the parts exist so that getShadowSize reports the real shadow width.
        measureView();
    }
    
    /**
     * Reapplies the current padding through the view's own setPadding. QkFrameLayout overrides
     * that method to add the shadow size on every side, keeping children clear of the shadow band.
     */
    private void measureView() {
        if (mView != null) {
            mView.setPadding(
                    mView.getPaddingLeft(), mView.getPaddingTop(),
                    mView.getPaddingRight(), mView.getPaddingBottom());
        }
    }

    void refreshRegion(Canvas canvas) {
        if (mView != null) {
            // The path is rebuilt first so that the shadow, background and border all match the
            // current view size.
            measurePath(mView);

            if (mShadow.needShadow()) {
                // The view is switched to a software layer on each draw that has a shadow, before
                // the shadow paint from mShadow fills the path.
                mView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                canvas.drawPath(mPath, mShadow.refreshRegion());
            }

            mBg.refreshRegion(canvas, rectF, mPath);

            // The border receives the shadow flag to choose between drawing on rectF or on a
            // rectangle inset from the view edge.
            mBorder.refreshRegion(canvas, rectF, mShadow.needShadow(), mRadius.getRadiusArray());
        }
    }
    
    private void measurePath(View mView) {
        if (mPath == null) mPath = new Path();
        mPath.reset();

        if (rectF == null) rectF = new RectF();
        // The rectangle is inset by the shadow size on every side, e.g. a 200x100 view with shadow
        // 10 gives (10, 10, 190, 90).
        rectF.set(mShadow.getShadowSize(), mShadow.getShadowSize(), mView.getWidth() - mShadow.getShadowSize(), mView.getHeight() - mShadow.getShadowSize());

        mPath.addRoundRect(rectF, mRadius.getRadiusArray(), Path.Direction.CW);
    }
    
    
    int getShadowSize() {
        // Returns 0 while the shadow part has not been created yet.
        return mShadow == null ? 0 : mShadow.getShadowSize();
    }
    
    /* listener */
    
    void touch(MotionEvent event) {
        // Reacts only when clicking is enabled or the background has a select style. Down selects,
        // up or cancel deselects, and other actions such as moves are only logged.
        if (mView != null && (canClick || mBg.checkSelectBg())) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setSelected(true);
                    Log.d("onTouchEvent", "onTouchEvent: ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setSelected(false);
                    Log.d("onTouchEvent", "onTouchEvent: ACTION_UP");
                    break;
                default:
                    Log.d("onTouchEvent", "onTouchEvent: default" + event.getAction());
            }
        }
    }
    
    void setSelected(boolean selected) {
        if (mBg != null) {
            // A view that is itself selected keeps the select background, even when a touch
            // release passes false. Deselecting invalidates only if the background was selected,
            // which avoids redundant redraws.
            if (mView.isSelected() || selected) {
                mBg.setSelect(true);
                mView.invalidate();
            } else {
                if (mBg.isSelect()) {
                    mBg.setSelect(false);
                    mView.invalidate();
                }
            }
        }
    }
    
    /*get set*/
    
    public BaseViewHelper setBackgroundColor(int bgColor) {
        if (mBg != null) mBg.setBackgroundColor(bgColor);
        return this;
    }

    /**
     * The varargs form hands the whole colour array to the background unchanged.
     */
    public BaseViewHelper setBackgroundColor(int... bgColor) {
        if (mBg != null) mBg.setBackgroundColor(bgColor);
        return this;
    }

    public BaseViewHelper setSelectBackgroundColor(int bgColor) {
        if (mBg != null) mBg.setSelectBackgroundColor(bgColor);
        return this;
    }

    public BaseViewHelper setSelectBackgroundColor(int... bgColor) {
        if (mBg != null) mBg.setSelectBackgroundColor(bgColor);
        return this;
    }

    public BaseViewHelper setBackgroundOrientation(int orientation) {
        if (mBg != null) mBg.setOrientation(orientation);
        return this;
    }

    public BaseViewHelper setCanClick(boolean canClick) {
        this.canClick = canClick;
        return this;
    }

    public BaseViewHelper setSelectAlpha(float alpha) {
        // Only values strictly between 0 and 1 are accepted, so 0 (the attribute default) or 1
        // leaves things unchanged. An accepted alpha also turns clicking on.
        if (mBg != null && alpha > 0 && alpha < 1) {
            canClick = true;
            mBg.setSelectAlpha(alpha);
        }
        return this;
    }

    public BaseViewHelper setRadius(int radiusTemp) {
        // One radius for all corners; negatives become 0 before the dp-to-pixel conversion.
        int radius=radiusTemp<0?0:radiusTemp;
        if (mRadius != null) mRadius.setRadius(ScreenUtil.dip2px(mView.getContext(), radius));
        return this;
    }
    
    /**
     * Corners run clockwise from the top left; each is clamped to zero and converted from dp.
     */
    public BaseViewHelper setRadius(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        leftTop = leftTop < 0 ? 0 : leftTop;
        rightTop = rightTop < 0 ? 0 : rightTop;
        rightBottom = rightBottom < 0 ? 0 : rightBottom;
        leftBottom = leftBottom < 0 ? 0 : leftBottom;

        if (mRadius != null) {
            mRadius.setRadius(
                    ScreenUtil.dip2px(mView.getContext(), leftTop),
                    ScreenUtil.dip2px(mView.getContext(), rightTop),
                    ScreenUtil.dip2px(mView.getContext(), rightBottom),
                    ScreenUtil.dip2px(mView.getContext(), leftBottom)
            );
        }
        return this;
    }
    
    /**
     * Each corner takes separate horizontal and vertical radii, passed in the same x/y order
     * Path.addRoundRect uses.
     */
    public BaseViewHelper setRadius(float leftTopH, float leftTopV,
                                    float rightTopH, float rightTopV,
                                    float rightBottomH, float rightBottomV,
                                    float leftBottomH, float leftBottomV) {
        leftTopH = leftTopH < 0 ? 0 : leftTopH;
        leftTopV = leftTopV < 0 ? 0 : leftTopV;

        rightTopH = rightTopH < 0 ? 0 : rightTopH;
        rightTopV = rightTopV < 0 ? 0 : rightTopV;

        rightBottomH = rightBottomH < 0 ? 0 : rightBottomH;
        rightBottomV = rightBottomV < 0 ? 0 : rightBottomV;

        leftBottomH = leftBottomH < 0 ? 0 : leftBottomH;
        leftBottomV = leftBottomV < 0 ? 0 : leftBottomV;

        if (mRadius != null) {
            mRadius.setRadius(
                    ScreenUtil.dip2px(mView.getContext(), leftTopH),
                    ScreenUtil.dip2px(mView.getContext(), leftTopV),
                    ScreenUtil.dip2px(mView.getContext(), rightTopH),
                    ScreenUtil.dip2px(mView.getContext(), rightTopV),
                    ScreenUtil.dip2px(mView.getContext(), rightBottomH),
                    ScreenUtil.dip2px(mView.getContext(), rightBottomV),
                    ScreenUtil.dip2px(mView.getContext(), leftBottomH),
                    ScreenUtil.dip2px(mView.getContext(), leftBottomV)
            );
        }
        return this;
    }

    public BaseViewHelper setShadowSize(int shadowSize) {
        if (mShadow != null) {
            // The size is not clamped here. measureView follows so the padding picks up the new
            // shadow size.
            mShadow.setShadowSize(ScreenUtil.dip2px(mView.getContext(), shadowSize));
            measureView();
        }
        return this;
    }

    public BaseViewHelper setShadowColor(int shadowColor) {
        if (mShadow != null) {
            // Only the colour changes, so padding is left alone.
            mShadow.setShadowColor(shadowColor);
        }
        return this;
    }

    public BaseViewHelper setShadowOrientation(int orientation) {
        if (mShadow != null) {
            mShadow.setShadowOrientation(orientation);
        }
        return this;
    }

    public BaseViewHelper setShadow(int shadowSizeTemp, int shadowColor) {
        // Negative sizes become 0 before conversion, and padding is refreshed afterwards.
        int shadowSize=shadowSizeTemp<0?0:shadowSizeTemp;
        if (mShadow != null) {
            mShadow.setShadow(ScreenUtil.dip2px(mView.getContext(), shadowSize), shadowColor);
            measureView();
        }
        return this;
    }

    public BaseViewHelper setShadow(int shadowSizeTemp, int shadowColor, int orientation) {
        int shadowSize=shadowSizeTemp<0?0:shadowSizeTemp;
        if (mShadow != null) {
            mShadow.setShadow(ScreenUtil.dip2px(mView.getContext(), shadowSize), shadowColor, orientation);
            measureView();
        }
        return this;
    }

    public BaseViewHelper setBorderColor(int mBorderColor) {
        if (mBorder != null) {
            mBorder.setBorderColor(mBorderColor);
        }
        return this;
    }

    public BaseViewHelper setBorderSize(float mBorderSize) {
        if (mBorder != null) {
            // The border itself converts dp to pixels and ignores non-positive sizes.
            mBorder.setBorderSize(mBorderSize);
        }
        return this;
    }

    public BaseViewHelper setBorder(float borderSize, int borderColor) {
        if (mBorder != null) {
            mBorder.setBorderSize(borderSize);
            mBorder.setBorderColor(borderColor);
        }
        return this;
    }

    /**
     * The setters in this class do not redraw by themselves, so call this after changing them.
     */
    public void invalidate() {
        if (mView != null) mView.invalidate();
    }
}
