/*
 * Loads and shows one splash ad through a small status machine on a shared singleton.
 * proLoadSplashAd checks the start config and builds a request with a channel string, the slot and
 * extra labels. It sends the request through the factory held by CpcAdManager and records the
 * resulting status. openSplashAd keeps the callback and a weak container, then acts on that
 * status: it shows a loaded ad at once, or sets isAdShowCalled so the load listener shows it on
 * arrival, or reports failure. Load, display, click and error events are reported under one event
 * name with the configured slot.
 */
package com.quaveza.gcenter.sdk.ads;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.IMultiAdObject;
import com.iclicash.advlib.core.IMultiAdRequest;
import com.norvarel.platform.log.LogUtils;
import com.quaveza.gcenter.sdk.interfaces.IAdSplashCallBack;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.single.GCConfigManager;
import com.quaveza.gcenter.sdk.utils.EventReport;

import java.lang.ref.WeakReference;

/**
 * 开屏广告帮助类
 */
public class SplashAdHelper {
    private static final String TAG = SplashAdHelper.class.getSimpleName();

    private static final int STATUS_NO_NEED = 0;//不需要闪屏广告
    private static final int STATUS_UN_LOAD = 1;//默认-还没有加载广告
    private static final int STATUS_LOADING = 2;//正在加载闪屏广告中
    private static final int STATUS_LOADED = 3;//已经加载成功闪屏广告
    private static final int STATUS_FAILED = 4;//加载闪屏广告失败

    private static final String pointEvent = "gcenter_splash_ad";

    /**
     * Only proLoadSplashAd and its load listener change this, and nothing resets it, so after a
     * load succeeds or fails a later openSplashAd reuses the same ad object or fails without
     * requesting again.
     */
    private int status = STATUS_UN_LOAD;//广告状态

    /**
     * Held weakly, so the singleton does not by itself keep the container view alive;
     * displaySplashAd reports failure if it has been collected.
     */
    private WeakReference<ViewGroup> adContainerRef;
    private IAdSplashCallBack callBack;
    private IMultiAdObject splashAdObject = null;//广告model

    //用于检测是否已经调用展示广告接口了
    private boolean isAdShowCalled = false;

    /**
     * Reads the slot from the start model on every event, so ad_config must still be non-null when
     * the ad SDK calls back; success is reported on exposure, not when bindView is called.
     */
    private IMultiAdObject.ADEventListener adEventListener = new IMultiAdObject.ADEventListener() {
        @Override
        public void onAdClick() {
            EventReport.reportGCSDKADEvent(pointEvent, "click", GCConfigManager.getInstance().getGcStartModel().ad_config.screen_ad_slot);
        }

        @Override
        public void onADExposed() {
            EventReport.reportGCSDKADEvent(pointEvent, "display", GCConfigManager.getInstance().getGcStartModel().ad_config.screen_ad_slot);
            if (null != callBack) {
                callBack.success();
            }
        }

        @Override
        public void onAdFailed(String s) {
            EventReport.reportGCSDKADEvent(pointEvent, "error", GCConfigManager.getInstance().getGcStartModel().ad_config.screen_ad_slot);
            if (null != callBack) {
                callBack.failure("开屏广告播放失败");
            }
        }
    };

    public static SplashAdHelper getInstance() {
        return Inner.controller;
    }

    /**
     * A null container stores the callback but neither loads, shows nor reports anything; each
     * call replaces the callback used by any pending load.
     */
    public void openSplashAd(ViewGroup container, IAdSplashCallBack callBack) {
        this.callBack = callBack;
        if (null != container) {
            adContainerRef = new WeakReference<>(container);
            if (status == STATUS_NO_NEED) {//服务器提示不需要闪屏广告
                {
                    isAdShowCalled = false;
                    if (null != callBack) {
                        callBack.failure("开屏广告播放失败");
                    }
                    adContainerRef.clear();
                    LogUtils.i(TAG, "服务器返回不需要闪屏");
                }
            } else if (status == STATUS_LOADED) {//广告已经加载好
                isAdShowCalled = false;
                displaySplashAd();
            } else if (status == STATUS_LOADING) {//广告正在加载中
                // A request is already in flight, so only mark that display is wanted; onADLoaded
                // or onAdFailed finishes the call.
                isAdShowCalled = true;
            } else if (status == STATUS_UN_LOAD) {
                isAdShowCalled = true;
                // proLoadSplashAd can leave status at NO_NEED or FAILED without a request, because
                // the config is missing or there is no factory or request object, so the status is
                // checked right after it returns.
                proLoadSplashAd();
                // If the load listener already failed synchronously it cleared isAdShowCalled, so
                // this check keeps the callback from being failed twice.
                if (isAdShowCalled && (status == STATUS_NO_NEED || status == STATUS_FAILED)) {
                    isAdShowCalled = false;
                    if (null != callBack) {
                        callBack.failure("开屏广告播放失败");
                    }
                }
            } else {
                // Reached for STATUS_FAILED, because a failed load is not retried here.
                isAdShowCalled = false;
                if (null != callBack) {
                    callBack.failure("开屏广告播放失败");
                }
                LogUtils.i(TAG, "广告打开失败");
            }
        }
    }

