/*
 * Carries the settings for the H5 cache. The private constructor means instances come only from
 * Builder, which fills the fields and returns the same object from build().
 */
package com.norvarel.open.webcache;

import android.content.Context;

/**
 * H5 缓存配置
 */
public class H5CacheConfig {

    private Context context;
    private String channel;
    private String appId;
    private int reportPercent;
    private int appVersion;
    private boolean debug;
    /**
     * Supplies the member id through a call to the host rather than as a stored string.
     */
    private MemberIdListener memberIdListener;

    private H5CacheConfig() {
    }

    public interface MemberIdListener {
        String getMemberId();
    }

    public static class Builder {
        private final H5CacheConfig config = new H5CacheConfig();

        public Builder(Context context) {
            // Keeps the application context so the config never holds on to an Activity passed in.
            config.context = context.getApplicationContext();
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setReportPercent(int reportPercent) {
            config.reportPercent = reportPercent;
            return this;
        }

        public Builder setAppVersion(int appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setMemberIdListener(MemberIdListener listener) {
            config.memberIdListener = listener;
            return this;
        }

        public H5CacheConfig build() {
            // Returns the builder's own instance, so setters called on the builder afterwards
            // still change the built config.
            return config;
        }
    }
}
