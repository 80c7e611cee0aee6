package com.inno.innosdk.pb;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the Inno device/anti-fraud SDK (com.inno.innosdk, not served): the members the
 * tree calls. The device token (tk) is derived from the device id and the package, the tuid is
 * a random id kept on the device; startInno answers with the tuid as openid and whether this
 * device is new. The reported values are kept in memory (there is no anti-fraud server here).
 */
public class InnoMain {

    private static final String PREFS = "inno_standin";
    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();
    private static SubChannelReturn subChannelReturn;

    public interface CallBack {
        void getOpenid(String openId, int isNew, String remark);
    }

    public interface SubChannelReturn {
        void getResult(String result);
    }

    public static String loadInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return md5(androidId + "|" + context.getPackageName());
    }

    public static String loadTuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String tuid = sp.getString("tuid", null);
        if (tuid == null) {
            tuid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("tuid", tuid).apply();
        }
        return tuid;
    }

    public static void setJSReturnCallback(SubChannelReturn callback) {
        subChannelReturn = callback;
    }

    public static void setValueMap(String key, String value) {
        if (key != null && value != null) {
            VALUES.put(key, value);
        }
    }

    public static void changeValueMap(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                VALUES.put(e.getKey(), e.getValue());
            }
        }
    }

    public static void startInno(Context context, String appId, Option option, CallBack callBack) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int isNew = sp.getBoolean("started", false) ? 0 : 1;
        sp.edit().putBoolean("started", true).apply();
        VALUES.put("app_id", String.valueOf(appId));
        if (callBack != null) {
            callBack.getOpenid(loadTuid(context), isNew, "");
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
