/*
 * Reads the host app's version from its package info and reads its flavor and debug flag by
 * reflection on the host's BuildConfig class. Each getter returns an empty string or false instead
 * of throwing when App.get() is null or the lookup fails.
 */
package com.norvarel.cydarex.basic;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.norvarel.framework.core.common.App;

/**
 * 宿主应用的构建属性：版本取自安装包信息，渠道（flavor）与调试开关取自宿主的 BuildConfig
 */
public class QkAppProps {

    public static String getFlavor() {
        Object flavor = buildConfig("FLAVOR");
        // A missing or non-string FLAVOR becomes its String.valueOf text, and a null becomes an
        // empty string.
        return flavor == null ? "" : String.valueOf(flavor);
    }

    public static String getVersionCode() {
        PackageInfo info = packageInfo();
        // The integer versionCode is turned into a decimal string.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean isDebugMode() {
        // Boolean.TRUE.equals gives false for null and for any value that is not a Boolean.
        return Boolean.TRUE.equals(buildConfig("DEBUG"));
    }

    private static PackageInfo packageInfo() {
        Application app = App.get();
        if (app == null) {
            return null;
        }
        try {
            // Flags 0 asks only for the basic package info, which includes the version fields.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object buildConfig(String field) {
        Application app = App.get();
        if (app == null) {
            return null;
        }
        try {
            // For package a.b, this loads the class a.b.BuildConfig and reads the static field, so
            // it fails and returns null if no class by that name exists.
            return Class.forName(app.getPackageName() + ".BuildConfig").getField(field).get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
