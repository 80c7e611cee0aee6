/*
 * Builds and shows a tooltip-style bubble popup: one of two inflated layouts is drawn over a
 * bubble background view, which can have a pointed arrow on one side. The nested Builder writes
 * every option straight into a wrap-content window, and create() calls assemble(). assemble()
 * inflates the content, applies theme colors, text, icon and arrow settings, and registers a
 * one-shot layout listener that sizes the background around the measured text container. Showing
 * through the four-argument showAsDropDown can start a timer on a handler that holds the window
 * weakly, and any dismiss clears pending timers. Call the Builder setters before create(), because
 * assemble() configures the views from the fields at that point.
 */
package com.norvarel.framework.ui.popupwindow;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.FrameWorkUI;
import com.norvarel.framework.ui.R;

import java.lang.ref.WeakReference;

/**
 * Every constructor is private, so outside code gets instances from the nested Builder, which
 * fills the private option fields below before assemble() turns them into views.
 */
@SuppressWarnings("unused")
public class BubblePopupWindow extends PopupWindow {

    /**
     * Used by assemble() to inflate the layout and to convert dp to px; it is only set through
     * Builder.setContext, so it must be set before create().
     */
    private Context context;
    /**
     * Created when the window is constructed, so it is bound to the looper of the thread that runs
     * the Builder constructor; it carries the delayed auto-dismiss message.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * 无气泡尖角
     */
    public static final int NONE_ARROW = 0;
    /**
     * 左尖角
     */
    public static final int LEFT_ARROW = 1;
    /**
     * 上尖角
     */
    public static final int TOP_ARROW = 2;
    /**
     * 右尖角
     */
    public static final int RIGHT_ARROW = 3;
    /**
     * 下尖角
     */
    public static final int BOTTOM_ARROW = 4;
    /**
     * 尖角序号：第一个
     */
    public static final int FIRST = 0;
    /**
     * 尖角序号：第二个
     */
    public static final int SECOND = 1;
    /**
     * 尖角序号：第三个
     */
    public static final int THIRD = 2;
    /**
     * 是否有图片
     */
    private boolean pictureExist;
    /**
     * 是否有大图
     */
    private boolean isBigPicture;
    /**
     * 自定义图片
     */
    private boolean isCustomPicture;
    /**
     * 是否需要自动dismiss
     */
    private boolean needAutoDismiss;
    /**
     * 是否使用 SimpleBubbleImageView
     */
    private boolean useSimpleImageView;
    /**
     * 标题
     */
    private CharSequence title;
    /**
     * 副标题
     */
    private CharSequence subtitle;
    /**
     * icon
     */
    private int iconResId;
    /**
     * 圆角弧度
     */
    private int roundCorner;
    /**
     * 背景图
     */
    private int backgroundImageResId;
    /**
     * 尖角位置
     */
    private int arrowPosition;
    /**
     * 尖角序号
     */
    private int arrowIndex;
    /**
     * 尖角边距
     */
    private int arrowMargin;
    /**
     * 主标题字号
     */
    private int titleTextSize;
    /**
     * 副标题字号
     */
    private int subtitleTextSize;
    /**
     * 背景图路径
     */
    private String imgUrl;
    /**
     * PopupWindow是否脱离窗口
     */
    private boolean contentViewDetachedFromWindow;


    /**
     * Static, so it holds no implicit reference to the window; it reaches the window through a
     * weak reference, so a pending delayed message does not keep a discarded window alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BubblePopupWindow> reference;

        private MyHandler(BubblePopupWindow bubblePopupWindow) {
            reference = new WeakReference<>(bubblePopupWindow);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message dismisses the window, whatever its what value, but only while the window
            // is still reachable and its content view has not been detached from its window.
            if (reference.get() != null && !reference.get().contentViewDetachedFromWindow) {
                reference.get().dismiss();
            }
        }
    }

    /**
     * Each constructor only forwards to the matching PopupWindow constructor and sets no option
     * fields; the Builder fills those in afterwards.
     */
    private BubblePopupWindow() {
        super();
    }

