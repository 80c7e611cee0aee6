/*
 * Floating action button built from an inflated icon and label, with its size class, text styling
 * and optional drag behaviour read from XML attributes. The constructor reads the attributes,
 * init() applies them to the inflated views and sizes the icon, and onMeasure forces a square of
 * the matching size. When the button is movable, it follows the finger during a drag. On release,
 * an ObjectAnimator drives setDistance from 0 to 1, sliding the button to the screen's right edge;
 * the touch handler and setDistance share currentX and width.
 */
package com.norvarel.framework.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.FrameWorkUI;
import com.norvarel.framework.ui.R;

public class FloatingButton extends FrameLayout {

    private static final String TAG = "FloatingButton";


    public static final int SMALL = 0;
    public static final int MEDIUM = 1;
    public static final int BIG = 2;

    /**
     * Defaults to SMALL (0) and is changed only in the constructor, and only when text is
     * non-empty.
     */
    private int size;

    private ImageView ivIcon;
    private Drawable drawable;
    private String text;

    private TextView tvAction;

    private boolean movable;
    /**
     * Raw screen X of the finger at release, which setDistance uses as the starting left edge.
     */
    private float currentX;

    private int width;

    private ObjectAnimator objectAnimator;
    private int textSize;
    private int colorResId;
    private float textMarginTop;


    public FloatingButton(Context context) {
        this(context, null);
    }

    public FloatingButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FloatingButton);
        drawable = typedArray.getDrawable(R.styleable.FloatingButton_src);
        text = typedArray.getString(R.styleable.FloatingButton_text);
        movable = typedArray.getBoolean(R.styleable.FloatingButton_movable, false);
        textSize = typedArray.getInt(R.styleable.FloatingButton_button_text_size, 0);
        colorResId = typedArray.getResourceId(R.styleable.FloatingButton_button_text_color, 0);
        textMarginTop = typedArray.getFloat(R.styleable.FloatingButton_button_text_margin_top, 0);

        // The size attribute is read only when a label is set. With text, "big" gives BIG and
        // anything else gives MEDIUM; without text the button stays SMALL whatever the attribute
        // says.
        if(!TextUtils.isEmpty(text)){
            String s = typedArray.getString(R.styleable.FloatingButton_size);
            if ("big".equals(s)) {
                this.size = BIG;
            } else {
                this.size = MEDIUM;
            }
        }

        typedArray.recycle();

        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.floating_button_content, this, true);

        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvAction = (TextView) findViewById(R.id.tv_action);
        // The theme's light main text colour is applied first, so an explicit button_text_color
        // set below overrides it.
        if(FrameWorkUI.getInstance().getDialogTheme()!=null && FrameWorkUI.getInstance().getDialogTheme().getMainTextColorLight()!=0){
            tvAction.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMainTextColorLight());
        }
        if (textSize != 0) {
            // textSize is an integer attribute read as sp, and 0 means unset, which keeps the
            // layout's own size.
            tvAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        if (colorResId != 0) {
            tvAction.setTextColor(getResources().getColor(colorResId));
        }
        if (drawable != null) {
            ivIcon.setVisibility(VISIBLE);
            ivIcon.setImageDrawable(drawable);
        }

        if (!TextUtils.isEmpty(text)) {
            tvAction.setVisibility(VISIBLE);
            tvAction.setText(text);
        }
        if (textMarginTop != 0) {
            // The cast expects the label's parent in the inflated layout to be a LinearLayout. The
            // margin value is given in dp.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvAction.getLayoutParams();
            layoutParams.setMargins(0, ScreenUtil.dip2px(textMarginTop), 0, 0);
            tvAction.setLayoutParams(layoutParams);
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();

        width = dm.widthPixels;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
        // The icon is 22 dp for MEDIUM and 24 dp for both SMALL and BIG.
        switch (size) {
            case SMALL:
                layoutParams.width = ScreenUtil.dip2px(24);
                layoutParams.height = ScreenUtil.dip2px(24);
                break;
            case MEDIUM:
                layoutParams.width = ScreenUtil.dip2px(22);
                layoutParams.height = ScreenUtil.dip2px(22);
                break;
            case BIG:
                layoutParams.width = ScreenUtil.dip2px(24);
                layoutParams.height = ScreenUtil.dip2px(24);
                break;
        }
        ivIcon.setLayoutParams(layoutParams);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height get the same exact spec, so the button is always a square of 44, 54 or
        // 60 dp.
        switch (size) {
            case SMALL:
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtil.dip2px(44), MeasureSpec.EXACTLY);
                heightMeasureSpec = widthMeasureSpec;
                break;
            case MEDIUM:
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtil.dip2px(54), MeasureSpec.EXACTLY);
                heightMeasureSpec = widthMeasureSpec;
                break;
            case BIG:
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtil.dip2px(60), MeasureSpec.EXACTLY);
                heightMeasureSpec = widthMeasureSpec;
                break;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (movable) {
            // Stops parents such as scrolling containers from taking over the gesture partway
            // through a drag.
            getParent().requestDisallowInterceptTouchEvent(true);

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    currentX = event.getRawX();
                    animateToScreenRight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Centres the button horizontally on the finger with its bottom edge at the
                    // finger, using raw screen coordinates as the layout position.
                    layout((int) event.getRawX() - getWidth() / 2, (int) event.getRawY() - getHeight(), (int) event.getRawX() + getWidth() / 2, (int) event.getRawY());
                    break;
            }

            // Every event is consumed while the button is movable, so FrameLayout's own handling,
            // including click listeners, does not run.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }


    // Target of the "distance" property animated by objectAnimator
    public void setDistance(float distance) {
        // Example: with a 1080 px screen, release at currentX 500, 16 dp equal to 48 px and a
        // button width of 162 px, totalDistance is 370. Distance 0 puts the left edge at 500, 0.5
        // puts it at 685, and 1 puts it at 870, leaving the right edge 48 px from the screen edge.
        float totalDistance = width - currentX - ScreenUtil.dip2px(16) - getWidth();
        // Only the horizontal position changes; the top and bottom stay where the drag left them.
        layout((int) (currentX + totalDistance * distance), getTop(), (int) (currentX + totalDistance * distance + getWidth()), getBottom());
    }

    //动画过渡到右侧
    private void animateToScreenRight() {
        // The animator is created once and reused. It reaches setDistance through the "distance"
        // property name, so renaming that method stops the slide.
        if (objectAnimator == null) {
            objectAnimator = ObjectAnimator.ofFloat(this, "distance", new float[]{0, 1});
        }

        // Each run goes from 0 to 1 over 300 ms and slows down as the button nears the edge.
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

}
