/*
 * Central entry point that a game calls for the account, exit, ad, anti-addiction and role-report
 * features; it holds no game logic of its own and forwards each request to a channel account
 * helper, ad controllers or web pages. The single instance finds its channel helper once in the
 * constructor: an IAccountInterface from QKServiceManager, or BateAccountHelper when none is
 * found. setSDKCallBack should come first so the helper reports to GCenterCallBackDelegate, and
 * init then stores the Activity that login, exit and the page openers need. Most account calls are
 * posted to the main thread, and the lifecycle overrides pass each Activity event on to the
 * helper's own listener.
 */
package com.quaveza.gcenter.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;

import com.norvarel.framework.core.callback.ICallback;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.platform.log.LogUtils;
import com.norvarel.cydarex.dialog.ForceDialog;
import com.quaveza.gcenter.sdk.ads.CpcAdManager;
import com.quaveza.gcenter.sdk.ads.SplashAdController;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.bate.BateAccountHelper;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entity.GCenterRoleInfo;
import com.quaveza.gcenter.sdk.impl.AdBannerCallBackAdapter;
import com.quaveza.gcenter.sdk.interfaces.IAccountInterface;
import com.quaveza.gcenter.sdk.interfaces.IActivityListener;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoCallBack;
import com.quaveza.gcenter.sdk.interfaces.IGCViewStateListener;
import com.quaveza.gcenter.sdk.interfaces.IGCenterSDKCallBack;
import com.quaveza.gcenter.sdk.single.GCActivityManager;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.single.GCenterCallBackDelegate;
import com.quaveza.gcenter.sdk.utils.EventReport;
import com.quaveza.gcenter.sdk.utils.GCViewTools;
import com.quaveza.gcenter.sdk.utils.TeenagerManager;
import com.quaveza.gcenter.sdk.utils.WebActivityUtils;
import com.quaveza.gcenter.sdk.utils.point.StartReportUtils;
import com.quaveza.gcenter.sdk.view.BannerAdView;
import com.quaveza.gcenter.sdk.view.GCenterAlterDialog;

import java.lang.ref.WeakReference;

/**
 * 游戏中心SDK入口
 */
public class GCenterSDK implements IActivityListener {

    /**
     * Bound to the main looper in the constructor, so runOnUIThread can post from any thread.
     */
    private Handler mainHandler;

    /**
     * Weak, so this long-lived singleton does not keep the game Activity alive; once it is
     * collected, getActivity returns null.
     */
    private WeakReference<Activity> activityRef;

    private IGCenterSDKCallBack igCenterSDKCallBack;

    /**
     * Chosen once in the constructor; receives every account call and supplies the listener that
     * the lifecycle methods forward to.
     */
    private IAccountInterface channelAccountHelper = null;

    private SplashAdController splashAdController;

    /**
     * Runs once, when Inner is first loaded, and creating the main-looper Handler works from any
     * thread.
     */
    private GCenterSDK() {
        mainHandler = new Handler(Looper.getMainLooper());
        if (channelAccountHelper == null) {
            try {
                // Any exception from the service lookup is printed and swallowed, so a failed
                // lookup falls through to the fallback below.
                channelAccountHelper = QKServiceManager.get(IAccountInterface.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (channelAccountHelper == null) {
            // Fallback, so channelAccountHelper is non-null once construction finishes.
            channelAccountHelper = BateAccountHelper.getInstance();
        }
    }

    /**
     * The channel helper gets the shared delegate rather than the game's callback, so every
     * channel result passes through GCenterCallBackDelegate. The "success" event is sent only if
     * neither call above throws.
     */
    public void setSDKCallBack(IGCenterSDKCallBack igCenterSDKCallBack) {
        LogUtils.i("GCenterSdkLog", "setSDKCallBack");
        EventReport.reportGCSDKCommonEvent("gcenter_set_callback", "start");
        this.igCenterSDKCallBack = igCenterSDKCallBack;
        GCenterCallBackDelegate.getInstance().setCenterSDKCallBack(igCenterSDKCallBack);
        channelAccountHelper.setCallBack(GCenterCallBackDelegate.getInstance());
        EventReport.reportGCSDKCommonEvent("gcenter_set_callback", "success");
    }

    /**
     * 初始化游戏中心
     */
    public void init(final Activity activity) {
        LogUtils.i("GCenterSdkLog", "init");
        StartReportUtils.addRecord("GameActivity", "app_view_page", "start");
        // Every later call that needs an Activity reads it from this reference; if init is
        // skipped, those calls find null.
        activityRef = new WeakReference<>(activity);
        EventReport.reportGCSDKCommonEvent("gcenter_init", "start");
        GCenterCallBackDelegate.getInstance().init(activity);
        // The delegate is set up at once on the calling thread, while the channel init is posted
        // and runs later on the main thread.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                channelAccountHelper.init(activity);
            }
        });
    }

