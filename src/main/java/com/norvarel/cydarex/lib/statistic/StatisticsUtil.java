/*
 * Builds the header map sent with statistic posts, combining device, OS, network, location,
 * account and experiment values from the running app. OS version, model and manufacturer are
 * URL-encoded once at class load and reused by every call. Every value except the fixed SYS and
 * ENV strings goes through setNotNull, so the map holds no null; lookups that may throw are caught
 * and left at their defaults.
 */
package com.norvarel.cydarex.lib.statistic;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.location.LocationResolver;
import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.framework.core.utils.DeviceUtil;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.platform.quid.QuidUtils;
import com.norvarel.cydarex.basic.LocaleTimeTask;
import com.norvarel.cydarex.basic.QkAppProps;
import com.norvarel.cydarex.lib.Modules;
import com.norvarel.cydarex.utils.AbTestSpUtil;
import com.norvarel.cydarex.utils.InnoTkUtil;

import io.reactivex.annotations.NonNull;

import java.net.URLEncoder;
import java.util.HashMap;

class StatisticsUtil {

    /**
     * URL-encoded build strings, set once by the static block below; "unknown" replaces any that
     * fails to encode.
     */
    private static String sOV;
    private static String sMO;
    private static String sMA;

    static {
        try {
            sOV = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
        } catch (Exception e) {
            sOV = "unknown";
            e.printStackTrace();
        }
        try {
            sMO = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (Exception e) {
            sMO = "unknown";
            e.printStackTrace();
        }
        try {
            sMA = URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
        } catch (Exception e) {
            sMA = "unknown";
            e.printStackTrace();
        }
    }

    static HashMap<String, String> getPostHead(@NonNull String productId, @NonNull String productVersion) {
        Context ctx = App.get();
        // With no application context, returns an empty map rather than a partial header.
        if (ctx == null) {
            return new HashMap<>();
        }
        String userId = "0";
        // Stays "0" if the account lookup throws.
        try {
            userId = Modules.account().getMemberIdOrZero(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String innoTk = InnoTkUtil.getTk(ctx);
        String tuid = InnoTkUtil.getTuid(ctx);
        String guid = "";
        try {
            String method = "get_guid";
            // Asks the app's own push content provider for the guid via its get_guid call; a null
            // bundle or any exception leaves guid empty.
            String uriString = "content://" + ctx.getPackageName() + ".push.contentprovider";
            Uri uri = Uri.parse(uriString);
            Bundle bundle = ctx.getContentResolver().call(uri, method, null, null);
            if (bundle != null) {
                guid = bundle.getString("guid", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Index 0 is sent as LAT and index 1 as LON below.
        double[] location = LocationResolver.getBDLocation(ctx);
        String abTestIds = AbTestSpUtil.getInstance(ctx).getData("key_ab_test_ids", "");

        HashMap<String, String> map = new HashMap<>();
        map.put("SYS", "1");
        map.put("DC", setNotNull(DeviceUtil.getDeviceCode(ctx)));
        map.put("VER", setNotNull(productId));
        map.put("VN", setNotNull(productVersion));
        map.put("UUID", setNotNull(DeviceUtil.getUUID(ctx)));
        map.put("NET", setNotNull(NetworkUtil.getNetwork(ctx)));
        map.put("OV", setNotNull(sOV));
        // SDK level as a decimal string, for example "29", sent next to the encoded release name
        // in OV.
        map.put("OC", setNotNull(Build.VERSION.SDK_INT + ""));
        map.put("MO", setNotNull(sMO));
        map.put("MA", setNotNull(sMA));
        map.put("DTU", setNotNull(AppUtil.getDtu(ctx)));
        map.put("LAT", setNotNull(String.valueOf(location[0])));
        map.put("LON", setNotNull(String.valueOf(location[1])));
        map.put("MI", setNotNull(userId));
        map.put("TK", setNotNull(innoTk));
        map.put("TUID", setNotNull(tuid));
        map.put("DISTINCT-ID", setNotNull(getDistinctId(ctx)));
        map.put("GUID", setNotNull(guid));
        // ENV comes from the debug-mode flag, not from the dev flavor check in
        // StatisticTopicHelper.
        map.put("ENV", QkAppProps.isDebugMode() ? "cydarex_test" : "cydarex_prod");
        // The EXPIDS key is present only when a stored id list is non-empty.
        if (!TextUtils.isEmpty(abTestIds)) {
            map.put("EXPIDS", setNotNull(abTestIds));
        }
        map.put("SERVER_TIME", setNotNull(String.valueOf(LocaleTimeTask.getInstance().currentTimeOrLocale())));
        return map;
    }

    /**
     * Maps null to the empty string; any other value, empty included, passes through unchanged.
     */
    static String setNotNull(String param) {
        return param == null ? "" : param;
    }

    /**
     * Sent as the DISTINCT-ID header.
     */
    static String getDistinctId(Context ctx) {
        return QuidUtils.getQuid(ctx);
    }

    static String getGlobalVersionCode() {
        return QkAppProps.getVersionCode();
    }

    static String getGlobalVersionName() {
        return QkAppProps.getVersionName();
    }
}
