/*
 * Plain field holders that page calls fill with their arguments before native code acts on them.
 */
package com.norvarel.bridge.base.model;

import java.util.Map;

/**
 * H5 传给本地的参数
 */
public class ApiRequest {

    /**
     * Settings for opening a page: the address plus integer mode and engine codes and a
     * translucent status bar switch.
     */
    public static class WebViewOptions {
        public String url;
        public int mode;
        public int engine;
        public boolean translucentStatusBarEnable;
    }

    /**
     * GetWxInfoItem and OpenHostWebViewItem below carry no fields.
     */
    public static class GetWxInfoItem {
    }

    public static class OpenHostWebViewItem {
    }

    public static class TrackerData {
        public String app;
        public String page;
        public String module;
        public String event;
        public String element;
        public String action;
        public String topic;
        public String referer;
        public String platform;
        /**
         * extend_info is a raw Map, so its keys and values have no declared types.
         */
        public Map extend_info;
    }

    // 分享参数，QShareApi 读 type、title、desc、url
    public static class ShareItem {
        public int type;
        public String title;
        public String desc;
        public String url;
    }
}
