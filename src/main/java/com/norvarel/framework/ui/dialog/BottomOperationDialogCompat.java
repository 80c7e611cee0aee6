/*
 * Builds a bottom-sheet style operation dialog inside a Fragment, entirely from its arguments
 * Bundle, with a dimmed mask, a white rounded panel and a cancel button. onCreateView reads every
 * setting once, fills an optional headline and description header, then fills the shared
 * llContainer in one of three forms: a vertical list of items, several horizontal icon rows, or a
 * single icon row shown either unchanged or wrapped into a grid of four per line. Clicks go out
 * through a dismiss listener with a reason code and a click callback for single or multi-select
 * results, and then reach the clickButtonToDismiss hook that subclasses override. Subclasses also
 * supply an extra view through createSpecialView, and the public setters act on views built in
 * onCreateView, so they do nothing until that has run.
 */
package com.norvarel.framework.ui.dialog;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
 * description 底部弹框操作
 */
public abstract class BottomOperationDialogCompat extends Fragment {
    //取消点击返回补充
    public static final int DISMISS_CLICK_CANCEL = 0;
    //点击X或者对号返回补充
    public static final int DISMISS_CLICK_CLOSE = 1;
    //点击回退返回补充
    public static final int DISMISS_CLICK_BACK = 2;
    //背景灰色透明度
    private float dimAmount = 0.5f;
    //展示高度
    private int height;
    //底部弹框内容
    private LinearLayout llContainer;
    //分享面板内容
    private LinearLayout llSharePanel;
    //背景遮罩
    private View bgView;
    //是否展示底部
    private boolean showBottom = true;
    //是否外部点击取消
    private boolean outCancel = true;
    //是否可以上下滑动
    private boolean canScrollVertical = true;
    //如果是横向弹框，是否可以左右滑动
    private boolean canScrollHorizontal;
    //动画
    @StyleRes
    private int animStyle;
    //header
    private String headline;
    /**
     * Description text shown under the headline; an empty or missing value hides the description
     * block.
     */
    private String description;
    private int top;
    /**
     * Height of each list row divider in dp, converted with ScreenUtil.dip2px when the rows are
     * built; the Bundle default of 0 gives a zero-height divider.
     */
    private float dividerWidth;
    private int width;
    /**
     * With a headline shown, true shows the back icon and hides the cross icon, and false does the
     * reverse.
     */
    private boolean showBack;
    /**
     * Drawable resource for the back icon; 0 keeps the icon set by the layout.
     */
    private int backResId;
    private int crossResId;
    /**
     * Receives onSingleClick for list and panel taps, and onMultiSelect when the confirm button is
     * pressed in multi-select mode.
     */
    private BottomDialogClickCallBack bottomDialogClickCallBack;
    /**
     * Told which control closed the dialog, using one of the DISMISS_CLICK_* codes, before the
     * close hook runs.
     */
    private BottomDialogDismissListener bottomDialogDismissListener;
    /**
     * Beans checked in multi-select mode, in the order they were checked; each row click adds or
     * removes its bean so this list always matches the visible check marks.
     */
    private List<DialogOperationBean> selects = new ArrayList<>();
    private float startY;
    private ValueAnimator valueAnimator;
    /**
     * Read in onCreateView: a nonzero value makes the top divider transparent and is subtracted,
     * in dp on both sides, from the screen width when sizing grid cells.
     */
    private int margin;
    /**
     * Icon width and height in dp for panel cells; 0 keeps the size from the cell layout.
     */
    private int iconSize;

    /**
     * Set this before the user can tap, since the click handlers read the field at click time and
     * skip the call while it is null.
     */
    public void setBottomDialogDismissListener(BottomDialogDismissListener bottomDialogDismissListener){
        this.bottomDialogDismissListener = bottomDialogDismissListener;
    }

    /**
     * Layout resource open to subclasses; onCreateView here always inflates its own fixed dialog
     * layout instead.
     */
    @LayoutRes
    protected int layoutId;

