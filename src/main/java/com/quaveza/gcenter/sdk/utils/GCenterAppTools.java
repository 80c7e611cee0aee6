/*
 * Reads the app's own version name and code from the package manager, turning any lookup failure
 * into null and 0.
 */
package com.quaveza.gcenter.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 游戏应用的版本信息
 */
public class GCenterAppTools {

    /**
     * Flags 0 asks for the basic package info only; any exception yields null, which both getters
     * treat as missing.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }
}
