/*
 * Shows a dialog built entirely from an Options object. The constructor applies the cancel rules,
 * sets the layout and window flags, then runs initView to show buttons by model, wire their clicks
 * and optionally start a banner ad load, and reUiByBuilder to fill in texts, colours and images.
 * Each button tap calls the matching listener in Options and passes this dialog. Only the close
 * icon dismisses the dialog on its own, so confirm and cancel listeners must dismiss it themselves
 * if they want it closed.
 */
package com.quaveza.gcenter.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.cydarex.dialog.ForceDialog;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.ads.CpcAdManager;
import com.quaveza.gcenter.sdk.utils.GCViewTools;

/**
 * 自定义dialog
 */

public class GCenterAlterDialog extends ForceDialog {
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvOk;
    private TextView tvNo;
    private TextView tvConfirm;
    private ImageView ivClose;
    private ViewGroup bg;
    private Options options;
    /**
     * Reference to the dialog, passed to listeners from inside anonymous click handlers, where
     * this refers to the handler.
     */
    private GCenterAlterDialog gCenterDialog;
    private ViewGroup ad_container;

    /**
     * Receives the dialog and the view that was tapped.
     */
    public interface OnClickListener {
        void onClick(ForceDialog dialog, View view);
    }

    /**
     * Model picks the buttons: 1 shows one confirm button, 2 shows confirm and cancel, and 3 or
     * any other value shows none.
     */
    public static class Options {
        public static final int SINGLE_BOTTOM_MODEL = 1;
        public static final int DOUBLE_BOTTOM_MODEL = 2;
        public static final int NONE_BOTTOM_MODEL = 3;
        public boolean canceledOnTouchOutside = false;
        public boolean cancelable = true;
        public OnClickListener confirmClickListener = null;
        public OnClickListener cancelClickListener = null;
        public OnClickListener closeClickListener = null;
        public int model = DOUBLE_BOTTOM_MODEL;
        //是否加载横幅
        public boolean isShowBannerAd= true;

        public boolean isCloseVisible = false;
        @ColorRes
        public int titleColor = R.color.gc_dialog_title_color;
        @ColorRes
        public int descColor = R.color.gc_dialog_desc_color;
        @ColorRes
        public int confirmTvColor = R.color.white;
        @ColorRes
        public int cancelTvColor = R.color.gc_dialog_desc_color;
        @DrawableRes
        public int closeSrcID = R.mipmap.close;
        @DrawableRes
        public int bgSrcID = R.drawable.gc_bg_dialog_white;
        public String title = "温馨提示";
        public String message = "";
        public String cancelText = "取消";
        public String confirmText = "确定";
    }

    public GCenterAlterDialog(@NonNull Context context, @NonNull Options options) {
        super(context, R.style.AlphaDialog);
        // options must not be null. It is read here, before the null checks in initView.
        setCanceledOnTouchOutside(options.canceledOnTouchOutside);
        setCancelable(options.cancelable);
        setContentView(R.layout.gc_dlg_common);
        Window window = getWindow();
        if (window != null) {
            // With the decor padding and background cleared, the layout's own background from
            // bgSrcID is what shows.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Assigned before initView and reUiByBuilder, which both read it.
        this.gCenterDialog = this;
        this.options = options;
        initView();
        reUiByBuilder();
    }

    private void initView() {
        bg = (ViewGroup) findViewById(R.id.gc_dlg_bg);
        tvTitle = (TextView) findViewById(R.id.gc_dlg_tv_title);
        tvDesc = (TextView) findViewById(R.id.gc_dlg_tv_desc);
        tvOk = (TextView) findViewById(R.id.gc_dlg_bt_ok);
        tvNo = (TextView) findViewById(R.id.gc_dlg_bt_no);
        tvConfirm = (TextView) findViewById(R.id.gc_dlg_bt_confirm);
        ad_container=(ViewGroup) findViewById(R.id.ad_container);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        findViewById(R.id.line_space);
        if (options != null) {
            // Any model other than 1 or 2 hides all three buttons, the same as NONE_BOTTOM_MODEL.
            if (options.model == Options.SINGLE_BOTTOM_MODEL) {
                tvNo.setVisibility(View.GONE);
                tvOk.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.VISIBLE);
            } else if (options.model == Options.DOUBLE_BOTTOM_MODEL) {
                tvNo.setVisibility(View.VISIBLE);
                tvOk.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.GONE);
            } else {
                tvNo.setVisibility(View.GONE);
                tvOk.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.GONE);
            }
            ivClose.setVisibility(options.isCloseVisible ? View.VISIBLE : View.GONE);
        }
        // tvOk (double mode) and tvConfirm (single mode) both call confirmClickListener.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (options != null && options.confirmClickListener != null) {
                    options.confirmClickListener.onClick(gCenterDialog, view);
                }
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (options != null && options.cancelClickListener != null) {
                    options.cancelClickListener.onClick(gCenterDialog, view);
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (options != null && options.confirmClickListener != null) {
                    options.confirmClickListener.onClick(gCenterDialog, view);
                }
            }
        });
        // The dialog is cancelled first, then closeClickListener runs with the dialog that has
        // just been cancelled.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GCViewTools.cancelDialogSafe(gCenterDialog);
                if (options != null && options.closeClickListener != null) {
                    options.closeClickListener.onClick(gCenterDialog, view);
                }
            }
        });
        // The banner load starts during construction, before the dialog is shown.
        if(options!=null&&options.isShowBannerAd){
            loadBannerAd();
        }
    }

    private void loadBannerAd() {
        // Passes no callback, so the result of the banner load is not reported here.
        CpcAdManager.getInstance().showDialogBannerAd(ad_container,"exit",null);
    }

    /**
     * Runs after initView. Both confirm-style buttons share confirmText and confirmTvColor.
     */
    private void reUiByBuilder() {
        if (options != null) {
            bg.setBackgroundResource(options.bgSrcID);
            ivClose.setImageResource(options.closeSrcID);
            GCViewTools.setTextViewText(tvTitle, options.title);
            GCViewTools.setTextViewText(tvDesc, options.message);
            GCViewTools.setTextViewText(tvOk, options.confirmText);
            GCViewTools.setTextViewText(tvNo, options.cancelText);
            GCViewTools.setTextViewText(tvConfirm, options.confirmText);

            GCViewTools.setTextViewTextColor(tvTitle, options.titleColor);
            GCViewTools.setTextViewTextColor(tvDesc, options.descColor);
            GCViewTools.setTextViewTextColor(tvOk, options.confirmTvColor);
            GCViewTools.setTextViewTextColor(tvConfirm, options.confirmTvColor);
            GCViewTools.setTextViewTextColor(tvNo, options.cancelTvColor);
        }
    }

    /**
     * Both tracking hooks return null for this dialog.
     */
    @Override
    public String sensorsFlowName() {
        return null;
    }

    @Override
    public String sensorsFlowTargetUrl() {
        return null;
    }
}
