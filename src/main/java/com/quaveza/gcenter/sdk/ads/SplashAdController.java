/*
 * Drives one splash ad through a small status machine, so the ad can be preloaded and then shown
 * once both the view and the loaded ad exist. proLoadSplashAd sets the status to no-need, loading
 * or failed, and on load stores the ad object. openSplashAd builds a SplashAdView and then acts on
 * the status: loaded binds the ad at once, loading waits for the load callback through
 * isAdShowCalled, not loaded starts the load itself, and no-need or failed hides. Events go to
 * EventReport and StartReportUtils. View show and hide are forwarded to the caller's listener, and
 * a hide also clears the view reference. The request factory comes from CpcAdManager, so its init
 * must run first.
 */
package com.quaveza.gcenter.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.IMultiAdObject;
import com.iclicash.advlib.core.IMultiAdRequest;
import com.norvarel.platform.log.LogUtils;
import com.quaveza.gcenter.sdk.interfaces.IGCViewStateListener;
import com.quaveza.gcenter.sdk.model.GCStartModel;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.single.GCConfigManager;
import com.quaveza.gcenter.sdk.utils.EventReport;
import com.quaveza.gcenter.sdk.utils.point.StartReportUtils;
import com.quaveza.gcenter.sdk.view.SplashAdView;

import java.lang.ref.WeakReference;

public class SplashAdController {
    private static final String TAG = SplashAdController.class.getSimpleName();
    private static final String pointEvent = "gcenter_splash_ad";

    private static final int STATUS_NO_NEED = 0; //服务端关闭广告
    private static final int STATUS_UN_LOAD = 1; //未开始加载
    private static final int STATUS_LOADING = 2; //正在加载
    private static final int STATUS_LOADED = 3; //加载成功
    private static final int STATUS_FAILED = 4; //加载失败

    /**
     * Set true when openSplashAd runs before the ad has loaded, so that onADLoaded binds the ad as
     * soon as it arrives; false makes onADLoaded only store the ad.
     */
    private boolean isAdShowCalled = false;//广告打开请求是否已经执行过
    private int status = STATUS_UN_LOAD; //0不需要加载  1未执行加载 2正在加载  3加载成功   4加载失败
    private SplashAdView splashAdView;
    private IGCViewStateListener stateListener;
    private IMultiAdObject splashAdObject = null;
    private WeakReference<Activity> activityRef;

    public void openSplashAd(Activity activity, IGCViewStateListener stateListener) {
        activityRef = new WeakReference<>(activity);
        // While a splash view is visible, a second call is refused with a hide message carrying
        // the existing view, and the new listener is not stored.
        if (splashAdView != null && splashAdView.getVisibility() == View.VISIBLE) {
            if (stateListener != null) {
                stateListener.hide(splashAdView, "当前已有一个开屏广告在播放");
            }
            return;
        }
        this.stateListener = stateListener;
        // STATUS_NO_NEED is set only by proLoadSplashAd when checkScreenEnable fails.
        if (status == STATUS_NO_NEED) {
            isAdShowCalled = false;
            if (this.stateListener != null) {
                this.stateListener.hide(splashAdView, "平台关闭广告播放入口");
            }
            LogUtils.i(TAG, "平台关闭广告播放入口");
            return;
        }

        //准备好了就直接显示
        if (status == STATUS_LOADED) {
            createSplashView(activity);
            isAdShowCalled = false;
            displaySplashAd();
            return;
        }

        //正在请求状态，只需生成空广告,等广告加载后回调时显示
        if (status == STATUS_LOADING) {
            createSplashView(activity);
            isAdShowCalled = true;
            return;
        }

        //未加载则直接加载
        if (status == STATUS_UN_LOAD) {
            // The view is created before the load starts, so it is already showing while the
            // request runs.
            createSplashView(activity);
            proLoadSplashAd();
            isAdShowCalled = true;
            return;
        }

        //其余状态是异常状态或者加载失败，直接关闭
        isAdShowCalled = false;
        if (this.stateListener != null) {
            this.stateListener.hide(splashAdView, "异常错误");
        }
        LogUtils.i(TAG, "广告打开失败");
    }