    /**
     * 拉起登录
     */
    public void login() {
        LogUtils.i("GCenterSdkLog", "login");
        EventReport.reportGCSDKCommonEvent("gcenter_login", "start");
        // Posted to the main thread, and it does nothing if init was never called or the Activity
        // is gone.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    TeenagerManager.showPrivacyDialog(getActivity(), new ICallback<Boolean>() {
                        @Override
                        public void action(Boolean data) {
                            // Only when the privacy dialog returns true does the channel login
                            // start; a refusal finishes every Activity through closeApp.
                            if (data) {
                                channelAccountHelper.login();
                            } else {
                                closeApp();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 渠道账号页面，目前只上报事件
     */
    public void openPersonalPage() {
        LogUtils.i("GCenterSdkLog", "openPersonalPage");
        EventReport.reportGCSDKCommonEvent("gcenter_open_channel_account", "start");
    }

    /**
     * 打开金币提现页面
     */
    public void openWithDrawPage() {
        LogUtils.i("GCenterSdkLog", "openWithDrawPage");
        EventReport.reportGCSDKCommonEvent("gcenter_open_coin_account", "start");
        // Passes the Activity stored by init, which is null if init was skipped or the Activity
        // was collected.
        WebActivityUtils.openCoinAccountCenter(getActivity());
    }

    /**
     * 打开意见反馈界面
     */
    public void openFeedBackPage() {
        LogUtils.i("GCenterSdkLog", "openFeedBackPage");
        EventReport.reportGCSDKCommonEvent("gcenter_open_feed_back_page", "start");
        WebActivityUtils.openFeedBackCenter(getActivity());
    }

    /**
     * 退出账号。
     */
    public void logout() {
        LogUtils.i("GCenterSdkLog", "logout");
        EventReport.reportGCSDKCommonEvent("gcenter_logout", "start");
        // Posted, so the channel logout runs after this method has returned.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                channelAccountHelper.logout();
            }
        });
    }

    /**
     * 渠道是否拦截退出行为
     *
     * @return true 表示拦截退出
     */
    public boolean isExitIntercepted() {
        // Not posted: the channel helper answers on the caller's thread.
        LogUtils.i("GCenterSdkLog", "isExitIntercepted");
        return channelAccountHelper.isExitIntercepted();
    }