    /**
     * Arguments must be set before the view is created, because they are read with no null check.
     * List items take precedence: moreItems is only used when items is null or empty, and
     * createSpecialView runs after either branch.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the Fragment machinery attaches the returned root
        // itself.
        View view = inflater.inflate(R.layout.dialog_bottom_compat,container,false);
        Bundle arguments = getArguments();
        // Each corner array holds eight radii in x,y pairs for top-left, top-right, bottom-right
        // and bottom-left, as RoundRectShape expects; a null array falls back to defaults near the
        // end of this method.
        float [] topCorners = arguments.getFloatArray("topCorners");
        float [] bottomCorners = arguments.getFloatArray("bottomCorners");
        // The items list is read back through Serializable, so it must be stored with
        // putSerializable under this key.
        List<DialogOperationBean> items = (List<DialogOperationBean>) arguments.getSerializable("items");
        ItemsWrapper moreItems = (ItemsWrapper) arguments.getSerializable("moreItems");
        headline = arguments.getString("headline");
        description = arguments.getString("description");
        showBack = arguments.getBoolean("showBack");
        backResId = arguments.getInt("backResId");
        crossResId = arguments.getInt("crossResId");
        dividerWidth = arguments.getFloat("dividerWidth");
        // Read with a default of false, so the field initialiser true is replaced by false unless
        // the caller puts this key.
        canScrollVertical = arguments.getBoolean("canScrollVertical");
        canScrollHorizontal = arguments.getBoolean("canScrollHorizontal");
        iconSize = arguments.getInt("iconSize");
        // The next six values are colour resource ids and text sizes in sp; 0 means keep the
        // layout or theme value.
        boolean showDesDivider = arguments.getBoolean("showDesDivider",false);
        int descriptionTextColor = arguments.getInt("descriptionTextColor");
        int descriptionTextSize = arguments.getInt("descriptionTextSize");
        int headlineTextColor = arguments.getInt("headlineTextColor");
        int headlineTextSize = arguments.getInt("headlineTextSize");
        int cancelTextColor = arguments.getInt("cancelTextColor");
        int cancelTextSize = arguments.getInt("cancelTextSize");
        // Description padding in dp in left, top, right, bottom order; it is applied only when
        // exactly four values are given.
        int [] desTextPaddings = arguments.getIntArray("desTextPaddings");
        int dividerMargin = arguments.getInt("dividerMargin");
        // Multi-select turns each list row into a checkbox and the bottom button into a confirm
        // that delivers the checked beans.
        boolean multiSelected = arguments.getBoolean("multiSelected",false);
        boolean showBottomButton = arguments.getBoolean("showBottomButton",false);
        // Bottom button height in dp; for example 48 becomes ScreenUtil.dip2px(48) pixels, while 0
        // keeps the height from the layout.
        int  bottomButtonHeight = arguments.getInt("bottomButtonHeight",0);
        // Colour resource ids for the row dividers and the divider above the bottom button; 0
        // means not set.
        int  topDividerColorResId = arguments.getInt("topDividerColorResId",0);
        int  bottomDividerColorResId = arguments.getInt("bottomDividerColorResId",0);
        bgView = view.findViewById(R.id.fst_view_background);
        llSharePanel = (LinearLayout) view.findViewById(R.id.fst_lin_panel);
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        final ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        FrameLayout flHeadline = (FrameLayout) view.findViewById(R.id.fl_headline);
        FrameLayout flDescription = (FrameLayout) view.findViewById(R.id.fl_description);
        View viewDesDivider = view.findViewById(R.id.view_des_divider);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        final View divider = view.findViewById(R.id.view_divider);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ImageView ivCross = (ImageView) view.findViewById(R.id.iv_cross);
        TextView tvHeadline = (TextView) view.findViewById(R.id.tv_headline);
        TextView tvDes = (TextView) view.findViewById(R.id.tv_des);
        // Only the height is changed; the width and weight from the layout stay as they are.
        if (bottomButtonHeight !=0){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvCancel.getLayoutParams();
            lp.height = ScreenUtil.dip2px(bottomButtonHeight);
            tvCancel.setLayoutParams(lp);
        }
        // Global theme colours are applied first, so headline, cancel and description colours
        // passed in the arguments, which are applied later, win over them.
        if (FrameWorkUI.getInstance().getDialogTheme() !=null){
            if (FrameWorkUI.getInstance().getDialogTheme().getMainTextColorDark() !=0){
                tvHeadline.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMainTextColorDark());
                tvCancel.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMainTextColorDark());
            }
            if (FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark() !=0){
                tvDes.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark());
            }
        }
        // The label replaces the cancel text; its click still reports DISMISS_CLICK_CANCEL, but it
        // also passes the selection on.
        if (multiSelected){
            tvCancel.setText("完成");
        }
        if (desTextPaddings !=null && desTextPaddings.length == 4){
            flDescription.setPadding(ScreenUtil.dp2px(desTextPaddings[0]),ScreenUtil.dp2px(desTextPaddings[1]),ScreenUtil.dp2px(desTextPaddings[2]),ScreenUtil.dp2px(desTextPaddings[3]));
        }
        if (showDesDivider){
            viewDesDivider.setVisibility(View.VISIBLE);
        }
        // Colour 0 is fully transparent, so the divider keeps its space in the layout but draws
        // nothing.
        if (margin !=0){
            //去除顶部灰线
            divider.setBackgroundColor(0);
        }
        // The back and cross icons report their own reason code and then call the same close hook,
        // which does nothing in this class.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialogDismissListener !=null){
                    bottomDialogDismissListener.onClickDismiss(DISMISS_CLICK_BACK);
                }
                clickButtonToDismiss();
            }
        });
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialogDismissListener !=null){
                    bottomDialogDismissListener.onClickDismiss(DISMISS_CLICK_CLOSE);
                }
                clickButtonToDismiss();
            }
        });
        // Order matters for listeners: the dismiss reason is reported first, then the multi-select
        // result, then the close hook.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialogDismissListener !=null){
                    bottomDialogDismissListener.onClickDismiss(DISMISS_CLICK_CANCEL);
                }
                if (multiSelected && bottomDialogClickCallBack !=null){
                    bottomDialogClickCallBack.onMultiSelect(selects);
                }
                clickButtonToDismiss();
            }
        });
        //遮罩点击
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A mask tap only reports DISMISS_CLICK_CANCEL and does not call
                // clickButtonToDismiss, so whatever hides the dialog here has to be done by the
                // listener.
                if (bottomDialogDismissListener !=null){
                    bottomDialogDismissListener.onClickDismiss(DISMISS_CLICK_CANCEL);
                }
            }
        });
        //回退按钮资源设置
        if (backResId !=0){
            // Both icon overrides are plain drawable resource ids, applied whether or not the icon
            // ends up visible.
            ivBack.setImageResource(backResId);
        }
        //关闭按钮资源设置
        if (crossResId !=0){
            ivCross.setImageResource(crossResId);
        }
        // Without a headline the header is hidden, the cancel button and top divider are shown,
        // and only the cancel text style can be changed; with a headline the cancel button appears
        // only when showBottomButton is true and the icon is chosen from showBack.
        if (TextUtils.isEmpty(headline)){
            flHeadline.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            //只有取消按钮的大小以及颜色修改
            if (cancelTextSize !=0){
                tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP,cancelTextSize);
            }
            if (cancelTextColor !=0){
                // The value is resolved through getResources().getColor, so it must be a colour
                // resource id rather than an ARGB value.
                tvCancel.setTextColor(getResources().getColor(cancelTextColor));
            }
        }else {
            flHeadline.setVisibility(View.VISIBLE);
            if (showBottomButton){
                tvCancel.setVisibility(View.VISIBLE);
            }else {
                tvCancel.setVisibility(View.GONE);
            }
            divider.setVisibility(View.GONE);
            tvHeadline.setText(headline);
            if (showBack){
                ivBack.setVisibility(View.VISIBLE);
                ivCross.setVisibility(View.GONE);
            }else {
                ivBack.setVisibility(View.GONE);
                ivCross.setVisibility(View.VISIBLE);
        }
            //如果存在标题，标题的效果修改
            if (headlineTextSize != 0){
                tvHeadline.setTextSize(TypedValue.COMPLEX_UNIT_SP,headlineTextSize);
            }
            if (headlineTextColor !=0){
                tvHeadline.setTextColor(getResources().getColor(headlineTextColor));
            }
        }
        // Description size and colour overrides follow the same 0 means unchanged rule, and the
        // colour is again a resource id.
        if (TextUtils.isEmpty(description)){
            flDescription.setVisibility(View.GONE);
        }else {
            flDescription.setVisibility(View.VISIBLE);
            tvDes.setText(description);
            if (descriptionTextSize != 0){
                tvDes.setTextSize(TypedValue.COMPLEX_UNIT_SP,descriptionTextSize);
            }
            if (descriptionTextColor != 0){
                tvDes.setTextColor(getResources().getColor(descriptionTextColor));
            }
        }
        // List mode: one row is inflated per bean into llContainer, in list order, and each row
        // keeps a final reference to its bean for its click handler.
        if (items!=null && !items.isEmpty()){
            //展示普通的bottom dialog
            for (final DialogOperationBean bean : items) {
                View childView = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog, llContainer, false);
                LinearLayout llTextContent = (LinearLayout)childView.findViewById(R.id.ll_content);
                final TextView tvItem = (TextView)childView.findViewById(R.id.tv_item);
                final ImageView ivItem = (ImageView)childView.findViewById(R.id.iv_item);
                View viewDivider = childView.findViewById(R.id.view_divider);
                final View ivChecked = childView.findViewById(R.id.iv_checked);
                // The theme divider colour goes to the description divider, not to the row
                // divider, and is set again on every pass of the loop with the same result.
                if (FrameWorkUI.getInstance().getDialogTheme() !=null && FrameWorkUI.getInstance().getDialogTheme().getMainDividerColorDark() !=0){
                    viewDesDivider.setBackgroundColor(FrameWorkUI.getInstance().getDialogTheme().getMainDividerColorDark());
                }
                if (FrameWorkUI.getInstance().getDialogTheme() !=null && FrameWorkUI.getInstance().getDialogTheme().getMainTextColorDark() !=0){
                    tvItem.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMainTextColorDark());
                }
                // A non-zero top divider colour resource recolours each row's own divider.
                if (topDividerColorResId !=0){
                    viewDivider.setBackgroundColor(getResources().getColor(topDividerColorResId));
                }
                // Each row divider is set to dividerWidth dp high and inset by dividerMargin dp on
                // its left and right.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewDivider.getLayoutParams();
                layoutParams.height = ScreenUtil.dip2px(dividerWidth);
                layoutParams.setMargins(ScreenUtil.dp2px(dividerMargin),0,ScreenUtil.dp2px(dividerMargin),0);
                viewDivider.setLayoutParams(layoutParams);

                //如果传入的是0，则隐藏分享的icon
                if (bean.getResId() == 0){
                    ivItem.setVisibility(View.GONE);
                }else {
                    ivItem.setVisibility(View.VISIBLE);
                    ivItem.setImageResource(bean.getResId());
                }
                tvItem.setText(bean.getText());
                if (bean.getTextSize() !=0){
                    tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP,bean.getTextSize());
                }
                // Centred rows clear both side margins; other rows keep the layout margins unless
                // the bean gives a left margin in dp.
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) llTextContent.getLayoutParams();
                if (bean.isCenter()){
                    layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
                    layoutParams1.leftMargin = 0;
                    layoutParams1.rightMargin = 0;
                }else {
                    if (bean.getLeftMargin() !=0){
                        layoutParams1.leftMargin = ScreenUtil.dp2px(bean.getLeftMargin());
                    }
                }
                llTextContent.setLayoutParams(layoutParams1);
                if (bean.isBold()){
                    tvItem.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                if (bean.getTextColor() !=0){
                    tvItem.setTextColor(getResources().getColor(bean.getTextColor()));
                }
                // In multi-select mode the check mark's visibility is the selection state: a
                // visible mark is hidden and the bean removed with List.remove, otherwise it is
                // shown and the bean added. In single mode the bean goes to onSingleClick and the
                // dialog is not closed by this class.
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (multiSelected){
                            if (ivChecked.getVisibility() == View.VISIBLE){
                                ivChecked.setVisibility(View.GONE);
                                selects.remove(bean);
                            }else {
                                ivChecked.setVisibility(View.VISIBLE);
                                selects.add(bean);
                            }
                        }else {
                            if (bottomDialogClickCallBack !=null){
                                bottomDialogClickCallBack.onSingleClick(bean);
                            }
                        }
                    }
                });
                llContainer.addView(childView);
            }
            //如果要处理滚动，限制ll_container外层scrollview的最大高度
            if (canScrollVertical){
                llContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if(llContainer.getHeight() > ScreenUtil.dip2px(200)){
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                            layoutParams.height = ScreenUtil.dip2px(200);
                            scrollView.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
        }else if (moreItems !=null && !moreItems.getItems().isEmpty()){
            //分享面板
            if (moreItems.getItems().size() > 1){
                // Panel mode with several rows: each inner list becomes one horizontal row, and
                // isFirst makes sure only the first row hides its top divider.
                boolean isFirst = true;
                for (final List<DialogOperationBean> item : moreItems.getItems()) {
                    View childView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_dialog_horizontal, llContainer, false);
                    final LinearLayout llContainerHorizontal = (LinearLayout)childView.findViewById(R.id.ll_container_horizontal);
                    View viewDivider = childView.findViewById(R.id.view_divider);
                    // The theme divider colour is set first and the topDividerColorResId colour,
                    // when present, overrides it.
                    if (FrameWorkUI.getInstance().getDialogTheme() !=null && FrameWorkUI.getInstance().getDialogTheme().getMainDividerColorDark() !=0){
                        viewDivider.setBackgroundColor(FrameWorkUI.getInstance().getDialogTheme().getMainDividerColorDark());
                    }
                    if (topDividerColorResId !=0){
                        viewDivider.setBackgroundColor(getResources().getColor(topDividerColorResId));
                    }
                    for (final DialogOperationBean bean : item) {
                        View childItemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog_horizontal, llContainerHorizontal, false);
                        TextView tvItem = (TextView)childItemView.findViewById(R.id.tv_item);
                        final ImageView ivIcon = (ImageView)childItemView.findViewById(R.id.iv_icon);
                        tvItem.setText(bean.getText());
                        if (FrameWorkUI.getInstance().getDialogTheme() !=null && FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark() !=0){
                            tvItem.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark());
                        }
                        if (bean.getResId() !=0){
                            ivIcon.setImageResource(bean.getResId());
                        }
                        // The cell width is used directly as pixels with no dp conversion, and a
                        // fixed cell also gets 24dp of padding above and below.
                        if (bean.getCellWidth()!=0){
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childItemView.getLayoutParams();
                            layoutParams.width = bean.getCellWidth();
                            childItemView.setLayoutParams(layoutParams);
                            childItemView.setPadding(0,ScreenUtil.dp2px(24),0,ScreenUtil.dp2px(24));
                        }

                        // The icon layout params are always written back, but their size changes
                        // only when iconSize is non-zero.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                        if (iconSize !=0){
                            layoutParams.width = ScreenUtil.dip2px(iconSize);
                            layoutParams.height = ScreenUtil.dip2px(iconSize);
                        }
                        ivIcon.setLayoutParams(layoutParams);

                        // Panel cells always report a single click, even when multiSelected is
                        // set.
                        childItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                    if (bottomDialogClickCallBack !=null){
                                        bottomDialogClickCallBack.onSingleClick(bean);
                                    }
                            }
                        });
                        llContainerHorizontal.addView(childItemView);
                    }
                    // Runs after the row's cells are added, so the first row is complete and then
                    // stops being first.
                    if (isFirst){
                        //第一行不需要分割线
                        viewDivider.setVisibility(View.GONE);
                        isFirst = false;
                    }
                    llContainer.addView(childView);
                }
            }else {
                //面板内容
                //如果是一行，需要看下是否需要水平滚动
                if (canScrollHorizontal){
                    // One row with horizontal scrolling: the list holds one row here, built the
                    // same way as the multi-row panel but with no divider handling.
                    for (final List<DialogOperationBean> item : moreItems.getItems()) {
                        View childView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_dialog_horizontal, llContainer, false);
                        LinearLayout llContainerHorizontal = (LinearLayout)childView.findViewById(R.id.ll_container_horizontal);
                        for (final DialogOperationBean bean : item) {
                            View childItemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog_horizontal, llContainerHorizontal, false);
                            TextView tvItem = (TextView)childItemView.findViewById(R.id.tv_item);
                            final ImageView ivIcon = (ImageView)childItemView.findViewById(R.id.iv_icon);
                            tvItem.setText(bean.getText());
                            if (FrameWorkUI.getInstance().getDialogTheme() !=null && FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark() !=0){
                                tvItem.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark());
                            }
                            if (bean.getResId() !=0){
                                ivIcon.setImageResource(bean.getResId());
                            }
                            if (bean.getCellWidth()!=0){
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childItemView.getLayoutParams();
                                layoutParams.width = bean.getCellWidth();
                                childItemView.setLayoutParams(layoutParams);
                                childItemView.setPadding(0,ScreenUtil.dp2px(24),0,ScreenUtil.dp2px(24));
                            }

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                            if (iconSize !=0){
                                layoutParams.width = ScreenUtil.dip2px(iconSize);
                                layoutParams.height = ScreenUtil.dip2px(iconSize);
                            }
                            ivIcon.setLayoutParams(layoutParams);

                            childItemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (bottomDialogClickCallBack !=null){
                                        bottomDialogClickCallBack.onSingleClick(bean);
                                    }
                                }
                            });
                            llContainerHorizontal.addView(childItemView);
                        }
                        llContainer.addView(childView);
                    }
                }else {
                    // One row without horizontal scrolling is wrapped into a grid, and the
                    // container gets 12dp above and below.
                    FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) llContainer.getLayoutParams();
                    containerLayoutParams.topMargin = ScreenUtil.dp2px(12);
                    containerLayoutParams.bottomMargin = ScreenUtil.dp2px(12);
                    llContainer.setLayoutParams(containerLayoutParams);
                    // The counter i is the cell's position in the current line: reaching 1 starts
                    // and adds a new line, and reaching 4 resets it; for example six beans give
                    // one line of four and a second line of two.
                    int i = 0;
                    LinearLayout llLine = null;
                    List<DialogOperationBean> item = moreItems.getItems().get(0);
                    for (final DialogOperationBean bean : item) {
                        i = i+ 1;
                        if (i == 1){
                            llLine = new LinearLayout(getActivity());
                            LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The 7dp side margins of each line match the 7dp taken from both
                            // sides in the cell width below.
                            linearLayoutLayoutParams.setMargins(ScreenUtil.dip2px(7),0,ScreenUtil.dip2px(7),0);
                            llContainer.addView(llLine, linearLayoutLayoutParams);
                        }
                        // The cell is inflated against the current line, which is never null here
                        // because the first bean always creates a line.
                        View childView = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog_horizontal, llLine, false);
                        childView.setPadding(0,ScreenUtil.dip2px(12),0,ScreenUtil.dp2px(12));
                        TextView tvItem = (TextView)childView.findViewById(R.id.tv_item);
                        ImageView ivIcon = (ImageView)childView.findViewById(R.id.iv_icon);
                        tvItem.setText(bean.getText());
                        if (FrameWorkUI.getInstance().getDialogTheme() !=null && FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark() !=0){
                            tvItem.setTextColor(FrameWorkUI.getInstance().getDialogTheme().getMinorTextColorDark());
                        }
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                        if (iconSize !=0){
                            layoutParams.width = ScreenUtil.dip2px(iconSize);
                            layoutParams.height = ScreenUtil.dip2px(iconSize);
                        }
                        ivIcon.setLayoutParams(layoutParams);
                        if (bean.getResId() !=0){
                            ivIcon.setImageResource(bean.getResId());
                        }
                        childView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bottomDialogClickCallBack !=null){
                                    bottomDialogClickCallBack.onSingleClick(bean);
                                }
                            }
                        });
                        //每行4个，按屏幕宽度平分
                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) childView.getLayoutParams();
                        // Four cells share the line's width; for example a 1080px wide screen at
                        // density 3 with margin 0 gives (1080 - 21*2) / 4 = 259px each, using
                        // integer division.
                        layoutParams2.width = (ScreenUtil.getDeviceWidth(getActivity()) - ScreenUtil.dip2px(margin + 7)*2)/4;
                        childView.setLayoutParams(layoutParams2);
                        llLine.addView(childView);
                        if (i == 4){
                            i=0;
                        }
                    }
                }
            }
            // In any panel mode the divider above the bottom button is 0.5dp high and gets a
            // default grey, then the theme minor divider colour, then bottomDividerColorResId,
            // with the last one set winning; a non-zero margin makes it transparent instead.
            if (margin !=0){
                //去除顶部灰线
                divider.setBackgroundColor(0);
            } else {
                LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
                dividerLayoutParams.height = ScreenUtil.dip2px(0.5f);
                divider.setLayoutParams(dividerLayoutParams);
                divider.setBackgroundColor(Color.parseColor("#DFE1E3"));
                if (FrameWorkUI.getInstance().getDialogTheme() !=null && FrameWorkUI.getInstance().getDialogTheme().getMinorDividerColorDark() !=0){
                    //颜色分割线
                    divider.setBackgroundColor(FrameWorkUI.getInstance().getDialogTheme().getMinorDividerColorDark());
                }
                if (bottomDividerColorResId !=0){
                    //颜色分割线
                    divider.setBackgroundColor(getResources().getColor(bottomDividerColorResId));
                }
            }
        }
        //添加一些特殊的其他view
        View childView = createSpecialView(llContainer);
        // The subclass view is added after all rows, so it is the last child of llContainer and
        // also counts as an index for setRowVisible; null adds nothing.
        if (childView!=null){
            llContainer.addView(childView);
        }
        // The default rounds the top-left and top-right corners by 10dp and leaves the bottom
        // corners square.
        if (topCorners ==null){
            topCorners = new float[]{ScreenUtil.dp2px(getActivity(),10),ScreenUtil.dp2px(getActivity(),10),ScreenUtil.dp2px(getActivity(),10), ScreenUtil.dp2px(getActivity(),10),0,0,0,0};
        }
        // With no inset or inner radii the shape is a filled rounded rectangle, painted white as
        // the panel background.
        RoundRectShape rr = new RoundRectShape(topCorners
                , null, null);
        ShapeDrawable mDrawable = new ShapeDrawable(rr);
        mDrawable.getPaint().setColor(Color.WHITE);
        llContent.setBackgroundDrawable(mDrawable);

        // The default all-zero bottom radii give the cancel button a square white background.
        if (bottomCorners ==null){
            bottomCorners = new float[]{0,0,0, 0,0,0,0,0};
        }
        RoundRectShape rr1 = new RoundRectShape(bottomCorners
                , null, null);
        ShapeDrawable mDrawable1 = new ShapeDrawable(rr1);
        mDrawable1.getPaint().setColor(Color.WHITE);
        tvCancel.setBackgroundDrawable(mDrawable1);
        return view;
    }

    /**
     * Called once from onCreateView with llContainer as the parent, after the rows are built; the
     * caller adds the returned view, so it must not already have a parent, and null means no extra
     * view.
     */
    protected abstract View createSpecialView(ViewGroup parent);