    private void createSplashView(Activity activity) {
        splashAdView = new SplashAdView(activity);
        SplashAdView.Options options = new SplashAdView.Options();
        if (GCConfigManager.getInstance().getGcStartModel() != null && GCConfigManager.getInstance().getGcStartModel().ad_config != null) {
            GCStartModel.Config adConfig = GCConfigManager.getInstance().getGcStartModel().ad_config;
            // A config value of zero or less keeps the Options default. For example, a
            // game_loading_time of 0 keeps the default exposure time, while 3000 replaces it.
            options.exposureTimeLong = adConfig.game_loading_time <= 0 ? options.exposureTimeLong : adConfig.game_loading_time;
            options.maxProgressRunTimeLong = adConfig.process_bar_time <= 0 ? options.maxProgressRunTimeLong : adConfig.process_bar_time;
            options.mCountDownCloseTime = adConfig.screen_ad_skip <= 0 ? options.mCountDownCloseTime : adConfig.screen_ad_skip;
        }
        splashAdView.show(activity, options, adViewStateListener);
    }

    /**
     * Closes and drops the current view; status and the loaded ad object are left as they are.
     */
    public void closeSplashAd() {
        if (splashAdView != null) {
            splashAdView.close();
            splashAdView = null;
        }
    }

    private void displaySplashAd() {
        if (splashAdObject != null) {
            if (splashAdView != null) {
                // The stored time lets the click handler measure how long after display the first
                // click came.
                StartReportUtils.getOutExtra().put("splash_ad_load", SystemClock.elapsedRealtime());
                StartReportUtils.adRecord("SplashAd", "view_ad_container", "show", 0);
                // Binding fails over to a hide with a message when the view or the ad object is
                // missing.
                splashAdObject.bindView(splashAdView.getContainer(), adEventListener);
            } else if (stateListener != null) {
                stateListener.hide(splashAdView, "广告显示容器为空");
            }
        } else if (stateListener != null) {
            stateListener.hide(splashAdView, "广告加载失败");
        }
    }

    private IMultiAdObject.ADEventListener adEventListener = new IMultiAdObject.ADEventListener() {

        @Override
        public void onAdClick() {
            EventReport.reportGCSDKADEvent(pointEvent, "click", GCConfigManager.getInstance().getGcStartModel().ad_config.screen_ad_slot);
            // Only the first click records timing. With the load stored at 10000 and a click at
            // 12500, adRecord gets 2500. If no load time was stored, the raw click time is
            // recorded.
            if (!StartReportUtils.getOutExtra().containsKey("splash_ad_click")) {
                long adClickTime = SystemClock.elapsedRealtime();
                Long loadTime = (Long) StartReportUtils.getOutExtra().get("splash_ad_load");
                if (loadTime == null) {
                    loadTime = 0L;
                }
                StartReportUtils.getOutExtra().put("splash_ad_click", adClickTime);//此处记录广告点击事件
                StartReportUtils.adRecord("SplashAd", "view_ad_container", "click", adClickTime - loadTime);
            }
        }

        @Override
        public void onADExposed() {
            EventReport.reportGCSDKADEvent(pointEvent, "display", GCConfigManager.getInstance().getGcStartModel().ad_config.screen_ad_slot);
        }

        @Override
        public void onAdFailed(String errorMsg) {
            EventReport.reportGCSDKADEvent(pointEvent, "error", GCConfigManager.getInstance().getGcStartModel().ad_config.screen_ad_slot);
            // A render error closes the view, but status and splashAdObject are kept.
            if (splashAdView != null) {
                splashAdView.close();
            }
        }

    };

