/*
 * Square floating container whose side length is fixed by the custom_size attribute. It can carry
 * a small close image in its top-end corner that hides the whole view when tapped. The constructor
 * reads the styled attributes into fields before calling init(), because init() uses closable and
 * closeImg to decide whether to build the close image and which picture it shows.
 */
package com.norvarel.framework.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.R;

public class CustomFloatingButton extends FrameLayout {

    private String size;
    private ImageView ivClose;
    private boolean closable;
    private int closeImg;

    public CustomFloatingButton(@NonNull Context context) {
        this(context, null);
    }

    public CustomFloatingButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFloatingButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFloatingButton);
        size = typedArray.getString(R.styleable.CustomFloatingButton_custom_size);
        closable = typedArray.getBoolean(R.styleable.CustomFloatingButton_closable, false);
        closeImg = typedArray.getResourceId(R.styleable.CustomFloatingButton_closeImg, 0);

        init();
    }


    private void init() {
        if (closable) {
            ivClose = new ImageView(getContext());
            ivClose.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A closeImg of 0 means the attribute was absent, so the bundled dismiss image is used
            // instead.
            if (closeImg == 0) {
                ivClose.setImageResource(R.mipmap.dismiss);
            } else {
                ivClose.setImageResource(closeImg);
            }
            // The close image is 18 by 18 dp, converted to pixels. Its gravity is only END, so
            // vertically it takes FrameLayout's default and sits at the top.
            LayoutParams layoutParams = new LayoutParams(ScreenUtil.dip2px(18), ScreenUtil.dip2px(18));

            layoutParams.gravity = Gravity.END;
            addView(ivClose, layoutParams);

            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GONE removes the whole button from layout, not just from view, and nothing
                    // in this class shows it again.
                    setVisibility(GONE);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the exact string "big" gives 90 dp. Any other value, or a missing attribute that
        // leaves size null, gives 70 dp.
        if ("big".equals(size)) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtil.dip2px(90), MeasureSpec.EXACTLY);
        } else {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtil.dip2px(70), MeasureSpec.EXACTLY);
        }
        // The width spec is passed for both dimensions, so the view is an exact square, for
        // example 70 by 70 dp, whatever its parent offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
