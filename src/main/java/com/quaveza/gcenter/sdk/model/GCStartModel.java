/*
 * Models data whose ad_config JSON object Gson maps into the inner Config class, plus a
 * tabVisibility flag that starts true. Config keeps the extra field as a raw JSON string. getExtra
 * parses that string on its first call, keeps only the keys listed in extraTag, and caches them in
 * gc_extraMap for later calls.
 */
package com.quaveza.gcenter.sdk.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norvarel.platform.log.LogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class GCStartModel {
    /**
     * Whitelist of keys that getExtra copies out of the extra JSON; any other key is dropped. The
     * array is public and mutable, and getExtra reads it only when it first builds the cache.
     */
    public final static String[] extraTag = {"tpid", "paster_slotId"};

    @SerializedName("ad_config")
    public Config ad_config;

    public boolean tabVisibility = true;

    @Override
    public String toString() {
        return "GCStartModel{" +
                "ad_config=" + ad_config +
                ", tabVisibility=" + tabVisibility +
                '}';
    }

    /**
     * As a non-static inner class, every Config is bound to an enclosing GCStartModel instance, so
     * creating one by hand needs an outer instance.
     */
    public class Config {
        @SerializedName("ad_screen_blacklist")
        public String ad_screen_blacklist;

        @SerializedName("app_id")
        public String app_id;

        @SerializedName("banner_ad_slot")
        public String banner_ad_slot;

        @SerializedName("category")
        public String category;

        @SerializedName("cpc_adid")
        public String cpc_adid;

        @SerializedName("csj_code_id")
        public String csj_code_id;

        @SerializedName("extra")
        public String extra;

        @SerializedName("gdt_appid")
        public String gdt_appid;

        @SerializedName("interactive_ad_slot")
        public String interactive_ad_slot;

        @SerializedName("screen_ad_slot")
        public String screen_ad_slot;

        @SerializedName("video_ad_slot")
        public String video_ad_slot;

        @SerializedName("platform_name")
        public String platform_name;

        @SerializedName("screen_ad_countdown")
        public long screen_ad_countdown = 0;

        @SerializedName("screen_ad_countdown_close")
        public long screen_ad_countdown_close = 0;

        @SerializedName("screen_ad_skip")
        public long screen_ad_skip = 0;

        @SerializedName("game_loading_time")
        public long game_loading_time = 0;

        @SerializedName("process_bar_time")
        public long process_bar_time = 0;

        @Override
        public String toString() {
            return "Config{" +
                    "ad_screen_blacklist='" + ad_screen_blacklist + '\'' +
                    ", app_id='" + app_id + '\'' +
                    ", banner_ad_slot='" + banner_ad_slot + '\'' +
                    ", category='" + category + '\'' +
                    ", cpc_adid='" + cpc_adid + '\'' +
                    ", csj_code_id='" + csj_code_id + '\'' +
                    ", extra='" + extra + '\'' +
                    ", gdt_appid='" + gdt_appid + '\'' +
                    ", interactive_ad_slot='" + interactive_ad_slot + '\'' +
                    ", screen_ad_slot='" + screen_ad_slot + '\'' +
                    ", video_ad_slot='" + video_ad_slot + '\'' +
                    ", platform_name='" + platform_name + '\'' +
                    ", screen_ad_countdown=" + screen_ad_countdown +
                    ", screen_ad_countdown_close=" + screen_ad_countdown_close +
                    ", screen_ad_skip=" + screen_ad_skip +
                    ", game_loading_time=" + game_loading_time +
                    ", process_bar_time=" + process_bar_time +
                    '}';
        }

        /**
         * Null until the first getExtra call. Once built, even if left empty by a parse failure,
         * it is never rebuilt, so changing extra afterwards does not change the results.
         */
        public HashMap<String, String> gc_extraMap = null;

        /**
         * Returns the cached value for s_name, or "" when that key was absent or empty, is not in
         * extraTag, or extra could not be parsed. For example, extra =
         * {"tpid":"a1","paster_slotId":"","x":"y"} builds a map holding only tpid=a1, so
         * getExtra("tpid") gives "a1" while "paster_slotId" and "x" both give "".
         */
        public String getExtra(String s_name) {
            if (gc_extraMap == null) {
                gc_extraMap = new HashMap<>();
                try {
                    if (!TextUtils.isEmpty(extra)) {
                        // The JSONObject constructor is the step that throws on malformed text, so
                        // a failure leaves the map empty rather than partly filled.
                        JSONObject json = new JSONObject(extra);
                        for (String tag : extraTag) {
                            String value = json.optString(tag, "");
                            if (!TextUtils.isEmpty(value)) {
                                gc_extraMap.put(tag, value);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.i("GCenterSdkLog-Adc", e.getMessage());
                    e.printStackTrace();
                }
            }
            return gc_extraMap.containsKey(s_name) ? gc_extraMap.get(s_name) : "";
        }
    }
}
