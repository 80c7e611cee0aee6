/*
 * Builds a popup bubble by inflating a content layout into this FrameLayout, then setting up a
 * SimpleBubbleImageView background and the title, subtitle and icon views from its fields. Values
 * come from XML attributes in the constructor or from setters, and each of these paths ends by
 * calling assemble. assemble discards the previous children and rebuilds everything from the
 * current fields. For non-custom bubbles, assemble registers a global-layout listener that waits
 * until the text container is measured, then sizes the background around it and caps the width.
 * When auto dismiss is on, each layout pass posts this object as a delayed Runnable whose run
 * hides the view.
 */
package com.norvarel.framework.ui.popupwindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.FrameWorkUI;
import com.norvarel.framework.ui.R;

/**
 * 气泡控件
 */
public class BubbleLayout extends FrameLayout implements Runnable {

    private boolean needAutoDismiss; // 是否需要自动隐藏
    /**
     * Only 1 to 4 match a case in the sizing switch in assemble; other values leave the background
     * at its inflated size.
     */
    private int arrowPosition; // 箭头位置，0-无，1-左，2-上，3-右，4-下
    private int arrowIndex; // 箭头在所在边上的展示位置 0 靠前 1 居中 2 靠后
    /**
     * Kept in dp as read. SimpleBubbleImageView converts it to pixels, and there 0 selects a
     * default of 12dp for side arrows or 18dp for top and bottom arrows.
     */
    private int arrowMargin; // 箭头距离左边/右边/上边/下边的距离
    private boolean pictureExist; // 图标是否存在
    private boolean isBigPicture; // 是否是大图
    private CharSequence title;
    /**
     * Size in sp; 0 keeps whatever size the inflated layout gives the title.
     */
    private int titleTextSize;
    private CharSequence subtitle;
    /**
     * When true, assemble shows only a single text view holding the title and skips the icon,
     * subtitle, arrow shape and size adjustment.
     */
    private boolean isCustomPicture; // 气泡是否定制
    /**
     * Size in sp; 0 keeps the subtitle's size from the inflated layout.
     */
    private int subtitleTextSize;
    private int iconResId; // icon图标
    /**
     * In dp; assemble converts it to pixels before handing it to the background view.
     */
    private int roundCorner; // 气泡圆角
    /**
     * 0 means no override, so the theme's dark background, if any, stays.
     */
    private int backgroundImageResId; // 背景图标

    public BubbleLayout(@NonNull Context context) {
        this(context, null);
    }

