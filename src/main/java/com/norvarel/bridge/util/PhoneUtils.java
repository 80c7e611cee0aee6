/*
 * Small wrappers for runtime permission checks and requests and for reading the phone number and
 * the subscriber id.
 */
package com.norvarel.bridge.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.norvarel.framework.core.utils.DeviceUtil;

public class PhoneUtils {

    public static boolean hasPermission(Context context, String permission) {
        // True only when the permission is currently granted to the app.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        // The result arrives later in the activity's onRequestPermissionsResult, tagged with
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static String getPhoneNumber(Context context) {
        return DeviceUtil.getUserPhoneNumber(context);
    }

    @SuppressLint("MissingPermission")
    public static String getImsi(Context context) {
        try {
            // The catch covers both a missing permission and a null telephony service, and either
            // one makes the method return null.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            // 没有权限
            return null;
        }
    }
}
