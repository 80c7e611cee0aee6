/*
 * Requests rewarded-video and banner ads from the ad library through a process-wide singleton, and
 * passes the library's load, show and playback events to the caller's callback while reporting
 * each one through EventReport. init must run first: it keeps a weak reference to the context,
 * obtains the ICliFactory, registers a component callback that builds AdVideoView instances, and
 * starts the player library download. Each show method first checks that the server start model
 * holds a non-empty slot ID. It then builds a channel string and an extra Bundle, packs them with
 * listeners into an AdRequestParam, and invokes that on a request created from getFactory.
 * SplashAdController also takes its request factory from this singleton.
 */
package com.quaveza.gcenter.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.ICliFactory;
import com.iclicash.advlib.core.IMultiAdObject;
import com.iclicash.advlib.core.IMultiAdRequest;
import com.iclicash.advlib.trdparty.components.Components;
import com.cydarex.media.player.download.SoDownLoadManagerInner;
import com.norvarel.platform.log.LogUtils;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoCallBack;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.single.GCConfigManager;
import com.quaveza.gcenter.sdk.utils.EventReport;
import com.quaveza.gcenter.sdk.utils.GCenterAppTools;
import com.quaveza.gcenter.sdk.view.AdVideoView;

import java.lang.ref.WeakReference;

/**
 * The single shared instance is reached through getInstance; factory and contextWeakReference are
 * read and written without any locking.
 */
public class CpcAdManager {

    private static String TAG = CpcAdManager.class.getSimpleName();
    /**
     * Key under which each request's channel string is stored in the extra Bundle that goes to the
     * ad library.
     */
    private static String KEY_CHANNEL = "channel";
    private ICliFactory factory;
    /**
     * Held weakly so the singleton does not keep the context alive; getFactory uses it to obtain
     * the factory again when factory is still null.
     */
    private WeakReference<Context> contextWeakReference;

    /**
     * Holder class: the instance is created when getInstance first touches Inner, and JVM class
     * initialisation makes that happen exactly once.
     */
    private static class Inner {
        private static CpcAdManager instance = new CpcAdManager();
    }

    public static CpcAdManager getInstance() {
        return Inner.instance;
    }

    public void init(Context context) {
        contextWeakReference = new WeakReference<>(context);
        // A null version name falls back to "1"; getFactory applies the same fallback to an empty
        // name as well.
        factory = ICliFactory.obtainInstance(context, GCenterAppTools.getVersionName(context) == null ? "1" : GCenterAppTools.getVersionName(context));

        // The callback returns a new AdVideoView built on the first parameter when that parameter
        // is a Context, and returns null when there are no parameters or the first one is not a
        // Context.
        Components.getInstance().putComponents(AdVideoView.TAG, new Components.ComponentCallback() {
            @Override
            public <T> T newInstance(Object... params) {

                if (params != null && params.length > 0 && params[0] instanceof Context) {
                    Context mContext = (Context) params[0];
                    return (T) new AdVideoView(mContext);
                }

                return null;
            }
        });
        //下载播放器SO
        SoDownLoadManagerInner.getInstance().QkmDownLoadPlayerSo();
    }

    /**
     * Returns the factory from init. If that is null, it retries ICliFactory.obtainInstance while
     * the saved context is still alive. It stays null if init never ran or the context has been
     * collected, and every caller then takes its failure path.
     */
    public ICliFactory getFactory() {
        if (factory == null && contextWeakReference != null && contextWeakReference.get() != null) {
            Context context = contextWeakReference.get();
            factory = ICliFactory.obtainInstance(context, TextUtils.isEmpty(GCenterAppTools.getVersionName(context)) ? "1" : GCenterAppTools.getVersionName(context));
        }
        return factory;
    }

