/*
 * Collects device identifiers and build facts. getDeviceCode prefers the telephony device id and
 * falls back to the Android ID; getUUID generates a random UUID once and keeps it in
 * PreferenceUtil's store, so later calls return the same value.
 */
package com.norvarel.framework.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil {
    private static final String KEY_UUID = "key_device_uuid";

    /**
     * 设备码：IMEI，取不到时用 Android ID
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceCode(Context context) {
        String code = null;
        try {
            // A null telephony manager or a denied permission throws here; both are caught and
            // fall through to the Android ID.
            code = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            // 没有权限
        }
        return TextUtils.isEmpty(code) ? getAndroidId(context) : code;
    }

    /**
     * 本机生成并保存的 UUID
     */
    public static synchronized String getUUID(Context context) {
        // The lock keeps two concurrent first calls from generating and saving two different
        // UUIDs; a missing key reads as "" and so triggers generation.
        String uuid = PreferenceUtil.getString(context, KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceUtil.putString(context, KEY_UUID, uuid);
        }
        return uuid;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint("MissingPermission")
    public static String getUserPhoneNumber(Context context) {
        try {
            // Any exception, such as a denied permission, yields null.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneMode() {
        return Build.MODEL;
    }

    public static String getOSName() {
        return "Android";
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