    private BubblePopupWindow(Context context) {
        super(context);
    }

    private BubblePopupWindow(View contentView) {
        super(contentView);
    }

    private BubblePopupWindow(int width, int height) {
        super(width, height);
    }

    private BubblePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    private BubblePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    private BubblePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private BubblePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private BubblePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Inflates the simple or full content layout, tracks its attach state, configures background,
     * text and icon from the option fields, and installs the result with setContentView. The two
     * branches differ in the background view class and in that only the full one falls back to
     * loading imgUrl; the text and sizing steps are otherwise the same in both.
     */
    private void assemble() {
        // Inflated without a parent, so the root's layout attributes from the XML are not applied
        // and the popup's own wrap-content size governs the root.
        View contentView = LayoutInflater.from(context).inflate(
                useSimpleImageView ? R.layout.bubble_popupwindow_content_view_simple
                        : R.layout.bubble_popupwindow_content_view, null
        );
        // Keeps contentViewDetachedFromWindow in step with the view's attachment, which the
        // handler checks before an auto-dismiss.
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                contentViewDetachedFromWindow = false;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                contentViewDetachedFromWindow = true;
            }
        });

        if (useSimpleImageView) {
            // Both layouts use the biv_background id with different view classes, so the id must
            // resolve to the class matching useSimpleImageView or this assignment fails with a
            // cast error.
            final SimpleBubbleImageView bubbleImageView = contentView.findViewById(R.id.biv_background);
            // The theme's dark drawable becomes the default background; a nonzero
            // backgroundImageResId on the next step replaces it.
            if (FrameWorkUI.getInstance().getDialogTheme() != null && FrameWorkUI.getInstance().getDialogTheme().getDarkBg() != null) {
                bubbleImageView.setImageDrawable(FrameWorkUI.getInstance().getDialogTheme().getDarkBg());
            }
            // A zero id means no resource was given, so the theme or layout image stays; this
            // layout never tries the image URL.
            if (backgroundImageResId != 0) {
                bubbleImageView.setImageResource(backgroundImageResId);
            }
            // Custom mode shows only tv_custom with the title text. The container, icon, subtitle,
            // bubble arrow settings and the sizing listener are all skipped, so the background
            // keeps its layout size.
            if (isCustomPicture) {
                TextView tvCustom = contentView.findViewById(R.id.tv_custom);
                tvCustom.setVisibility(View.VISIBLE);
                tvCustom.setText(title);
            } else {
                final View llContainer = contentView.findViewById(R.id.ll_container);
                llContainer.setVisibility(View.VISIBLE);
                TextView tvTitle = contentView.findViewById(R.id.tv_title);
                final ImageView ivIcon = contentView.findViewById(R.id.iv_icon);
                final TextView tvSubtitle = contentView.findViewById(R.id.tv_subtitle);
                // Each theme color applies only when nonzero, so 0 means keep the layout's color.
                if (FrameWorkUI.getInstance().getDialogTheme() != null) {
                    if (FrameWorkUI.getInstance().getDialogTheme().getMainTextColorLight() != 0) {
                        tvTitle.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMainTextColorLight());
                    }
                    if (FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorLight() != 0) {
                        tvSubtitle.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorLight());
                    }
                }
                // Sizes are in sp; 0 leaves the layout's size.
                if (titleTextSize != 0) {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                }
                if (subtitleTextSize != 0) {
                    tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleTextSize);
                }
                // pictureExist drives this visibility and, later, the 240dp versus 200dp width cap
                // and the 5 versus 3 second auto-dismiss delay.
                ivIcon.setVisibility(pictureExist ? View.VISIBLE : View.GONE);
                ivIcon.setImageResource(iconResId);
                // vgParams and layoutParams are the same object, the background's live params; the
                // cast requires the background's parent to be a FrameLayout. The layout listener
                // later changes vgParams in place.
                final ViewGroup.LayoutParams vgParams = bubbleImageView.getLayoutParams();
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vgParams;
                // Big picture mode fixes the background at 75dp tall and the icon at 44dp square,
                // and is the only path that sets and shows the title; otherwise the title view
                // keeps whatever the layout defines. When an arrow side is set, the listener
                // replaces this height with one derived from the container.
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
                // Corner radius is converted from dp to px here, while arrow margin is passed on
                // as given; arrowPosition picks the side and arrowIndex (FIRST, SECOND or THIRD)
                // is forwarded unchanged to the background view.
                final BubbleBean bubbleBean = new BubbleBean();
                bubbleBean.setRoundCorner(ScreenUtil.dip2px(context, roundCorner));
                bubbleBean.setArrowPosition(arrowPosition);
                bubbleBean.setArrowIndex(arrowIndex);
                bubbleBean.setArrowMargin(arrowMargin);
                bubbleImageView.setBubbleBean(bubbleBean);
                tvSubtitle.setText(subtitle);
                // Sizing waits for layout because it needs the measured width and height of the
                // container and subtitle, which are zero before the first pass.
                llContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // On API 16 and later the listener removes itself, so the sizing runs on
                        // the first layout pass only.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            llContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) llContainer.getLayoutParams();
                        // Big picture mode sizes the background from the whole container, normal
                        // mode from the subtitle height alone. Left and right arrows add 28dp
                        // across and push the container 17dp off that side; top and bottom arrows
                        // add 24dp across and push it 3dp. Example at density 2, left arrow, big
                        // mode, 150x40px container: background 206x88px, container leftMargin
                        // 34px. NONE_ARROW or any other value matches no case and leaves the sizes
                        // untouched.
                        if (isBigPicture) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                            // Gives the enlarged icon an 8dp gap on its right before the text.
                            layoutParams.setMargins(0, 0, ScreenUtil.dip2px(8), 0);
                            ivIcon.setLayoutParams(layoutParams);
                            switch (arrowPosition) {
                                case LEFT_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 28);
                                    vgParams.height = llContainer.getHeight() + ScreenUtil.dip2px(context, 24);
                                    frameLayoutParams.leftMargin = ScreenUtil.dip2px(context, 17);
                                    break;
                                case TOP_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 24);
                                    vgParams.height = llContainer.getHeight() + ScreenUtil.dip2px(context, 28);
                                    frameLayoutParams.topMargin = ScreenUtil.dip2px(context, 3);
                                    break;
                                case RIGHT_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 28);
                                    vgParams.height = llContainer.getHeight() + ScreenUtil.dip2px(context, 24);
                                    frameLayoutParams.rightMargin = ScreenUtil.dip2px(context, 17);
                                    break;
                                case BOTTOM_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 24);
                                    vgParams.height = llContainer.getHeight() + ScreenUtil.dip2px(context, 28);
                                    frameLayoutParams.bottomMargin = ScreenUtil.dip2px(context, 3);
                                    break;
                            }
                        } else {
                            switch (arrowPosition) {
                                case LEFT_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 28);
                                    vgParams.height = tvSubtitle.getHeight() + ScreenUtil.dip2px(context, 20);
                                    frameLayoutParams.leftMargin = ScreenUtil.dip2px(context, 17);
                                    break;
                                case TOP_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 24);
                                    vgParams.height = tvSubtitle.getHeight() + ScreenUtil.dip2px(context, 24);
                                    frameLayoutParams.topMargin = ScreenUtil.dip2px(context, 3);
                                    break;
                                case RIGHT_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 28);
                                    vgParams.height = tvSubtitle.getHeight() + ScreenUtil.dip2px(context, 20);
                                    frameLayoutParams.rightMargin = ScreenUtil.dip2px(context, 17);
                                    break;
                                case BOTTOM_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 24);
                                    vgParams.height = tvSubtitle.getHeight() + ScreenUtil.dip2px(context, 24);
                                    frameLayoutParams.bottomMargin = ScreenUtil.dip2px(context, 3);
                                    break;
                            }
                        }
                        // Wide bubbles are capped at 240dp with an icon and 200dp without. On
                        // capping, the container is resized to the background size minus its own
                        // margins, and without an icon the background also grows 24dp taller.
                        // Example at density 2, no icon, left arrow, 380px container: 380+56=436
                        // exceeds 400, so the width becomes 400, the height rises by 48px and the
                        // container width becomes 400-34 minus its right margin.
                        if (pictureExist) {
                            if (vgParams.width > ScreenUtil.dip2px(context, 240)) {
                                vgParams.width = ScreenUtil.dip2px(240);
                                frameLayoutParams.width = vgParams.width - frameLayoutParams.leftMargin - frameLayoutParams.rightMargin;
                                frameLayoutParams.height = vgParams.height - frameLayoutParams.topMargin - frameLayoutParams.bottomMargin;
                            }
                        } else {
                            if (vgParams.width > ScreenUtil.dip2px(context, 200)) {
                                vgParams.width = ScreenUtil.dip2px(context, 200);
                                vgParams.height = vgParams.height + ScreenUtil.dip2px(24);
                                frameLayoutParams.width = vgParams.width - frameLayoutParams.leftMargin - frameLayoutParams.rightMargin;
                                frameLayoutParams.height = vgParams.height - frameLayoutParams.topMargin - frameLayoutParams.bottomMargin;
                            }
                        }
                        // Setting both params requests a new layout with the computed sizes,
                        // container first, then background.
                        llContainer.setLayoutParams(frameLayoutParams);
                        bubbleImageView.setLayoutParams(vgParams);
                    }
                });
            }
        } else {
            // Same id and cast rule as the simple branch, but here the id must resolve to
            // BubbleImageView.
            final BubbleImageView bubbleImageView = contentView.findViewById(R.id.biv_background);
            if (FrameWorkUI.getInstance().getDialogTheme() != null && FrameWorkUI.getInstance().getDialogTheme().getDarkBg() != null) {
                bubbleImageView.setImageDrawable(FrameWorkUI.getInstance().getDialogTheme().getDarkBg());
            }
            // A nonzero resource id wins; otherwise imgUrl is handed to the background view, which
            // is the only place setImageUrl takes effect.
            if (backgroundImageResId != 0) {
                bubbleImageView.setImageResource(backgroundImageResId);
            } else {
                bubbleImageView.setImage(imgUrl);
            }
            // From here the text, icon, bubble and sizing steps match the simple branch step for
            // step; only the background view type that receives the bubble settings and final
            // params differs.
            if (isCustomPicture) {
                TextView tvCustom = contentView.findViewById(R.id.tv_custom);
                tvCustom.setVisibility(View.VISIBLE);
                tvCustom.setText(title);
            } else {
                final View llContainer = contentView.findViewById(R.id.ll_container);
                llContainer.setVisibility(View.VISIBLE);
                TextView tvTitle = contentView.findViewById(R.id.tv_title);
                final ImageView ivIcon = contentView.findViewById(R.id.iv_icon);
                final TextView tvSubtitle = contentView.findViewById(R.id.tv_subtitle);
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
                ivIcon.setVisibility(pictureExist ? View.VISIBLE : View.GONE);
                ivIcon.setImageResource(iconResId);
                final ViewGroup.LayoutParams vgParams = bubbleImageView.getLayoutParams();
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vgParams;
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
                final BubbleBean bubbleBean = new BubbleBean();
                bubbleBean.setRoundCorner(ScreenUtil.dip2px(context, roundCorner));
                bubbleBean.setArrowPosition(arrowPosition);
                bubbleBean.setArrowIndex(arrowIndex);
                bubbleBean.setArrowMargin(arrowMargin);
                bubbleImageView.setBubbleBean(bubbleBean);
                tvSubtitle.setText(subtitle);
                // Same one-shot sizing as the simple branch, applied to the BubbleImageView's
                // params.
                llContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            llContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) llContainer.getLayoutParams();
                        if (isBigPicture) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                            layoutParams.setMargins(0, 0, ScreenUtil.dip2px(8), 0);
                            ivIcon.setLayoutParams(layoutParams);
                            switch (arrowPosition) {
                                case LEFT_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 28);
                                    vgParams.height = llContainer.getHeight() + ScreenUtil.dip2px(context, 24);
                                    frameLayoutParams.leftMargin = ScreenUtil.dip2px(context, 17);
                                    break;
                                case TOP_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 24);
                                    vgParams.height = llContainer.getHeight() + ScreenUtil.dip2px(context, 28);
                                    frameLayoutParams.topMargin = ScreenUtil.dip2px(context, 3);
                                    break;
                                case RIGHT_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 28);
                                    vgParams.height = llContainer.getHeight() + ScreenUtil.dip2px(context, 24);
                                    frameLayoutParams.rightMargin = ScreenUtil.dip2px(context, 17);
                                    break;
                                case BOTTOM_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 24);
                                    vgParams.height = llContainer.getHeight() + ScreenUtil.dip2px(context, 28);
                                    frameLayoutParams.bottomMargin = ScreenUtil.dip2px(context, 3);
                                    break;
                            }
                        } else {
                            switch (arrowPosition) {
                                case LEFT_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 28);
                                    vgParams.height = tvSubtitle.getHeight() + ScreenUtil.dip2px(context, 20);
                                    frameLayoutParams.leftMargin = ScreenUtil.dip2px(context, 17);
                                    break;
                                case TOP_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 24);
                                    vgParams.height = tvSubtitle.getHeight() + ScreenUtil.dip2px(context, 24);
                                    frameLayoutParams.topMargin = ScreenUtil.dip2px(context, 3);
                                    break;
                                case RIGHT_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 28);
                                    vgParams.height = tvSubtitle.getHeight() + ScreenUtil.dip2px(context, 20);
                                    frameLayoutParams.rightMargin = ScreenUtil.dip2px(context, 17);
                                    break;
                                case BOTTOM_ARROW:
                                    vgParams.width = llContainer.getWidth() + ScreenUtil.dip2px(context, 24);
                                    vgParams.height = tvSubtitle.getHeight() + ScreenUtil.dip2px(context, 24);
                                    frameLayoutParams.bottomMargin = ScreenUtil.dip2px(context, 3);
                                    break;
                            }
                        }
                        if (pictureExist) {
                            if (vgParams.width > ScreenUtil.dip2px(context, 240)) {
                                vgParams.width = ScreenUtil.dip2px(240);
                                frameLayoutParams.width = vgParams.width - frameLayoutParams.leftMargin - frameLayoutParams.rightMargin;
                                frameLayoutParams.height = vgParams.height - frameLayoutParams.topMargin - frameLayoutParams.bottomMargin;
                            }
                        } else {
                            if (vgParams.width > ScreenUtil.dip2px(context, 200)) {
                                vgParams.width = ScreenUtil.dip2px(context, 200);
                                vgParams.height = vgParams.height + ScreenUtil.dip2px(24);
                                frameLayoutParams.width = vgParams.width - frameLayoutParams.leftMargin - frameLayoutParams.rightMargin;
                                frameLayoutParams.height = vgParams.height - frameLayoutParams.topMargin - frameLayoutParams.bottomMargin;
                            }
                        }
                        llContainer.setLayoutParams(frameLayoutParams);
                        bubbleImageView.setLayoutParams(vgParams);
                    }
                });
            }
        }
        // The content view is installed only after everything is configured; the sizing listener
        // runs later, when the view is laid out.
        setContentView(contentView);
    }

    /**
     * The auto-dismiss timer starts from this override, right after the popup is shown; each call
     * with needAutoDismiss true queues one more delayed message.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if (needAutoDismiss) {
            autoDismiss();
        }
    }

    /**
     * Clears every pending message on the handler, so an auto-dismiss timer queued earlier cannot
     * fire after a manual dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The delay is 5000ms when pictureExist is true and 3000ms otherwise; the handler does not
     * inspect the what value 0.
     */
    private void autoDismiss() {
        myHandler.sendEmptyMessageDelayed(0, pictureExist ? 5000 : 3000);
    }

    /**
     * Creates the window up front and writes each option straight into its fields; every setter
     * returns the same builder, and create() returns that same window instance, so one Builder
     * yields one window.
     */
    @SuppressWarnings("unused")
    public static class Builder {
        BubblePopupWindow bubblePopupWindow;

        /**
         * Creates the window immediately with wrap-content width and height, which also creates
         * its handler on the calling thread.
         */
        public Builder() {
            bubblePopupWindow = new BubblePopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Required: assemble() inflates and converts dp values with this context.
         */
        public Builder setContext(Context context) {
            bubblePopupWindow.context = context;
            return this;
        }

        /**
         * Shows the icon, and also selects the 240dp width cap and the 5 second auto-dismiss
         * delay.
         */
        public Builder isPictureExist(boolean pictureExist) {
            bubblePopupWindow.pictureExist = pictureExist;
            return this;
        }

        /**
         * Enables the 75dp tall layout with a 44dp icon and a visible title.
         */
        public Builder isBigPicture(boolean isBigPicture) {
            bubblePopupWindow.isBigPicture = isBigPicture;
            return this;
        }

        /**
         * Read when showAsDropDown runs, not in create().
         */
        public Builder autoDismiss(boolean needAutoDismiss) {
            bubblePopupWindow.needAutoDismiss = needAutoDismiss;
            return this;
        }

        /**
         * Shown by tv_custom in custom mode, and by tv_title only in big picture mode.
         */
        public Builder setTitle(CharSequence title) {
            bubblePopupWindow.title = title;
            return this;
        }

        public Builder setSubtitle(CharSequence subtitle) {
            bubblePopupWindow.subtitle = subtitle;
            return this;
        }

        public Builder setIconResId(int resId) {
            bubblePopupWindow.iconResId = resId;
            return this;
        }

        /**
         * In dp; converted to px for the bubble.
         */
        public Builder setRoundCorner(int roundCorner) {
            bubblePopupWindow.roundCorner = roundCorner;
            return this;
        }

        /**
         * Zero means none; a nonzero id overrides the theme background and, in the full layout,
         * the image URL.
         */
        public Builder setBackgroundImageResId(int resId) {
            bubblePopupWindow.backgroundImageResId = resId;
            return this;
        }

        /**
         * One of the NONE_ARROW to BOTTOM_ARROW constants; it picks both the arrow side and the
         * padding rules in the sizing listener.
         */
        public Builder setArrowPosition(int position) {
            bubblePopupWindow.arrowPosition = position;
            return this;
        }

        public Builder setArrowIndex(int index) {
            bubblePopupWindow.arrowIndex = index;
            return this;
        }

        /**
         * Passed to the bubble as given, without dp conversion.
         */
        public Builder setArrowMargin(int margin) {
            bubblePopupWindow.arrowMargin = margin;
            return this;
        }

        /**
         * Switches to the single tv_custom text view showing the title, skipping icon, subtitle,
         * arrow and sizing setup.
         */
        public Builder isCustomPicture(boolean customPicture) {
            bubblePopupWindow.isCustomPicture = customPicture;
            return this;
        }

        /**
         * In sp; 0 keeps the layout's size.
         */
        public Builder setTitleTextSize(int textSize) {
            bubblePopupWindow.titleTextSize = textSize;
            return this;
        }

        public Builder setSubtitleTextSize(int textSize) {
            bubblePopupWindow.subtitleTextSize = textSize;
            return this;
        }

        /**
         * Used only by the full layout, and only when no background resource id is set.
         */
        public Builder setImageUrl(String url) {
            bubblePopupWindow.imgUrl = url;
            return this;
        }

        /**
         * Chooses the simple layout with SimpleBubbleImageView; that path ignores the image URL.
         */
        public Builder useSimpleImageView(boolean useSimpleImageView) {
            bubblePopupWindow.useSimpleImageView = useSimpleImageView;
            return this;
        }

        /**
         * Builds the views from the options set so far and returns the same window; a second call
         * inflates and installs a fresh content view.
         */
        public BubblePopupWindow create() {
            bubblePopupWindow.assemble();
            return bubblePopupWindow;
        }
    }
}