    private IGCViewStateListener adViewStateListener = new IGCViewStateListener() {
        @Override
        public void show(View view, String msg) {
            if (stateListener != null) {
                stateListener.show(view, msg);
            }
        }

        @Override
        public void hide(View view, String msg) {
            if (stateListener != null) {
                stateListener.hide(view, msg);
            }
            // Clearing the view here means the next openSplashAd is not refused by the
            // visible-view check.
            splashAdView = null; //清空广告引用
        }
    };

    private static class Inner {
        private static SplashAdController controller = new SplashAdController();
    }

    /**
     * Detaches the view from its activity but keeps the reference, unlike closeSplashAd.
     */
    public void cancel() {
        if (splashAdView != null) {
            splashAdView.detachFormActivity();
        }
    }

    public static SplashAdController getInstance() {
        return Inner.controller;
    }

    /**
     * Public so the ad can be fetched ahead of openSplashAd; on loading it sets status to
     * STATUS_LOADING.
     */
    public void proLoadSplashAd() {
        if (!checkScreenEnable()) {
            status = STATUS_NO_NEED;
            return;
        }
        // Unlike the banner channels, this channel has no trailing caller slot segment.
        String adSplashChannel = "gmc." + GCBuildConfigManager.getAppPlatform() + "." + GCConfigManager.getInstance().getGcStartModel().ad_config.category + "." + GCBuildConfigManager.getGameAppId() + ".kp." + GCBuildConfigManager.getGameSource();
        final String slotId = GCConfigManager.getInstance().getGcStartModel().ad_config.screen_ad_slot;
        Bundle bundle = new Bundle();
        bundle.putString("channel", adSplashChannel);
        bundle.putString("user_label", GCConfigManager.getInstance().getUserLabel());
        AdRequestParam adRequestParam =
                new AdRequestParam.Builder()
                        .adslotID(slotId)
                        .gdtAppID(GCConfigManager.getInstance().getGcStartModel().ad_config.gdt_appid)
                        .adType(3)//广告类型 开屏广告 传3
                        .extraBundle(bundle)
                        .adLoadListener(new AdRequestParam.ADLoadListener() {
                            @Override
                            public void onADLoaded(IMultiAdObject adModel) {
                                status = STATUS_LOADED;
                                EventReport.reportGCSDKADEvent(pointEvent, "load_success", slotId);
                                splashAdObject = adModel;
                                // The ad is displayed from the load callback only when
                                // openSplashAd has already asked for it; otherwise the stored
                                // object waits for a later open.
                                if (isAdShowCalled) {
                                    displaySplashAd();
                                }
                            }

                            @Override
                            public void onAdFailed(String msg) {
                                // Only the status and a report change here; the state listener is
                                // not told about the failure.
                                status = STATUS_FAILED;
                                EventReport.reportGCSDKADEvent(pointEvent, "load_fail", slotId);
                            }
                        })
                        .build();
        if (CpcAdManager.getInstance().getFactory() != null) {
            IMultiAdRequest adRequest = CpcAdManager.getInstance().getFactory().createNativeMultiAdRequest();
            if (null != adRequest) {
                status = STATUS_LOADING;
                adRequest.invokeADV(adRequestParam);
                EventReport.reportGCSDKADEvent(pointEvent, "load_start", slotId);
                return;
            }
        }
        // Reached when the factory or the request is null; a later openSplashAd then hides with
        // its generic error.
        status = STATUS_FAILED;
    }

    /**
     * Besides non-null config, the screen slot must be non-empty and longer than four characters,
     * so a four-character slot switches the splash ad off.
     */
    private boolean checkScreenEnable() {
        return GCConfigManager.getInstance().getGcStartModel() != null && GCConfigManager.getInstance().getGcStartModel().ad_config != null && !TextUtils.isEmpty(GCConfigManager.getInstance().getGcStartModel().ad_config.screen_ad_slot) && GCConfigManager.getInstance().getGcStartModel().ad_config.screen_ad_slot.length() > 4;
    }

}