    /**
     * Callback order on the normal path: onAdLoadStart just before the request is invoked, then
     * onAdLoadSuccess or onAdLoadFailure from the load listener, then onAdShow, onAdComplete,
     * onAdError or onAdClose from the video listener. On success the video is shown at once, with
     * no separate show step.
     */
    public void showRewardVideoAd(final Activity activity, RewardVideoOption option, final IAdRewardVideoCallBack adVideoCallBack) {
        if (!checkRewardAdEnable()) {
            LogUtils.i(TAG, "服务未下发视频广告ID");
            if (adVideoCallBack != null) {
                adVideoCallBack.onAdLoadFailure("加载失败：广告位ID为空");
            }
            return;
        }
        // Captured as a final local so every listener below reports events under the same slot ID.
        final String adVideoAdSlotId = GCConfigManager.getInstance().getGcStartModel().ad_config.video_ad_slot;
        // With platform "android", category "game", app id "123" and source "abc", this gives
        // "gmc.android.game.123.sp.abc.sp_".
        String adRewardVideoChannel = "gmc." + GCBuildConfigManager.getAppPlatform() + "." + GCConfigManager.getInstance().getGcStartModel().ad_config.category + "." + GCBuildConfigManager.getGameAppId() + ".sp." + GCBuildConfigManager.getGameSource() + ".sp_";

        Bundle bundle = new Bundle();
        // The option's index is appended to the channel, so index 2 gives "...sp.abc.sp_2"; a null
        // option leaves the channel ending in "sp_".
        bundle.putString(KEY_CHANNEL, adRewardVideoChannel + (option != null ? option.index : ""));
        bundle.putString("user_label", GCConfigManager.getInstance().getUserLabel());

        // Rewarded video uses ad type 4 here, while both banner paths and the splash ad use type
        // 3.
        AdRequestParam adRequestParam =
                new AdRequestParam.Builder()
                        .adslotID(GCConfigManager.getInstance().getGcStartModel().ad_config.video_ad_slot)
                        .gdtAppID(GCConfigManager.getInstance().getGcStartModel().ad_config.gdt_appid)
                        .adType(4)//广告类型
                        .bannerSize(100, 200)
                        .adLoadListener(new AdRequestParam.ADLoadListener() {
                            @Override
                            public void onADLoaded(final IMultiAdObject object) {
                                if (adVideoCallBack != null) {
                                    adVideoCallBack.onAdLoadSuccess();
                                }
                                // runOnUiThread makes showRewardVideo run on the activity's UI
                                // thread, whatever thread delivers onADLoaded. If the object or
                                // the activity is null, nothing is shown.
                                if (object != null && activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            object.showRewardVideo(activity);
                                        }
                                    });

                                }
                                // load_success is reported even when nothing was shown because the
                                // object or the activity was null.
                                EventReport.reportGCSDKADEvent("gcenter_video_ad", "load_success", adVideoAdSlotId);
                            }