    /**
     * Hook run after the back, cross and cancel clicks, after the listener and callback have been
     * told; it is empty here, so subclasses decide how the dialog closes.
     */
    protected void clickButtonToDismiss(){
    }

    /**
     * Read at click time, like the dismiss listener, so it can be set or replaced after the view
     * exists.
     */
    public void setBottomDialogClickCallBack(BottomDialogClickCallBack bottomDialogClickCallBack) {
        this.bottomDialogClickCallBack = bottomDialogClickCallBack;
    }

    /**
     * The index counts direct children of llContainer: list rows, panel rows or grid lines, then
     * the special view if there is one; an index outside that range is ignored because getChildAt
     * returns null.
     */
    public void setRowVisible(int index,boolean visible){
        if (llContainer != null && llContainer.getChildAt(index) != null){
            llContainer.getChildAt(index).setVisibility(visible ? View.VISIBLE:View.GONE);
        }
    }

    /**
     * 设置背景
     */
    public void setBgViewVisible(int visible){
        // Takes a View visibility constant such as View.GONE; before onCreateView has run, bgView
        // is null and the call is ignored.
        if (bgView !=null){
            bgView.setVisibility(visible);
        }
    }

    /**
     * 设置背景
     */
    public void setBgViewAnimation(Animation animation){
        // The animation is attached to the mask rather than started by this call; a null animation
        // or a missing view is ignored.
        if (bgView !=null && animation !=null){
            bgView.setAnimation(animation);
        }
    }

    /**
     * 设置背景
     */
    public void setBgViewColor(int color){
        // Takes an ARGB colour value, unlike the colour arguments in the Bundle, which are
        // resource ids.
        if (bgView !=null){
            bgView.setBackgroundColor(color);
        }
    }

    /**
     * 设置分享面板展示
     */
    public void setSharePanelVisible(int visible){
        // Shows or hides the whole panel holding the header, rows and bottom button, leaving the
        // mask as it is.
        if (llSharePanel !=null){
            llSharePanel.setVisibility(visible);
        }
    }

    /**
     * Attaches an animation to the whole panel, in the same way setBgViewAnimation does for the
     * mask.
     */
    public void setSharePanelAnimation(Animation animation){
        if (llSharePanel !=null && animation !=null){
            llSharePanel.setAnimation(animation);
        }
    }
}