    public BubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each attribute falls back to 0, false or null. A view created from code with null attrs
        // therefore starts with no arrow, no icon, no auto dismiss and no texts.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        arrowPosition = typedArray.getInt(R.styleable.BubbleLayout_bubble_layout_arrow_position, 0);
        arrowMargin = typedArray.getInt(R.styleable.BubbleLayout_bubble_layout_arrow_margin, 0);
        arrowIndex = typedArray.getInt(R.styleable.BubbleLayout_bubble_layout_arrow_index, 0);
        pictureExist = typedArray.getBoolean(R.styleable.BubbleLayout_bubble_layout_picture_exist, false);
        isBigPicture = typedArray.getBoolean(R.styleable.BubbleLayout_bubble_layout_is_big_picture, false);
        needAutoDismiss = typedArray.getBoolean(R.styleable.BubbleLayout_bubble_layout_need_auto_dismiss, false);
        title = typedArray.getString(R.styleable.BubbleLayout_bubble_layout_title);
        titleTextSize = typedArray.getInt(R.styleable.BubbleLayout_bubble_layout_title_text_size, 0);
        subtitle = typedArray.getString(R.styleable.BubbleLayout_bubble_layout_subtitle);
        subtitleTextSize = typedArray.getInt(R.styleable.BubbleLayout_bubble_layout_subtitle_text_size, 0);
        iconResId = typedArray.getResourceId(R.styleable.BubbleLayout_bubble_layout_icon_res_id, 0);
        roundCorner = typedArray.getInt(R.styleable.BubbleLayout_bubble_layout_round_corner, 0);
        backgroundImageResId = typedArray.getResourceId(R.styleable.BubbleLayout_bubble_layout_background_image_res_id, 0);
        isCustomPicture = typedArray.getBoolean(R.styleable.BubbleLayout_bubble_layout_is_custom_picture, false);
        // All values are copied into fields first, so the TypedArray can be recycled before
        // assemble reads them.
        typedArray.recycle();
        assemble();
    }

    /**
     * 设置箭头位置，箭头在气泡的左侧，上方，右侧，下方
     *
     * @param arrowPosition 箭头显示位置 0-无，1-左，2-上，3-右，4-下
     */
    public void setArrowPosition(int arrowPosition) {
        // Every setter follows this pattern: store the value, then run assemble. Setting several
        // properties in a row rebuilds the whole content once per call.
        this.arrowPosition = arrowPosition;
        assemble();
    }

    /**
     * 设置箭头距离左边/右边/上边/下边的距离
     *
     * @param arrowMargin 箭头距离左边/右边/上边/下边的距离
     */
    public void setArrowMargin(int arrowMargin) {
        this.arrowMargin = arrowMargin;
        assemble();
    }

    /**
     * 设置箭头在所在边上的展示位置
     * arrowPosition位置为1/3时候，arrowIndex为上/中/下
     * arrowPosition位置为2/4时候，arrowIndex为左/中/右
     *
     * @param arrowIndex 0 靠前 1 居中 2 靠后
     */
    public void setArrowIndex(int arrowIndex) {
        this.arrowIndex = arrowIndex;
        assemble();
    }

    /**
     * Controls icon visibility, the maximum width (240dp with an icon, 200dp without) and the
     * auto-dismiss delay (5s with an icon, 3s without).
     */
    public void setPictureExist(boolean pictureExist) {
        this.pictureExist = pictureExist;
        assemble();
    }

    /**
     * Big mode fixes the background height to 75dp and enlarges the icon to 44dp. It also shows
     * the title when it is non-empty and sizes the bubble from the whole container instead of the
     * subtitle.
     */
    public void setBigPicture(boolean bigPicture) {
        isBigPicture = bigPicture;
        assemble();
    }

    /**
     * 设置是否需要定时自动隐藏
     *
     * @param needAutoDismiss 是否需要定时自动隐藏
     */
    public void setNeedAutoDismiss(boolean needAutoDismiss) {
        this.needAutoDismiss = needAutoDismiss;
        assemble();
    }

    /**
     * The title is displayed only in custom mode or big-picture mode; in the normal small layout
     * assemble never sets it.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        assemble();
    }


    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
        assemble();
    }


    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        assemble();
    }

    public void setSubtitleTextSize(int subtitleTextSize) {
        this.subtitleTextSize = subtitleTextSize;
        assemble();
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
        assemble();
    }

    public void setRoundCorner(int roundCorner) {
        this.roundCorner = roundCorner;
        assemble();
    }

    public void setBackgroundImageResId(int backgroundImageResId) {
        this.backgroundImageResId = backgroundImageResId;
        assemble();
    }

    public void setCustomPicture(boolean customPicture) {
        isCustomPicture = customPicture;
        assemble();
    }

    /**
     * Rebuilds the view from scratch. Removing old children keeps repeated calls from stacking
     * inflated layouts, and removing pending callbacks cancels any auto-hide queued for the
     * previous content.
     */
    public void assemble() {
        removeAllViews();
        removeCallbacks(this);
        Context context = getContext();
        // Inflating with attachToRoot true adds the layout as a child of this view and returns
        // this view, so the findViewById calls below search the new children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.bubble_popupwindow_content_view_simple, this, true);
        SimpleBubbleImageView bubbleImageView = contentView.findViewById(R.id.biv_background);

        // The theme background is applied first, so a nonzero backgroundImageResId set below takes
        // precedence.
        if (FrameWorkUI.getInstance().getDialogTheme() != null && FrameWorkUI.getInstance().getDialogTheme().getDarkBg() != null) {
            bubbleImageView.setImageDrawable(FrameWorkUI.getInstance().getDialogTheme().getDarkBg());
        }
        if (backgroundImageResId != 0) {
            bubbleImageView.setImageResource(backgroundImageResId);
        }
        if (isCustomPicture) {
            TextView tvCustom = contentView.findViewById(R.id.tv_custom);
            tvCustom.setVisibility(View.VISIBLE);
            tvCustom.setText(title);
        } else {
            View llContainer = contentView.findViewById(R.id.ll_container);
            llContainer.setVisibility(View.VISIBLE);
            TextView tvTitle = contentView.findViewById(R.id.tv_title);
            ImageView ivIcon = contentView.findViewById(R.id.iv_icon);

            TextView tvSubtitle = contentView.findViewById(R.id.tv_subtitle);
            // Theme colors are applied only when nonzero, so a 0 color keeps the layout's default
            // text color.
            if (FrameWorkUI.getInstance().getDialogTheme() != null) {
                if (FrameWorkUI.getInstance().getDialogTheme().getMainTextColorLight() != 0) {
                    tvTitle.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMainTextColorLight());
                }
                if (FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorLight() != 0) {
                    tvSubtitle.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorLight());
                }
            }

            if (titleTextSize != 0) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            }
            if (subtitleTextSize != 0) {
                tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleTextSize);
            }

            // Visibility follows pictureExist, while the resource is set either way.
            ivIcon.setVisibility(pictureExist ? View.VISIBLE : View.GONE);
            ivIcon.setImageResource(iconResId);
            // These background params are captured here and changed later inside the layout
            // listener. The listener's changes reach the view only through the setLayoutParams
            // call at its end.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bubbleImageView.getLayoutParams();
            if (isBigPicture) {
                layoutParams.height = ScreenUtil.dip2px(context, 75);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                layoutParams1.width = ScreenUtil.dip2px(context, 44);
                layoutParams1.height = ScreenUtil.dip2px(context, 44);
                ivIcon.setLayoutParams(layoutParams1);
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }
            }

            // 设置圆角，箭头的位置
            BubbleBean bubbleBean = new BubbleBean();
            // Only the corner radius is converted to pixels here; the arrow margin stays in dp and
            // SimpleBubbleImageView converts it.
            bubbleBean.setRoundCorner(ScreenUtil.dip2px(context, roundCorner));
            bubbleBean.setArrowPosition(arrowPosition);
            bubbleBean.setArrowIndex(arrowIndex);
            bubbleBean.setArrowMargin(arrowMargin);
            bubbleImageView.setBubbleBean(bubbleBean); // 通过bean来设置圆角和箭头

            tvSubtitle.setText(subtitle);
            // 由文字撑开的气泡容器，布局完成后根据其宽高调整气泡大小
            llContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // On API 16 and later the listener removes itself, so sizing runs once per
                    // assemble. On older releases it stays registered and reruns on every layout
                    // pass.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        llContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) llContainer.getLayoutParams();
                    // Big mode adds an 8dp gap to the right of the icon and measures the whole
                    // container. The normal mode takes its height from the subtitle alone, since
                    // the title text is not set in that mode.
                    if (isBigPicture) {
                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                        layoutParams2.setMargins(0, 0, ScreenUtil.dip2px(8), 0);
                        ivIcon.setLayoutParams(layoutParams2);
                        // Each side gets extra room in the direction of its arrow. For a left
                        // arrow and a 150dp by 40dp container, the background becomes 178dp by
                        // 64dp and the container shifts 17dp right to clear the arrow. Position 0
                        // or any other value matches no case and leaves the sizes untouched.
                        switch (arrowPosition) {
                            case 1: // 箭头在左边
                                layoutParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 28);
                                layoutParams.height = llContainer.getHeight() + ScreenUtil.dip2px(context, 24);
                                layoutParams1.leftMargin = ScreenUtil.dip2px(context, 17);
                                break;
                            case 2: // 箭头在上边
                                layoutParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 24);
                                layoutParams.height = llContainer.getHeight() + ScreenUtil.dip2px(context, 28);
                                layoutParams1.topMargin = ScreenUtil.dip2px(context, 3);
                                break;
                            case 3: // 箭头在右边
                                layoutParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 28);
                                layoutParams.height = llContainer.getHeight() + ScreenUtil.dip2px(context, 24);
                                layoutParams1.rightMargin = ScreenUtil.dip2px(context, 17);
                                break;
                            case 4: // 箭头在下边
                                layoutParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 24);
                                layoutParams.height = llContainer.getHeight() + ScreenUtil.dip2px(context, 28);
                                layoutParams1.bottomMargin = ScreenUtil.dip2px(context, 3);
                                break;
                        }
                    } else {
                        switch (arrowPosition) {
                            case 1: // 箭头在左边
                                layoutParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 28);
                                // Here the height follows the subtitle, adding 20dp for side
                                // arrows and 24dp for top and bottom arrows.
                                layoutParams.height = tvSubtitle.getHeight() + ScreenUtil.dip2px(context, 20);
                                layoutParams1.leftMargin = ScreenUtil.dip2px(context, 17);
                                break;
                            case 2: // 箭头在上边
                                layoutParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 24);
                                layoutParams.height = tvSubtitle.getHeight() + ScreenUtil.dip2px(context, 24);
                                layoutParams1.topMargin = ScreenUtil.dip2px(context, 3);
                                break;
                            case 3: // 箭头在右边
                                layoutParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 28);
                                layoutParams.height = tvSubtitle.getHeight() + ScreenUtil.dip2px(context, 20);
                                layoutParams1.rightMargin = ScreenUtil.dip2px(context, 17);
                                break;
                            case 4: // 箭头在下边
                                layoutParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 24);
                                layoutParams.height = tvSubtitle.getHeight() + ScreenUtil.dip2px(context, 24);
                                layoutParams1.bottomMargin = ScreenUtil.dip2px(context, 3);
                                break;
                        }
                    }
                    // Caps the width, then fits the container inside the capped background minus
                    // its margins. For example, a left-arrow bubble computed at 260dp with an icon
                    // becomes 240dp wide, and its container becomes 240 - 17 = 223dp.
                    if (pictureExist) {
                        if (layoutParams.width > ScreenUtil.dip2px(context, 240)) { // 有图标时气泡最大宽度240dp
                            layoutParams.width = ScreenUtil.dip2px(240);// 气泡宽度
                            layoutParams1.width = layoutParams.width - layoutParams1.leftMargin - layoutParams1.rightMargin;
                            layoutParams1.height = layoutParams.height - layoutParams1.topMargin - layoutParams1.bottomMargin;
                        }
                    } else {
                        // Without an icon the cap is 200dp and the height grows by 24dp, giving
                        // room for text that now wraps in the narrower container.
                        if (layoutParams.width > ScreenUtil.dip2px(context, 200)) {
                            layoutParams.width = ScreenUtil.dip2px(context, 200);// 气泡宽度
                            layoutParams.height = layoutParams.height + ScreenUtil.dip2px(24);// 气泡高度比之前增加24
                            layoutParams1.width = layoutParams.width - layoutParams1.leftMargin - layoutParams1.rightMargin;
                            layoutParams1.height = layoutParams.height - layoutParams1.topMargin - layoutParams1.bottomMargin;
                        }
                    }
                    // Both params objects were changed in place; setting them back requests a new
                    // layout with the new sizes.
                    llContainer.setLayoutParams(layoutParams1);
                    bubbleImageView.setLayoutParams(layoutParams);
                }
            });
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout pass queues another delayed hide; assemble clears them all with
        // removeCallbacks.
        if (needAutoDismiss) {
            autoDismiss();
        }
    }

    private void autoDismiss() {
        // This view itself is the Runnable, so removeCallbacks(this) in assemble cancels exactly
        // these posts.
        postDelayed(this, pictureExist ? 5000 : 3000);
    }

    @Override
    public void run() {
        // Hides without detaching, so the view stays in the hierarchy but takes no space.
        setVisibility(View.GONE);
    }

}
