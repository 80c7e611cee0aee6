/*
 * Static helpers for the web bridge: checking whether a package is installed, building the app and
 * system info objects sent to the web page, and launching web-view activities or deep links.
 * openActivity and openWebActivity build the same Intent, but only openActivity adds the
 * status-bar extras. In mode 2, UrlUtils records each opened URL, and only the first open of a URL
 * adds the multiple-task flag.
 */
package com.norvarel.bridge.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.norvarel.bridge.BridgeUtil;
import com.norvarel.bridge.Const;
import com.norvarel.bridge.R;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.bridge.function.stepcounter.StepCounterManger;
import com.norvarel.framework.core.location.LocationItem;
import com.norvarel.framework.core.location.LocationResolver;
import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.framework.core.utils.DeviceUtil;
import com.norvarel.framework.core.utils.NetworkUtil;

import java.util.List;

public class AppUtils {

    /**
     * Scans the installed-package list linearly. It returns false for a null or empty name, a null
     * context or an empty list. On newer Android versions, package-visibility rules can filter
     * this list, so an installed package may not appear.
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        if(packageName == null || "".equals(packageName))
            return false;
        if (context == null)
            return false;

        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        if (info == null || info.isEmpty())
            return false;
        for (int i = 0; i < info.size(); i++) {
            if (packageName.equals(info.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    // 此方法网页监听的appinfo
    public static ApiResponse.AppInfo getAppInfo(Context context) {
        ApiResponse.AppInfo appInfo = new ApiResponse.AppInfo();
        appInfo.packageId = AppUtil.getPackageInfo(context).packageName;
        appInfo.network = NetworkUtil.getNetwork(context);
        // id is the app's user-visible label, not its package name, which goes in packageId.
        appInfo.id = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        appInfo.nativeId = BridgeUtil.getNativeId();
        appInfo.versionCode = String.valueOf(AppUtil.getAppVersion());
        appInfo.versionName = AppUtil.getAppVersionName();
        appInfo.countSensor = StepCounterManger.get().getCountSensorEnable();
        // lat and lon stay unset when no location is available.
        LocationItem locationItem = LocationResolver.getLocation();
        if (locationItem != null) {
            appInfo.lat = String.valueOf(locationItem.Latitude);
            appInfo.lon = String.valueOf(locationItem.Longitude);
        }
        return appInfo;
    }

    // 此方法网页监听的systeminfo
    public static ApiResponse.SystemInfo getSystemInfo(Context context) {
        ApiResponse.SystemInfo systemInfo = new ApiResponse.SystemInfo();
        systemInfo.os = DeviceUtil.getOSName();
        systemInfo.osVersion = DeviceUtil.getSystemVersion();
        systemInfo.model = DeviceUtil.getPhoneMode();
        systemInfo.brand = DeviceUtil.getDeviceBrand();
        // density comes from the display metrics, while width and height come from UIUtil.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        systemInfo.density = dm.density;
        systemInfo.height = UIUtil.getDeviceHeight(context);
        systemInfo.width = UIUtil.getDeviceWidth(context);
        systemInfo.deviceCode = DeviceUtil.getDeviceCode(context);
        systemInfo.dtu = AppUtil.getDtu(context);
        systemInfo.phoneNumber = PhoneUtils.getPhoneNumber(context);
        systemInfo.androidID = DeviceUtil.getAndroidId(context);
        systemInfo.imsi = PhoneUtils.getImsi(context);
        return systemInfo;
    }

    /**
     * engine selects the activity class; if no class is returned for it, nothing is launched and
     * the caller is not told.
     */
    public static void openActivity(Context context, ApiRequest.WebViewOptions options) {
        String url = options.url;
        int mode = options.mode;
        int engine = options.engine;

        Class clazz = BridgeUtil.getWebViewActivityClass(engine);
        if (clazz != null) {
            Intent intent = new Intent(context, clazz);
            intent.putExtra(Const.WEBVIEW_URL, url);
            intent.putExtra(Const.WEBVIEW_MODE, mode);

            intent.putExtra(Const.WEBVIEW_SUPPORT_CUSTOM_STATUS_BAR, true); //系统状态栏style可自定义
            intent.putExtra(Const.WEBVIEW_SUPPORT_TRANSLUCENT_STATUS_BAR, options.translucentStatusBarEnable); //沉浸式状态栏开关
            // These extras carry color resource ids, not resolved color values.
            intent.putExtra(Const.WEBVIEW_CUSTOM_STATUS_BAR_TINT_RESOURCE, R.color.q_bg_system_bar); //系统状态栏颜色
            intent.putExtra(Const.WEBVIEW_CUSTOM_STATUS_BAR_TINT_RESOURCE_M, R.color.q_white_ff); //系统状态栏黑色标题色

            // Only mode 2 opens in its own task. The first open of URL A is not yet recorded, so
            // it is added and gets MULTIPLE_TASK, which forces a new task. Later opens of A omit
            // that flag, so the system may bring back an existing document task instead of
            // creating another.
            if (mode == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT); //以新文档任务的方式打开
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET); //任务重置时清除该 Activity
                }
                if (!UrlUtils.isUrlExists(url)) {
                    UrlUtils.addUrl(url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK); //新的url 允许再开一个任务
                }
            }
            context.startActivity(intent);
        }
    }

    /**
     * Same launch as openActivity but without the four status-bar extras.
     */
    @Deprecated
    public static void openWebActivity(Context context, ApiRequest.WebViewOptions options) {
        String url = options.url;
        int mode = options.mode;
        int engine = options.engine;

        Class clazz = BridgeUtil.getWebViewActivityClass(engine);
        if (clazz != null) {
            Intent intent = new Intent(context, clazz);
            intent.putExtra(Const.WEBVIEW_URL, url);
            intent.putExtra(Const.WEBVIEW_MODE, mode);
            if (mode == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT); //以新文档任务的方式打开
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET); //任务重置时清除该 Activity
                }
                if (!UrlUtils.isUrlExists(url)) {
                    UrlUtils.addUrl(url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK); //新的url 允许再开一个任务
                }
            }
            context.startActivity(intent);
        }
    }

    /**
     * Only URLs starting with QAPP_DEEPLINK_SCHEME are tried. setFlags replaces all flags with
     * NEW_TASK, which lets a non-Activity context start the activity. The method returns true only
     * when startActivity did not throw, e.g. an empty url gives false with no attempt.
     */
    public static boolean openQRuntimeDeepActivity(Context context, String url) {
        boolean isOpen = false;
        if (context != null && !TextUtils.isEmpty(url) && url.startsWith(Const.QAPP_DEEPLINK_SCHEME)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                isOpen = true;
            } catch (Exception e) {
                //  不支持该 Action，启动 Activity 失败
            }
        }
        return isOpen;
    }
}
