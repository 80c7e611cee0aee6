/*
 * Reads the app's own package data: version code and name from PackageInfo through the application
 * context App.get(), and a string meta-data value from the manifest.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norvarel.framework.core.common.App;

/**
 * 应用信息
 */
public class AppUtil {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrows the checked lookup failure unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static int getAppVersion() {
        return getPackageInfo(App.get()).versionCode;
    }

    public static String getAppVersionName() {
        return getPackageInfo(App.get()).versionName;
    }

    /**
     * 渠道号：manifest 中 meta-data "dtu" 的值，没有时为 ""
     */
    public static String getDtu(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Manifest meta-data can come back typed (a number is an Integer), hence get() plus
            // String.valueOf rather than getString; 1001 gives "1001".
            Object dtu = info.metaData == null ? null : info.metaData.get("dtu");
            return dtu == null ? "" : String.valueOf(dtu);
        } catch (Exception e) {
            return "";
        }
    }
}