    /**
     * 显示开屏广告
     */
    private void displaySplashAd() {
        if (null != splashAdObject) {
            if (null != adContainerRef && adContainerRef.get() != null) {
                splashAdObject.bindView(adContainerRef.get(), adEventListener);
            } else {
                if (null != callBack) {
                    callBack.failure("开屏广告播放失败");
                }
            }
        } else if (null != callBack) {
            callBack.failure("开屏广告播放失败");
        }
    }

    /**
     * 取消
     */
    public void cancel() {
    }

    /**
     * 预加载开屏广告
     */
    public void proLoadSplashAd() {
        // No start model, no ad_config or an empty slot means no splash ad is wanted, and no
        // request is made.
        if (!checkScreenEnable()) {
            status = STATUS_NO_NEED;
            return;
        }

        // For example, platform "android", category "c", game id "123" and source "s" give
        // "gmc.android.c.123.kp.s".
        String channel = "gmc." + GCBuildConfigManager.getAppPlatform() + "." + GCConfigManager.getInstance().getGcStartModel().ad_config.category
                + "." + GCBuildConfigManager.getGameAppId() + ".kp." + GCBuildConfigManager.getGameSource();

        final String slotId = GCConfigManager.getInstance().getGcStartModel().ad_config.screen_ad_slot;

        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);
        bundle.putString("user_label", GCConfigManager.getInstance().getUserLabel());

        final AdRequestParam requestParams = new AdRequestParam.Builder().adslotID(slotId).gdtAppID(GCConfigManager.getInstance().getGcStartModel().ad_config.gdt_appid)
                .adType(6).extraBundle(bundle).adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject iMultiAdObject) {
                        // If openSplashAd has not asked for display yet, the object waits here
                        // until openSplashAd finds STATUS_LOADED.
                        status = STATUS_LOADED;
                        EventReport.reportGCSDKADEvent(pointEvent, "load_success", slotId);
                        splashAdObject = iMultiAdObject;
                        if (isAdShowCalled) {
                            displaySplashAd();
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        status = STATUS_FAILED;
                        EventReport.reportGCSDKADEvent(pointEvent, "load_fail", slotId);
                        if (isAdShowCalled) {
                            isAdShowCalled = false;
                            if (null != callBack) {
                                callBack.failure("开屏广告播放失败");
                            }
                        }
                    }
                }).build();
        if (CpcAdManager.getInstance().getFactory() != null) {
            IMultiAdRequest splashAdMultiRequest = CpcAdManager.getInstance().getFactory().createNativeMultiAdRequest();
            if (splashAdMultiRequest != null) {
                // Set before invokeADV so that a listener firing during that call sets LOADED or
                // FAILED afterwards rather than being overwritten by LOADING.
                status = STATUS_LOADING;
                splashAdMultiRequest.invokeADV(requestParams);
                EventReport.reportGCSDKADEvent(pointEvent, "load_start", slotId);
                return;
            }
        }
        // Reached only when the factory or the request object is null.
        status = STATUS_FAILED;
    }

    /**
     * 判断开屏广告配置是否生效
     */
    private boolean checkScreenEnable() {
        if (null == GCConfigManager.getInstance().getGcStartModel() || null == GCConfigManager.getInstance().getGcStartModel().ad_config
                || TextUtils.isEmpty(GCConfigManager.getInstance().getGcStartModel().ad_config.screen_ad_slot)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The holder creates the instance when getInstance first touches Inner, relying on the JVM's
     * class initialisation for one shared instance.
     */
    private static class Inner {
        private static SplashAdHelper controller = new SplashAdHelper();
    }
}