    /**
     * 拉起退出游戏
     */
    public void exitGame() {
        LogUtils.i("GCenterSdkLog", "exitGame");
        EventReport.reportGCSDKCommonEvent("gcenter_exit", "start");
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // When the channel intercepts exit, it runs its own exit flow and this dialog is
                // skipped.
                if (channelAccountHelper.isExitIntercepted()) {
                    channelAccountHelper.exitGame();
                } else {
                    if (getActivity() != null) {
                        GCenterAlterDialog.Options options = new GCenterAlterDialog.Options();
                        options.message = GCViewTools.getString(R.string.gc_str_continue_play_desc);
                        options.cancelText = GCViewTools.getString(R.string.gc_str_leave_game);
                        options.confirmText = GCViewTools.getString(R.string.gc_str_continue_play);
                        options.cancelable = true;
                        options.canceledOnTouchOutside = true;
                        // The cancel button is labelled "leave game", so pressing it reports
                        // CODE_EXIT_SUCCESS.
                        options.cancelClickListener = new GCenterAlterDialog.OnClickListener() {
                            @Override
                            public void onClick(ForceDialog dialog, View v) {
                                GCViewTools.cancelDialogSafe(dialog);
                                GCenterCallBackDelegate.getInstance().GCenterSDKExitCallBack(GCCode.CODE_EXIT_SUCCESS, "退出成功");
                            }
                        };
                        // The confirm button is labelled "continue playing", so pressing it
                        // reports CODE_EXIT_CANCEL and the game keeps running.
                        options.confirmClickListener = new GCenterAlterDialog.OnClickListener() {
                            @Override
                            public void onClick(ForceDialog dialog, View v) {
                                GCViewTools.cancelDialogSafe(dialog);
                                GCenterCallBackDelegate.getInstance().GCenterSDKExitCallBack(GCCode.CODE_EXIT_CANCEL, "退出取消");
                            }
                        };

                        GCenterAlterDialog exitDialog = new GCenterAlterDialog(getActivity(), options);
                        exitDialog.showReal(getActivity());
                    } else {
                        // With no Activity to host the dialog, the caller still gets a result:
                        // CODE_EXIT_CANCEL with a message saying the context is empty.
                        GCenterCallBackDelegate.getInstance().GCenterSDKExitCallBack(GCCode.CODE_EXIT_CANCEL, "退出上下文为空");
                    }
                }
            }
        });
    }

    /**
     * 关闭应用
     */
    public void closeApp() {
        LogUtils.i("GCenterSdkLog", "closeApp");
        EventReport.reportGCSDKCommonEvent("gcenter_close_app", "start");
        // Goes straight to GCActivityManager; unlike most account calls, it is not posted to the
        // main thread.
        GCActivityManager.getInstance().finishAllActivity();
    }

    /**
     * 展示激励视频广告
     */
    public void showRewardVideoAd(Activity activity, RewardVideoOption option, IAdRewardVideoCallBack iAdVideoCallBack) {
        LogUtils.i("GCenterSdkLog", "showRewardVideoAd");
        EventReport.reportGCSDKCommonEvent("gcenter_video_ad", "start");
        // Uses the Activity passed in by the caller, not the one stored by init.
        CpcAdManager.getInstance().showRewardVideoAd(activity, option, iAdVideoCallBack);
    }

    /**
     * 展示横幅广告
     */
    public void showBannerAd(Activity activity, BannerAdView.Options option, AdBannerCallBackAdapter adBannerCallBackAdapter) {
        LogUtils.i("GCenterSdkLog", "showBannerAd");
        EventReport.reportGCSDKCommonEvent("gcenter_banner_ad", "start");
        // Each call builds a new view from the caller's Activity and attaches it, and this class
        // keeps no reference to it afterwards.
        BannerAdView bannerAdView = new BannerAdView(activity, option, adBannerCallBackAdapter);
        bannerAdView.attachToActivity(activity);
    }

    /**
     * 展示游戏内防沉迷
     */
    public void showTeenagerProtect() {
        LogUtils.i("GCenterSdkLog", "showTeenagerProtect");
        // Does nothing when no Activity is stored.
        if (getActivity() != null) {
            TeenagerManager.showTeenagerDialog(getActivity());
        }
    }

    /**
     * 角色信息上报
     */
    public void reportRoleInfo(final GCenterRoleInfo roleInfo) {
        LogUtils.i("GCenterSdkLog", "reportRoleInfo" + roleInfo);
        // roleInfo must be non-null, because toMap is called here on the caller's thread before
        // the channel report is posted.
        EventReport.reportGameInfoEvent(roleInfo.toMap());
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                channelAccountHelper.reportRoleInfo(roleInfo);
            }
        });
    }

    /**
     * May return null; every lifecycle method checks for that and then skips forwarding.
     */
    private IActivityListener getActivityListener() {
        return channelAccountHelper.getActivityListener();
    }

    /**
     * Holder class: the singleton is created the first time getInstance reads Inner.instance, and
     * class initialization builds it only once.
     */
    private static class Inner {
        private static GCenterSDK instance = new GCenterSDK();
    }

    /**
     * 展示开屏广告
     */
    public void showSplashAd(Activity activity, final IGCViewStateListener callBack) {
        LogUtils.i("GCenterSdkLog", "showSplashAd");
        EventReport.reportGCSDKCommonEvent("gcenter_splash_ad", "start");
        // Wraps the caller's listener so that exposure and close events are reported before each
        // show or hide is passed on.
        SplashAdController.getInstance().openSplashAd(activity, new IGCViewStateListener() {
            @Override
            public void show(View view, String msg) {
                EventReport.reportGCSDKCommonEvent("gcenter_splash_ad", "exposure");
                // A null callBack is allowed; the events are still reported.
                if (callBack != null) {
                    callBack.show(view, msg);
                }
            }

            @Override
            public void hide(View view, String msg) {
                EventReport.reportGCSDKCommonEvent("gcenter_splash_ad", "close");
                if (callBack != null) {
                    callBack.hide(view, msg);
                }
            }
        });
    }

    /**
     * 停止开屏广告
     */
    public void hideSplashAd() {
        LogUtils.i("GCenterSdkLog", "hideSplashAd");
        EventReport.reportGCSDKCommonEvent("gcenter_splash_ad", "call_close");
        // Only asks the controller to close; the "close" event comes from the hide callback set up
        // in showSplashAd.
        SplashAdController.getInstance().closeSplashAd();
    }

    public static GCenterSDK getInstance() {
        return Inner.instance;
    }

    /**
     * Always posts, even from the main thread, so the runnable runs on a later message-loop turn,
     * after the caller has returned.
     */
    private void runOnUIThread(Runnable runnable) {
        if(mainHandler != null) {
            mainHandler.post(runnable);
        }else {
            // Without a handler, the Activity's UI thread is used, and the runnable is dropped if
            // no Activity is stored.
            if(getActivity() != null) {
                getActivity().runOnUiThread(runnable);
            }
        }
    }

    private Activity getActivity() {
        // Null both before init and after the Activity is collected.
        return activityRef != null ? activityRef.get() : null;
    }
    // ----------------  gcSdkInfo  ----------------

    /**
     * 获取SDK版本号
     */
    public int getSdkVersionCode() {
        return GCBuildConfigManager.getSdkVersionCode();
    }

    /**
     * 获取SDK版本名字
     */
    public String getSdkVersionName() {
        return GCBuildConfigManager.getSdkVersionName();
    }

    /**
     * 获取dtu
     *
     * @return dtu
     */
    public String getDtu() {
        // Reads the value through AppUtil, using the context from App.get() rather than the stored
        // Activity.
        return AppUtil.getDtu(App.get());
    }

    /**
     * 获取渠道号
     */
    public int getChannelId() {
        // Fixed value, not read from the channel helper.
        return 1;
    }

    /**
     * 获取渠道的名字
     */
    public String getChannelName() {
        // Fixed string, not read from the channel helper.
        return "qtt";
    }

    // --------------------------------life cycle--------------------------------

    @Override
    public void onPause() {
        LogUtils.i("GCenterSdkLog-life", "onPause");
        // Each lifecycle method reads the helper's listener twice, once to check for null and once
        // to call it; a null listener means the event is only logged.
        if(getActivityListener() != null) getActivityListener().onPause();
    }


    @Override
    public void onStart() {
        LogUtils.i("GCenterSdkLog-life", "onStart");
        if(getActivityListener() != null) getActivityListener().onStart();
    }


    @Override
    public void onResume() {
        LogUtils.i("GCenterSdkLog-life", "onResume");
        if(getActivityListener() != null) getActivityListener().onResume();
    }


    @Override
    public void onRestart() {
        LogUtils.i("GCenterSdkLog-life", "onRestart");
        if(getActivityListener() != null) getActivityListener().onRestart();
    }


    @Override
    public void onBackPressed() {
        LogUtils.i("GCenterSdkLog-life", "onBackPressed");
        if(getActivityListener() != null) getActivityListener().onBackPressed();
    }


    @Override
    public void onNewIntent(Intent newIntent) {
        LogUtils.i("GCenterSdkLog-life", "onNewIntent");
        // The new Intent is passed on unchanged.
        if(getActivityListener() != null) getActivityListener().onNewIntent(newIntent);
    }


    @Override
    public void onStop() {
        LogUtils.i("GCenterSdkLog-life", "onStop");
        if(getActivityListener() != null) getActivityListener().onStop();
    }


    @Override
    public void onDestroy() {
        LogUtils.i("GCenterSdkLog-life", "onDestroy");
        if(getActivityListener() != null) getActivityListener().onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        LogUtils.i("GCenterSdkLog-life", "onRequestPermissionsResult");
        // The arguments are passed through unchanged, so the channel's own listener decides which
        // request codes it handles.
        if(getActivityListener() != null) getActivityListener().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("GCenterSdkLog-life", "onActivityResult");
        // Passed through as received, including a null data Intent.
        if(getActivityListener() != null) getActivityListener().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.i("GCenterSdkLog-life", "onSaveInstanceState");
        // The channel listener may write into the same Bundle the Activity will save.
        if(getActivityListener() != null) getActivityListener().onSaveInstanceState(outState);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.i("GCenterSdkLog-life", "onConfigurationChanged");
        if(getActivityListener() != null) getActivityListener().onConfigurationChanged(newConfig);
    }
}
