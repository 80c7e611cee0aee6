/*
 * Selects environment-specific service addresses and wires process-wide services at startup, then
 * coordinates the launch-time config load and upgrade check. init maps the env string to one set
 * of host, coin-center and feedback URLs. It also registers GCActivityManager for activity
 * lifecycle events, installs the risk provider and initializes the ad manager. The static getters
 * return whatever init last selected, or the online set before init runs. loadAndCheckUpgrade runs
 * the config fetch and the upgrade check side by side and calls back once both have reported.
 */
package com.quaveza.gcenter.sdk.single;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.norvarel.open.averse.IRiskAverseProvider;
import com.norvarel.open.averse.RiskAverseKit;
import com.norvarel.open.qbase.upgrade.AppUpgradeManager;
import com.norvarel.open.qbase.upgrade.IUpgradeDialogListener;
import com.quaveza.gcenter.sdk.ads.CpcAdManager;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.interfaces.IBaseCallBack;
import com.quaveza.gcenter.sdk.interfaces.ICallBack;
import com.quaveza.gcenter.sdk.provider.RiskAverseProvider;
import com.quaveza.gcenter.sdk.utils.EventReport;

public class GCenterManager {
    public static final String DEV_MODEL = "dev";
    public static final String PRO_MODEL = "pro";
    public static final String ONLINE_MODEL = "online";
    /**
     * Stores the raw env string passed to init; ONLINE_MODEL is the value before the first call.
     */
    private static String flavor = ONLINE_MODEL;
    private static final String NEW_HOST_DEV = "http://new-host-dev.example";
    private static final String HOST_DEV = "http://host-dev.example";

    private static final String NEW_HOST_PRE = "http://new-host-pre.example";
    private static final String HOST_PRE = "http://host-pre.example";

    private static final String NEW_HOST_ONLINE = "https://new-host.example";
    private static final String HOST_ONLINE = "https://host.example";

    private static String NEW_HOST = NEW_HOST_ONLINE;
    private static String HOST = HOST_ONLINE;

    private static final String COIN_CENTER_DEV = "https://coin-center-dev.example/index.html";
    private static final String COIN_CENTER_ONLINE = "https://coin-center.example/index.html";
    private static String COIN_CENTER_URL = COIN_CENTER_ONLINE;

    /**
     * Built once when the class initializes, so the query text is fixed from the
     * GCBuildConfigManager values read at that moment.
     */
    private static final String FEED_BACK_DEV = "http://feedback-dev.example/inapp/feedback/index.html?channel=game_center&app_name=" + GCBuildConfigManager.getAppAccountId() + "&chinese_name=" + GCBuildConfigManager.getAppNameCn();
    private static final String FEED_BACK_ONLINE = "https://feedback.example/inapp/feedback/index.html?channel=game_center&app_name=" + GCBuildConfigManager.getAppAccountId() + "&chinese_name=" + GCBuildConfigManager.getAppNameCn();
    private static String FEED_BACK_URL = FEED_BACK_ONLINE;

    public static void init(Context context, String env) {
        flavor = env;
        // dev selects every dev address. pro uses the pre hosts but the dev coin-center and
        // feedback pages. Any other value, including null or a different letter case, falls back
        // to online.
        if (TextUtils.equals(flavor, DEV_MODEL)) {
            NEW_HOST = NEW_HOST_DEV;
            HOST = HOST_DEV;
            COIN_CENTER_URL = COIN_CENTER_DEV;
            FEED_BACK_URL = FEED_BACK_DEV;
        } else if (TextUtils.equals(flavor, PRO_MODEL)) {
            NEW_HOST = NEW_HOST_PRE;
            HOST = HOST_PRE;
            COIN_CENTER_URL = COIN_CENTER_DEV;
            FEED_BACK_URL = FEED_BACK_DEV;
        } else {
            NEW_HOST = NEW_HOST_ONLINE;
            HOST = HOST_ONLINE;
            COIN_CENTER_URL = COIN_CENTER_ONLINE;
            FEED_BACK_URL = FEED_BACK_ONLINE;
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(GCActivityManager.getInstance());
        IRiskAverseProvider provider = new RiskAverseProvider();
        RiskAverseKit.init(provider);

        CpcAdManager.getInstance().init(context);
    }

    public static String getNewHost() {
        return NEW_HOST;
    }

    public static String getHost() {
        return HOST;
    }

    public static String getCoinCenterUrl() {
        return COIN_CENTER_URL;
    }

    public static String getFeedBackUrl() {
        return FEED_BACK_URL;
    }

    public static void loadAndCheckUpgrade(Activity activity, final ICallBack<Object> callBack) {
        EventReport.reportAppEvent("app_load_upgrade", "start");
        // Index 0 flags the config load and index 1 flags the upgrade check. Whichever callback
        // sets the last false flag triggers completion, and a failed config load counts as done
        // just like a successful one.
        final boolean[] taskCompleteMonitor = new boolean[]{false, false};
        //拉取配置
        GCConfigManager.getInstance().loadStartModel(new IBaseCallBack<Object>() {
            @Override
            public void success(int code, Object o) {
                taskCompleteMonitor[0] = true;
                checkTaskComplete(taskCompleteMonitor, callBack);
                // Reported after checkTaskComplete, so if this task finishes last, the caller's
                // callback runs before app_config_load is reported.
                EventReport.reportAppEvent("app_config_load","success");
            }

            @Override
            public void failure(int code) {
                taskCompleteMonitor[0] = true;
                checkTaskComplete(taskCompleteMonitor, callBack);
                EventReport.reportAppEvent("app_config_load","failure");
            }
        });
        checkAppUpgrade(activity, new ICallBack<Object>() {
            @Override
            public void onCallBack(int code, Object o) {
                taskCompleteMonitor[1] = true;
                checkTaskComplete(taskCompleteMonitor, callBack);
                EventReport.reportAppEvent("app_upgrade","complete");
            }
        });
    }

    /**
     * Returns at the first unfinished task. For example, {true, false} returns silently, while
     * {true, true} reports app_load_upgrade complete and calls back with CODE_SUCCESS, whatever
     * the config load's result was.
     */
    private static void checkTaskComplete(boolean[] taskCompleteMonitor, final ICallBack<Object> callBack) {
        for (boolean taskComplete : taskCompleteMonitor) {
            if (!taskComplete) return;
        }
        EventReport.reportAppEvent("app_load_upgrade","complete");
        callBack.onCallBack(GCCode.CODE_SUCCESS, null);
    }

    /**
     * onFinished is the only signal used, and it is always forwarded as CODE_SUCCESS.
     */
    private static void checkAppUpgrade(Activity activity, final ICallBack<Object> callBack) {
        AppUpgradeManager manager = AppUpgradeManager.obtain(activity);
        manager.checkUpgrade(activity, false, false, new IUpgradeDialogListener() {
            @Override
            public void onFinished() {
                callBack.onCallBack(GCCode.CODE_SUCCESS, null);
            }
        });
    }
}