                            @Override
                            public void onAdFailed(String msg) {
                                if (adVideoCallBack != null) {
                                    adVideoCallBack.onAdLoadFailure("加载失败：" + msg);
                                }
                                EventReport.reportGCSDKADEvent("gcenter_video_ad", "load_fail", adVideoAdSlotId);
                            }
                        })
                        .adRewardVideoListener(new AdRequestParam.ADRewardVideoListener() {

                            @Override
                            public void onAdShow(Bundle bundle) {
                                EventReport.reportGCSDKADEvent("gcenter_video_ad", "display", adVideoAdSlotId);
                                if (adVideoCallBack != null) {
                                    adVideoCallBack.onAdShow();
                                }

                            }

                            // Click, reward and skip only print and report an event; the caller's
                            // callback gets no notice of them.
                            @Override
                            public void onAdClick(Bundle bundle) {
                                System.out.print("onAdClick");
                                EventReport.reportGCSDKADEvent("gcenter_video_ad", "click", adVideoAdSlotId);
                            }

                            @Override
                            public void onAdClose(Bundle bundle) {
                                if (adVideoCallBack != null) {
                                    adVideoCallBack.onAdClose();
                                }
                                EventReport.reportGCSDKADEvent("gcenter_video_ad", "close", adVideoAdSlotId);
                            }

                            @Override
                            public void onVideoComplete(Bundle bundle) {
                                if (adVideoCallBack != null) {
                                    adVideoCallBack.onAdComplete();
                                }
                                EventReport.reportGCSDKADEvent("gcenter_video_ad", "complete", adVideoAdSlotId);

                            }

                            @Override
                            public void onVideoError(Bundle bundle) {
                                if (adVideoCallBack != null) {
                                    // The failure text passed to the caller includes the error
                                    // bundle's toString.
                                    adVideoCallBack.onAdError("播放失败：" + bundle.toString());
                                }
                                EventReport.reportGCSDKADEvent("gcenter_video_ad", "error", adVideoAdSlotId);
                            }

                            @Override
                            public void onReward(Bundle bundle) {
                                System.out.print("onReward");
                                EventReport.reportGCSDKADEvent("gcenter_video_ad", "reward", adVideoAdSlotId);
                            }

                            @Override
                            public void onSkippedVideo(Bundle bundle) {
                                System.out.print("onSkippedVideo");
                                EventReport.reportGCSDKADEvent("gcenter_video_ad", "skip", adVideoAdSlotId);
                            }
                        })
                        .extraBundle(bundle)
                        .build();
        // If the factory or the created request is null, control falls through to the failure
        // callback, and neither onAdLoadStart nor the load_start event fires.
        if (getFactory() != null) {
            IMultiAdRequest adRequest = getFactory().createNativeMultiAdRequest();
            Log.e("CpcAdManager", adRequest == null ? "K" : "H");
            if (null != adRequest) {
                if (adVideoCallBack != null) {
                    adVideoCallBack.onAdLoadStart();
                }
                adRequest.invokeADV(adRequestParam);
                EventReport.reportGCSDKADEvent("gcenter_video_ad", "load_start", adVideoAdSlotId);
                return;
            }
        }
        if (adVideoCallBack != null) {
            adVideoCallBack.onAdLoadFailure("加载失败：记载器初始化失败");
        }
    }

    /**
     * Loads a banner into the caller's container using the server's banner_ad_slot. The caller's
     * gCenterSlotId goes only into the channel, after a ".kp." segment, e.g.
     * "gmc.android.game.123.kp.abc.home".
     */
    public void showBannerAd(@NonNull final ViewGroup adContainer, final String gCenterSlotId, final IAdBannerCallBack bannerCallBack) {
        if (!checkBannerAdEnable()) {
            if (bannerCallBack != null) {
                bannerCallBack.onAdLoadFailure("加载失败：广告位ID为空");
                Log.i(TAG, "服务未下发Banner广告的栏位ID");
            }
            return;
        }
        String adBannerChannel = "gmc." + GCBuildConfigManager.getAppPlatform() + "." + GCConfigManager.getInstance().getGcStartModel().ad_config.category + "." + GCBuildConfigManager.getGameAppId() + ".kp." + GCBuildConfigManager.getGameSource() + "." + gCenterSlotId;
        loadAndShowBannerAd(adContainer, 3, GCConfigManager.getInstance().getGcStartModel().ad_config.banner_ad_slot, adBannerChannel, bannerCallBack, "gcenter_banner_ad");
    }

    /**
     * Same as showBannerAd, but the slot ID comes from the "paster_slotId" extra of the ad config.
     * Its channel uses ".dl." in place of ".kp.", and events are reported under
     * "gcenter_dialog_banner_ad".
     */
    public void showDialogBannerAd(@NonNull final ViewGroup adContainer, final String gCenterSlotId, final IAdBannerCallBack bannerCallBack) {
        if (!checkBannerDlgEnable()) {
            if (bannerCallBack != null) {
                bannerCallBack.onAdLoadFailure("加载失败：广告位ID为空");
                Log.i(TAG, "服务未下发Banner广告的栏位ID");
            }
            return;
        }
        String adDialogAdSlotId = GCConfigManager.getInstance().getGcStartModel().ad_config.getExtra("paster_slotId");
        String adDialogAdChannel = "gmc." + GCBuildConfigManager.getAppPlatform() + "." + GCConfigManager.getInstance().getGcStartModel().ad_config.category + "." + GCBuildConfigManager.getGameAppId() + ".dl." + GCBuildConfigManager.getGameSource() + "." + gCenterSlotId;
        loadAndShowBannerAd(adContainer, 3, adDialogAdSlotId, adDialogAdChannel, bannerCallBack, "gcenter_dialog_banner_ad");
    }

    /**
     * Shared loader for both banner kinds. pointEvent is the event name under which every stage is
     * reported. The slot is checked again here because callers can pass any slotId directly.
     */
    public void loadAndShowBannerAd(final ViewGroup adContainer, int adType, String slotId, String adBannerChannel, final IAdBannerCallBack bannerCallBack,final String pointEvent) {

        if (TextUtils.isEmpty(slotId)) {
            if (bannerCallBack != null) {
                bannerCallBack.onAdLoadFailure("加载失败：广告位ID为空");
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHANNEL, adBannerChannel);
        bundle.putString("user_label", GCConfigManager.getInstance().getUserLabel());
        // Final copy so the anonymous listeners can report the slot ID.
        final String finalSlotId = slotId;
        AdRequestParam adRequestParam =
                new AdRequestParam.Builder()
                        .adslotID(slotId)
                        .gdtAppID(GCConfigManager.getInstance().getGcStartModel().ad_config.gdt_appid)
                        .adType(adType)//广告类型
                        .extraBundle(bundle)
                        .adLoadListener(new AdRequestParam.ADLoadListener() {
                            @Override
                            public void onADLoaded(IMultiAdObject adModel) {
                                EventReport.reportGCSDKADEvent(pointEvent, "load_success", finalSlotId);
                                if (bannerCallBack != null) {
                                    bannerCallBack.onAdLoadSuccess();
                                }
                                // The container is made visible before binding. If it is null,
                                // success is still reported and called back, but no view is bound.
                                if (adContainer != null) {
                                    if (adContainer.getVisibility() != View.VISIBLE) {
                                        adContainer.setVisibility(View.VISIBLE);
                                    }
                                    // bindView renders the ad into the container. The listener
                                    // then forwards click, exposure and render failure both to
                                    // EventReport and to the caller's callback.
                                    adModel.bindView(adContainer, new IMultiAdObject.ADEventListener() {
                                        @Override
                                        public void onAdClick() {
                                            EventReport.reportGCSDKADEvent(pointEvent, "click", finalSlotId);
                                            if (bannerCallBack != null) {
                                                bannerCallBack.onAdClick();
                                            }
                                        }

                                        @Override
                                        public void onADExposed() {
                                            EventReport.reportGCSDKADEvent(pointEvent, "display", finalSlotId);
                                            if (bannerCallBack != null) {
                                                bannerCallBack.onADExposed();
                                            }
                                        }

                                        @Override
                                        public void onAdFailed(String errorMsg) {
                                            EventReport.reportGCSDKADEvent(pointEvent, "error", finalSlotId);
                                            if (bannerCallBack != null) {
                                                bannerCallBack.onAdFailed("播放失败：" + errorMsg);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onAdFailed(String msg) {
                                EventReport.reportGCSDKADEvent(pointEvent, "load_fail", finalSlotId);
                                if (bannerCallBack != null) {
                                    bannerCallBack.onAdLoadFailure("加载失败：" + msg);
                                }
                            }
                        })
                        .build();
        // Same fallback as the reward path: without a factory or request, only onAdLoadFailure is
        // called and nothing is reported.
        if (getFactory() != null) {
            IMultiAdRequest adRequest = getFactory().createNativeMultiAdRequest();
            if (null != adRequest) {
                if (bannerCallBack != null) {
                    bannerCallBack.onAdLoadStart();
                }
                adRequest.invokeADV(adRequestParam);
                EventReport.reportGCSDKADEvent(pointEvent, "load_start", finalSlotId);
                return;
            }
        }
        if (bannerCallBack != null) {
            bannerCallBack.onAdLoadFailure("播放失败：加载器初始化失败");
        }
    }

    /**
     * Each of these checks needs a non-null start model, a non-null ad_config and a non-empty
     * slot. The show methods rely on this before they dereference ad_config without further null
     * checks.
     */
    private boolean checkRewardAdEnable() {
        return GCConfigManager.getInstance().getGcStartModel() != null && GCConfigManager.getInstance().getGcStartModel().ad_config != null && !TextUtils.isEmpty(GCConfigManager.getInstance().getGcStartModel().ad_config.video_ad_slot);
    }

    private boolean checkBannerAdEnable() {
        return GCConfigManager.getInstance().getGcStartModel() != null && GCConfigManager.getInstance().getGcStartModel().ad_config != null && !TextUtils.isEmpty(GCConfigManager.getInstance().getGcStartModel().ad_config.banner_ad_slot);
    }

    private boolean checkBannerDlgEnable() {
        return GCConfigManager.getInstance().getGcStartModel() != null && GCConfigManager.getInstance().getGcStartModel().ad_config != null && !TextUtils.isEmpty(GCConfigManager.getInstance().getGcStartModel().ad_config.getExtra("paster_slotId"));
    }
}
