/*
 * Shows a bottom-anchored sheet of operations as a DialogFragment. onCreateView reads every
 * content and styling option from the arguments bundle and builds the view tree, choosing one of
 * four layouts: a vertical list, stacked horizontal rows, a single horizontal row, or a
 * four-column grid. onStart then sizes, positions, dims and animates the dialog window from fields
 * set through the chained setters, which onSaveInstanceState and onCreate carry across
 * re-creation. Item taps go to the BottomDialogClickCallBack as single clicks, or are collected
 * into a selection list in multi-select mode and delivered when the bottom button is tapped. Close
 * taps report a reason to the BottomDialogDismissListener, and the global FrameWorkUI dialog theme
 * supplies default colors that per-dialog bundle values override.
 */
package com.norvarel.framework.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.FrameWorkUI;
import com.norvarel.framework.ui.R;
import com.norvarel.framework.ui.callback.BottomDialogClickCallBack;
import com.norvarel.framework.ui.callback.BottomDialogDismissListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Window options (margin, size, dim, gravity, cancelability, animation) live in fields set before
 * showing. Content options come from the arguments bundle and are re-read on each view creation,
 * so only the window options go into the instance state.
 */
public class BottomOperationDialog extends DialogFragment {
    /**
     * Keys for the saved instance state; each pairs with one window field and must match between
     * onSaveInstanceState and onCreate.
     */
    private static final String MARGIN = "margin";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String DIM = "dim_amount";
    private static final String BOTTOM = "show_bottom";
    private static final String CANCEL = "out_cancel";
    private static final String ANIM = "anim_style";
    private static final String LAYOUT = "layout_id";

    /**
     * Margin is applied on both sides when width is 0 and as the bottom margin of the root view. A
     * nonzero value also makes the bottom divider transparent and narrows grid cells.
     */
    private int margin;
    /**
     * A width of 0 means full screen width minus the margins; a height of 0 means wrap content.
     */
    private int width;
    private int height;
    /**
     * Copied into the window's dimAmount in initParams.
     */
    private float dimAmount = 0.5f;
    /**
     * When true the window gets bottom gravity and, if no style was set, the default animation.
     */
    private boolean showBottom = true;
    /**
     * Handed to setCancelable in initParams.
     */
    private boolean outCancel = true;
    /**
     * Resolved to the default animation in initParams when left at 0 and showBottom is true.
     */
    @StyleRes
    private int animStyle;
    @LayoutRes
    protected int layoutId;

    /**
     * Reasons passed to BottomDialogDismissListener.onClickDismiss: 0 for the bottom button, 1 for
     * the cross icon and 2 for the back icon.
     */
    public final static int DISMISS_CLICK_CANCEL = 0;
    public final static int DISMISS_CLICK_CLOSE = 1;
    public final static int DISMISS_CLICK_BACK = 2;
    private BottomDialogClickCallBack bottomDialogClickCallBack;
    private BottomDialogDismissListener bottomDialogDismissListener;
    /**
     * These content fields are assigned in onCreateView, so they hold their bundle values only
     * after the view has been created.
     */
    private int backResId;
    private int crossResId;
    private String headline;
    private String description;
    private boolean showBack;
    /**
     * The initial true is overwritten in onCreateView, where an absent bundle key yields false.
     */
    private boolean canScrollVertical = true;
    private boolean canScrollHorizontal;
    private float dividerWidth;
    /**
     * Items ticked in multi-select mode, in tap order; handed to onMultiSelect when the bottom
     * button is tapped.
     */
    private List<DialogOperationBean> selects = new ArrayList<>();
    private int iconSize;
    private ValueAnimator valueAnimator;
    private int top;
    private float startY;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them. All
     * configuration therefore travels through arguments, setters or saved state.
     */
    @Deprecated
    public BottomOperationDialog() {
    }

