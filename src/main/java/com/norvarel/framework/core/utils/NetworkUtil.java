/*
 * Classifies the active connection into one of six int codes whose values double as indexes into
 * NAMES for the string form. Wi-Fi is decided by connection type; any other connected type is
 * graded by its subtype, and unlisted subtypes are reported as generic mobile. A failed lookup
 * counts as no network.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class NetworkUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_MOBILE = 5;
    /**
     * Order must match the constant values 0 to 5, since getNetwork indexes this array directly.
     */
    private static final String[] NAMES = {"none", "wifi", "2g", "3g", "4g", "mobile"};

    private static NetworkInfo activeInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception, such as a null manager or denied permission, yields null, which
            // callers read as no network.
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return NETWORK_NONE / NETWORK_WIFI(1) / NETWORK_2G / NETWORK_3G / NETWORK_4G / NETWORK_MOBILE
     */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) return NETWORK_NONE;
        // Checked before the subtype, so Wi-Fi never reaches the switch; other non-mobile types,
        // e.g. Ethernet, still go through it.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return NETWORK_WIFI;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_MOBILE;
        }
    }

    public static int getNetworkType(Context context) {
        return getNetworkState(context);
    }

    /**
     * @return "none" / "wifi" / "2g" / "3g" / "4g" / "mobile"
     */
    public static String getNetwork(Context context) {
        // A connected LTE link gives 4 and so "4g".
        return NAMES[getNetworkState(context)];
    }
}