    /**
     * The listener receives one of the DISMISS_CLICK constants just before a header icon or
     * bottom-button tap dismisses the dialog.
     */
    public void setBottomDialogDismissListener(BottomDialogDismissListener bottomDialogDismissListener) {
        this.bottomDialogDismissListener = bottomDialogDismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a title-less dialog style here, before the dialog is created, because setStyle has
        // no effect once the dialog exists.
        setStyle(STYLE_NO_TITLE, R.style.NiceDialog);
        // Only the window fields are restored here; the content options are read back from the
        // arguments, which the framework keeps across re-creation.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN);
            width = savedInstanceState.getInt(WIDTH);
            height = savedInstanceState.getInt(HEIGHT);
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            outCancel = savedInstanceState.getBoolean(CANCEL);
            animStyle = savedInstanceState.getInt(ANIM);
            layoutId = savedInstanceState.getInt(LAYOUT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every content option is read from the arguments bundle. A missing key falls back to
        // Bundle's default of 0, false or null, and the code below treats that value as "not set".
        View view = inflater.inflate(R.layout.dialog_bottom_operate, container, false);
        Bundle bundle = getArguments();
        float[] topCorners = bundle.getFloatArray("topCorners");
        float[] bottomCorners = bundle.getFloatArray("bottomCorners");
        // Both lists are stored as Serializable values; a non-empty items list takes priority over
        // moreItems further down.
        List<DialogOperationBean> items = (List<DialogOperationBean>) bundle.getSerializable("items");
        ItemsWrapper moreItems = (ItemsWrapper) bundle.getSerializable("moreItems");
        headline = bundle.getString("headline");
        description = bundle.getString("description");
        showBack = bundle.getBoolean("showBack");
        backResId = bundle.getInt("backResId");
        crossResId = bundle.getInt("crossResId");
        dividerWidth = bundle.getFloat("dividerWidth");
        canScrollVertical = bundle.getBoolean("canScrollVertical");
        canScrollHorizontal = bundle.getBoolean("canScrollHorizontal");
        iconSize = bundle.getInt("iconSize");
        boolean showDesDivider = bundle.getBoolean("showDesDivider", false);
        int descriptionTextColor = bundle.getInt("descriptionTextColor");
        int descriptionTextSize = bundle.getInt("descriptionTextSize");
        int headlineTextColor = bundle.getInt("headlineTextColor");
        int headlineTextSize = bundle.getInt("headlineTextSize");
        int cancelTextColor = bundle.getInt("cancelTextColor");
        int cancelTextSize = bundle.getInt("cancelTextSize");
        int[] desTextPaddings = bundle.getIntArray("desTextPaddings");
        int dividerMargin = bundle.getInt("dividerMargin");
        boolean multiSelected = bundle.getBoolean("multiSelected", false);
        boolean showBottomButton = bundle.getBoolean("showBottomButton", false);
        int bottomButtonHeight = bundle.getInt("bottomButtonHeight", 0);
        int topDividerColorResId = bundle.getInt("topDividerColorResId", 0);
        int bottomDividerColorResId = bundle.getInt("bottomDividerColorResId", 0);

        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        FrameLayout flHeadline = (FrameLayout) view.findViewById(R.id.fl_headline);
        FrameLayout flDescription = (FrameLayout) view.findViewById(R.id.fl_description);
        View viewDesDivider = view.findViewById(R.id.view_des_divider);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        View divider=view.findViewById(R.id.view_divider);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ImageView ivCross = (ImageView) view.findViewById(R.id.iv_cross);
        TextView tvHeadline = (TextView) view.findViewById(R.id.tv_headline);
        TextView tvDes = (TextView) view.findViewById(R.id.tv_des);

        // A zero height keeps the layout's own button height; any other value replaces it after
        // scaling through ScreenUtil.
        if(bottomButtonHeight!=0){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvCancel.getLayoutParams();
            layoutParams.height = ScreenUtil.dip2px(bottomButtonHeight);
            tvCancel.setLayoutParams(layoutParams);
        }

        // Theme colors are applied first so that per-dialog color resources set further down win
        // over them. A theme color of 0 counts as unset.
        if(FrameWorkUI.getInstance().getDialogTheme()!=null){
            if(FrameWorkUI.getInstance().getDialogTheme().getMainTextColorDark()!=0){
                tvHeadline.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMainTextColorDark());
                tvCancel.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMainTextColorDark());
            }
            if(FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark()!=0){
                tvDes.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark());
            }
        }

        // In multi-select mode the bottom button becomes the confirm action, so its label is
        // replaced with a fixed text.
        if (multiSelected) {
            tvCancel.setText("完成");
        }

        // Paddings are used only when exactly four values are given, in the left, top, right,
        // bottom order setPadding expects. Any other length keeps the layout padding.
        if (desTextPaddings != null && desTextPaddings.length == 4) {
            flDescription.setPadding(ScreenUtil.dp2px(desTextPaddings[0]), ScreenUtil.dp2px(desTextPaddings[1]), ScreenUtil.dp2px(desTextPaddings[2]), ScreenUtil.dp2px(desTextPaddings[3]));
        }

        if(showDesDivider){
            viewDesDivider.setVisibility(View.VISIBLE);
        }

        // Reads margin while building the view, before initParams runs. A nonzero margin makes the
        // divider above the bottom button transparent.
        if(margin!=0){
            divider.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }

        // Each close control reports its reason first and then dismisses, so the listener sees the
        // reason before onDismiss reaches the click callback.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialogDismissListener != null) {
                    bottomDialogDismissListener.onClickDismiss(DISMISS_CLICK_BACK);
                }
                dismiss();
            }
        });

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialogDismissListener != null) {
                    bottomDialogDismissListener.onClickDismiss(DISMISS_CLICK_CLOSE);
                }
                dismiss();
            }
        });

        // In multi-select mode the bottom button delivers the selected list before dismissing; in
        // single mode it only reports the reason and dismisses.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialogDismissListener != null) {
                    bottomDialogDismissListener.onClickDismiss(DISMISS_CLICK_CANCEL);
                }
                if (multiSelected) {
                    if (bottomDialogClickCallBack != null) {
                        bottomDialogClickCallBack.onMultiSelect(selects);
                    }
                }
                dismiss();
            }
        });

        if (backResId != 0) {
            ivBack.setImageResource(backResId);
        }

        if (crossResId != 0) {
            ivCross.setImageResource(crossResId);
        }

        // Without a headline, the bottom button and its divider are always shown. With a headline,
        // the header shows either a back or a cross icon, and the bottom button appears only if
        // showBottomButton is set.
        if (TextUtils.isEmpty(headline)) {
            flHeadline.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            if(cancelTextSize!=0){
                // Sizes from the bundle are applied in sp; 0 keeps the layout's size.
                tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize);
            }

            if(cancelTextColor!=0){
                // cancelTextColor is a color resource id resolved through the resources, whereas
                // theme values are applied directly as color ints.
                tvCancel.setTextColor(getResources().getColor(cancelTextColor));
            }
        } else {
            flHeadline.setVisibility(View.VISIBLE);
            if(showBottomButton){
                tvCancel.setVisibility(View.VISIBLE);
            }else{
                tvCancel.setVisibility(View.GONE);
            }
            divider.setVisibility(View.GONE);
            tvHeadline.setText(headline);

            if (showBack) {
                ivBack.setVisibility(View.VISIBLE);
                ivCross.setVisibility(View.GONE);
            } else {
                ivBack.setVisibility(View.GONE);
                ivCross.setVisibility(View.VISIBLE);
            }

            if(headlineTextSize!=0){
                tvHeadline.setTextSize(TypedValue.COMPLEX_UNIT_SP, headlineTextSize);
            }

            if(headlineTextColor!=0){
                tvHeadline.setTextColor(getResources().getColor(headlineTextColor));
            }
        }

        // TextUtils.isEmpty covers both null and empty, so either one hides the description block
        // entirely.
        if (TextUtils.isEmpty(description)) {
            flDescription.setVisibility(View.GONE);
        } else {
            flDescription.setVisibility(View.VISIBLE);
            tvDes.setText(description);

            if(descriptionTextSize!=0){
                tvDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, descriptionTextSize);
            }

            if(descriptionTextColor!=0){
                tvDes.setTextColor(getResources().getColor(descriptionTextColor));
            }
        }

        // moreItems is considered only when items is null or empty.
        if (items != null && !items.isEmpty()) {
            for (DialogOperationBean bean : items) {
                // Each row is inflated against llContainer with attachToRoot false, so its layout
                // params are LinearLayout ones, which the casts below rely on. The row is added
                // explicitly at the end of the loop.
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog, llContainer, false);
                LinearLayout llTextContent = (LinearLayout) inflate.findViewById(R.id.ll_content);
                TextView tvItem = (TextView) inflate.findViewById(R.id.tv_item);
                ImageView ivItem = (ImageView) inflate.findViewById(R.id.iv_item);
                View viewDivider = inflate.findViewById(R.id.view_divider);
                View ivChecked=inflate.findViewById(R.id.iv_checked);

                if(FrameWorkUI.getInstance().getDialogTheme()!=null && FrameWorkUI.getInstance().getDialogTheme().getMainDividerColorDark()!=0){
                    viewDesDivider.setBackgroundColor(FrameWorkUI.getInstance().getDialogTheme().getMainDividerColorDark());
                }
                if(FrameWorkUI.getInstance().getDialogTheme()!=null && FrameWorkUI.getInstance().getDialogTheme().getMainTextColorDark()!=0){
                    tvItem.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMainTextColorDark());
                }

                if(topDividerColorResId!=0){
                    viewDivider.setBackgroundColor(getResources().getColor(topDividerColorResId));
                }

                // The divider thickness is always set from dividerWidth, so a 0 from a missing key
                // gives a zero-height divider. A nonzero dividerMargin insets it equally on both
                // sides.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewDivider.getLayoutParams();
                layoutParams.height = ScreenUtil.dip2px(dividerWidth);
                if(dividerMargin!=0){
                    layoutParams.setMargins(ScreenUtil.dp2px(dividerMargin),0,ScreenUtil.dp2px(dividerMargin),0);
                }
                viewDivider.setLayoutParams(layoutParams);

                // A bean resId of 0 hides the icon, so text-only rows take no icon space.
                if (bean.getResId() == 0) {
                    ivItem.setVisibility(View.GONE);
                } else {
                    ivItem.setVisibility(View.VISIBLE);
                    ivItem.setImageResource(bean.getResId());
                }

                tvItem.setText(bean.getText());

                if(bean.getTextSize()!=0){
                    tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, bean.getTextSize());
                }

                // The text block sits in a FrameLayout. Centered items drop both side margins;
                // other items keep the layout's left margin unless the bean supplies one.
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) llTextContent.getLayoutParams();

                if (bean.isCenter()) {
                    layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
                    layoutParams1.leftMargin = 0;
                    layoutParams1.rightMargin = 0;
                } else {
                    if (bean.getLeftMargin() != 0) {
                        layoutParams1.leftMargin = ScreenUtil.dp2px(bean.getLeftMargin());
                    }
                }

                llTextContent.setLayoutParams(layoutParams1);

                if(bean.isBold()){
                    tvItem.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                // A bean text color overrides the theme color applied earlier in the loop.
                if(bean.getTextColor()!=0){
                    tvItem.setTextColor(getResources().getColor(bean.getTextColor()));
                }

                // Multi-select toggles the check mark and uses its visibility as the selection
                // state, so one tap adds the bean and a second tap removes it. Single mode
                // forwards the bean to onSingleClick without dismissing.
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (multiSelected) {
                            if (ivChecked.getVisibility()==View.VISIBLE) {
                                ivChecked.setVisibility(View.GONE);
                                selects.remove(bean);
                            } else {
                                ivChecked.setVisibility(View.VISIBLE);
                                selects.add(bean);
                            }
                        } else {
                            if (bottomDialogClickCallBack != null) {
                                bottomDialogClickCallBack.onSingleClick(bean);
                            }
                        }
                    }
                });
                llContainer.addView(inflate);
            }

            // The height check is posted so it runs after layout, once llContainer has a measured
            // height; before that getHeight returns 0. A list taller than dip2px(200) caps the
            // scroll view at that height; a shorter one leaves it wrapping its content.
            if(canScrollVertical){
                llContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if(llContainer.getHeight()>ScreenUtil.dip2px(200.0f)){
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                            layoutParams.height = ScreenUtil.dip2px(200.0f);
                            scrollView.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
        } else if (moreItems != null && !moreItems.getItems().isEmpty()) {
            // Several groups become stacked horizontal rows, one row per group, each with a top
            // divider except the first.
            if (moreItems.getItems().size() > 1) {
                boolean isFirst = true;
                for (List<DialogOperationBean> tempList : moreItems.getItems()) {
                    View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_dialog_horizontal, llContainer, false);
                    LinearLayout llContainerHorizontal = (LinearLayout) inflate.findViewById(R.id.ll_container_horizontal);
                    View viewDivider = inflate.findViewById(R.id.view_divider);

                    if(FrameWorkUI.getInstance().getDialogTheme()!=null && FrameWorkUI.getInstance().getDialogTheme().getMainDividerColorDark()!=0){
                        viewDivider.setBackgroundColor(FrameWorkUI.getInstance().getDialogTheme().getMainDividerColorDark());
                    }

                    if(topDividerColorResId!=0){
                        viewDivider.setBackgroundColor(getResources().getColor(topDividerColorResId));
                    }

                    // Each cell is inflated against its own row so its params are LinearLayout
                    // ones, which the width and icon casts below need.
                    for (DialogOperationBean bean : tempList) {
                        View inflateHorizontal = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog_horizontal, llContainerHorizontal, false);
                        TextView tvItem = (TextView) inflateHorizontal.findViewById(R.id.tv_item);
                        ImageView ivIcon = (ImageView) inflateHorizontal.findViewById(R.id.iv_icon);

                        tvItem.setText(bean.getText());

                        if(FrameWorkUI.getInstance().getDialogTheme()!=null && FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark()!=0){
                            tvItem.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark());
                        }

                        if (bean.getResId() != 0) {
                            ivIcon.setImageResource(bean.getResId());
                        }

                        // A custom cellWidth is used as a raw pixel width, unlike the scaled
                        // values elsewhere, and also gives the cell vertical padding.
                        if (bean.getCellWidth() != 0) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflateHorizontal.getLayoutParams();
                            layoutParams.width = bean.getCellWidth();
                            inflateHorizontal.setLayoutParams(layoutParams);

                            inflateHorizontal.setPadding(0, ScreenUtil.dp2px(24.0f), 0, ScreenUtil.dp2px(24.0f));
                        }

                        // An iconSize of 0 keeps the layout's icon size; the params are set back
                        // either way.
                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                        if(iconSize!=0){
                            layoutParams1.width = ScreenUtil.dip2px(iconSize);
                            layoutParams1.height = ScreenUtil.dip2px(iconSize);
                        }
                        ivIcon.setLayoutParams(layoutParams1);

                        inflateHorizontal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bottomDialogClickCallBack != null) {
                                    bottomDialogClickCallBack.onSingleClick(bean);
                                }
                            }
                        });

                        llContainerHorizontal.addView(inflateHorizontal);
                    }

                    // Hiding only the first row's divider leaves dividers between rows but none
                    // above the first row.
                    if (isFirst) {
                        viewDivider.setVisibility(View.GONE);
                        isFirst = false;
                    }
                    llContainer.addView(inflate);
                }
            } else if (canScrollHorizontal) {
                // A single group with canScrollHorizontal set becomes one row built like the
                // stacked rows, but without applying theme or resource divider colors.
                for (List<DialogOperationBean> tempList : moreItems.getItems()) {
                    View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_dialog_horizontal, llContainer, false);
                    LinearLayout llContainerHorizontal = (LinearLayout) inflate.findViewById(R.id.ll_container_horizontal);

                    for (DialogOperationBean bean : tempList) {
                        View inflateHorizontal = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog_horizontal, llContainerHorizontal, false);
                        TextView tvItem = (TextView) inflateHorizontal.findViewById(R.id.tv_item);
                        ImageView ivIcon = (ImageView) inflateHorizontal.findViewById(R.id.iv_icon);

                        tvItem.setText(bean.getText());

                        if(FrameWorkUI.getInstance().getDialogTheme()!=null && FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark()!=0){
                            tvItem.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark());
                        }

                        if (bean.getResId() != 0) {
                            ivIcon.setImageResource(bean.getResId());
                        }

                        if(bean.getCellWidth()!=0){
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflateHorizontal.getLayoutParams();
                            layoutParams.width = bean.getCellWidth();
                            inflateHorizontal.setLayoutParams(layoutParams);

                            inflateHorizontal.setPadding(0,ScreenUtil.dp2px(24.0f),0,ScreenUtil.dp2px(24.0f));
                        }

                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                        if(iconSize!=0){
                            layoutParams1.width = ScreenUtil.dip2px(iconSize);
                            layoutParams1.height = ScreenUtil.dip2px(iconSize);
                        }
                        ivIcon.setLayoutParams(layoutParams1);

                        inflateHorizontal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bottomDialogClickCallBack != null) {
                                    bottomDialogClickCallBack.onSingleClick(bean);
                                }
                            }
                        });

                        llContainerHorizontal.addView(inflateHorizontal);
                    }
                    llContainer.addView(inflate);
                }
            } else {
                // Otherwise the single group is drawn as a grid, and llContainer gets extra top
                // and bottom spacing. The cast assumes llContainer's parent is a FrameLayout in
                // the inflated layout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llContainer.getLayoutParams();
                layoutParams.topMargin=ScreenUtil.dp2px(12.0f);
                layoutParams.bottomMargin=ScreenUtil.dp2px(12.0f);
                llContainer.setLayoutParams(layoutParams);

                // Lay the single item group out as a grid, four cells per row
                List<DialogOperationBean> beans = moreItems.getItems().get(0);
                // counter counts cells in the current row: at 1 a new row LinearLayout is created
                // and added, and at 4 it resets. With six beans, beans 1 to 4 fill the first row
                // and beans 5 and 6 start a second, half-filled row.
                int counter = 0;
                LinearLayout linearLayout = null;
                for (final DialogOperationBean dialogOperationBean : beans) {
                    counter++;

                    if (counter == 1) {
                        linearLayout = new LinearLayout(getActivity());
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearParams.setMargins(ScreenUtil.dip2px(7.0f), 0, ScreenUtil.dip2px(7.0f), 0);
                        llContainer.addView(linearLayout, linearParams);
                    }

                    // linearLayout is never null here, because the first bean always sets counter
                    // to 1 and creates a row.
                    View inflateHorizontal = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog_horizontal, linearLayout, false);
                    inflateHorizontal.setPadding(0, ScreenUtil.dip2px(12.0f), 0, ScreenUtil.dp2px(12.0f));
                    TextView tvItem = (TextView) inflateHorizontal.findViewById(R.id.tv_item);
                    ImageView ivIcon = (ImageView) inflateHorizontal.findViewById(R.id.iv_icon);
                    tvItem.setText(dialogOperationBean.getText());

                    if(FrameWorkUI.getInstance().getDialogTheme()!=null && FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark()!=0){
                        tvItem.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark());
                    }

                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                    if(iconSize!=0){
                        layoutParams1.width = ScreenUtil.dip2px(iconSize);
                        layoutParams1.height = ScreenUtil.dip2px(iconSize);
                    }
                    ivIcon.setLayoutParams(layoutParams1);

                    if (dialogOperationBean.getResId() != 0) {
                        ivIcon.setImageResource(dialogOperationBean.getResId());
                    }

                    inflateHorizontal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bottomDialogClickCallBack != null) {
                                bottomDialogClickCallBack.onSingleClick(dialogOperationBean);
                            }
                        }
                    });

                    // Cell width is a quarter of the screen width minus the dialog margin and the
                    // row's side margin, both counted on each side. For example, with a device
                    // width of 1080 pixels and dip2px(margin + 7) returning 21, each cell is (1080
                    // - 42) / 4 = 259 pixels after integer division.
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) inflateHorizontal.getLayoutParams();
                    layoutParams2.width = (ScreenUtil.getDeviceWidth(getActivity()) - ScreenUtil.dip2px(margin + 7) * 2) / 4;
                    inflateHorizontal.setLayoutParams(layoutParams2);
                    linearLayout.addView(inflateHorizontal);

                    if (counter == 4) {
                        counter = 0;
                    }
                }
            }

            // For both moreItems layouts, a nonzero margin keeps the bottom divider transparent.
            // Otherwise the divider becomes a thin line whose fixed color is replaced by the theme
            // color and then by bottomDividerColorResId, so the last one set wins.
            if (margin != 0) {
                divider.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            } else {
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) divider.getLayoutParams();
                layoutParams1.height = ScreenUtil.dip2px(0.5f);
                divider.setLayoutParams(layoutParams1);
                divider.setBackgroundColor(Color.parseColor("#DFE1E3"));

                if(FrameWorkUI.getInstance().getDialogTheme()!=null && FrameWorkUI.getInstance().getDialogTheme().getMinorDividerColorDark()!=0){
                    divider.setBackgroundColor(FrameWorkUI.getInstance().getDialogTheme().getMinorDividerColorDark());
                }

                if(bottomDividerColorResId!=0){
                    divider.setBackgroundColor(getResources().getColor(bottomDividerColorResId));
                }
            }
        }

        // Runs after the built-in rows, so a view returned by createSpecialView appears last in
        // the container.
        View specialView = createSpecialView(llContainer);
        if (specialView != null) {
            llContainer.addView(specialView);
        }

        // RoundRectShape takes eight radii, an x and y pair each for top-left, top-right,
        // bottom-right and bottom-left. The default rounds only the two top corners of the content
        // panel.
        if (topCorners == null) {
            float radius = ScreenUtil.dp2px(getActivity(), 10.0f);
            topCorners = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        }
        RoundRectShape rr = new RoundRectShape(topCorners, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(Color.WHITE);
        llContent.setBackgroundDrawable(drawable);

        // By default the bottom button gets square corners. Both backgrounds are painted white
        // regardless of the theme.
        if (bottomCorners == null) {
            bottomCorners = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        }
        RoundRectShape rr1 = new RoundRectShape(bottomCorners, null, null);
        ShapeDrawable drawable1 = new ShapeDrawable(rr1);
        drawable1.getPaint().setColor(Color.WHITE);
        tvCancel.setBackgroundDrawable(drawable1);
        return view;
    }

    /**
     * Hook for subclasses: a non-null return is appended to llContainer after the items, and the
     * default adds nothing.
     */
    protected View createSpecialView(LinearLayout llContainer){
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        initParams();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves only the window fields. The callback and listener are not part of the state and
        // must be set again after re-creation.
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, margin);
        outState.putInt(WIDTH, width);
        outState.putInt(HEIGHT, height);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putBoolean(CANCEL, outCancel);
        outState.putInt(ANIM, animStyle);
        outState.putInt(LAYOUT, layoutId);
    }

    /**
     * Order matters here: the animation style is resolved before setWindowAnimations, and
     * setAttributes comes last so every change to lp reaches the window.
     */
    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            if (showBottom) {
                lp.gravity = Gravity.BOTTOM;
                if (animStyle == 0) {
                    animStyle = R.style.DefaultAnimation;
                }
            }

            // With width 0 the window spans the screen minus the margin on both sides. For
            // example, a device width of 1080 pixels and a margin converting to 48 pixels gives
            // 1080 - 96 = 984; a nonzero width ignores the margin for sizing.
            if (width == 0) {
                lp.width = ScreenUtil.getDeviceWidth(getActivity()) - ScreenUtil.dp2px(getActivity(), margin) * 2;
            } else {
                lp.width = ScreenUtil.dp2px(getActivity(), width);
            }

            // The root view's bottom margin lifts the panel off the screen edge by the same
            // margin. The cast assumes the parent gives it margin layout params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getView().getLayoutParams();
            layoutParams.setMargins(0,0,0,ScreenUtil.dip2px(margin));
            getView().setLayoutParams(layoutParams);

            if (height == 0) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                lp.height = ScreenUtil.dp2px(getActivity(), height);
            }
            window.setWindowAnimations(animStyle);
            window.setAttributes(lp);

        }
        // Applied on every start, so a changed outCancel takes effect the next time the dialog
        // starts.
        setCancelable(outCancel);
    }


    /**
     * Setters return this for chaining and only store values. The values take effect when
     * initParams runs in onStart, and margin is also read while the view is built.
     */
    public BottomOperationDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BottomOperationDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BottomOperationDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BottomOperationDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BottomOperationDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BottomOperationDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BottomOperationDialog setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /**
     * Removes any fragment tagged "dialog" in the same transaction and puts the show on the back
     * stack. Back navigation therefore pops the dialog, and a repeated call replaces the earlier
     * copy instead of stacking a second one.
     */
    public void show(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("dialog");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.addToBackStack(null);
        show(transaction, "dialog");
    }

    /**
     * Uses the current time in milliseconds as the tag, so each call adds a new instance without
     * removing earlier ones.
     */
    public BottomOperationDialog show(FragmentManager manager) {
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    public BottomOperationDialog setBottomDialogClickCallBack(BottomDialogClickCallBack bottomDialogClickCallBack) {
        this.bottomDialogClickCallBack = bottomDialogClickCallBack;
        return this;
    }

    /**
     * Every dismissal, whatever its cause, reaches the click callback's onDismiss after the
     * framework's own handling.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (bottomDialogClickCallBack != null) {
            bottomDialogClickCallBack.onDismiss(dialog);
        }
    }
}
