/*
 * Shared string keys for the intent extras that configure the web page container, plus the deep
 * link prefix for QRuntime pages.
 */
package com.norvarel.bridge;

/**
 * H5 桥的常量（打开网页容器的 intent 参数等）
 */
public class Const {

    /**
     * The extra keys below are plain strings, so sender and receiver must use these exact
     * constants to match.
     */
    public static final String WEBVIEW_URL = "webview_url";
    public static final String WEBVIEW_MODE = "webview_mode";
    public static final String WEBVIEW_SUPPORT_CUSTOM_STATUS_BAR = "webview_support_custom_status_bar";
    public static final String WEBVIEW_SUPPORT_TRANSLUCENT_STATUS_BAR = "webview_support_translucent_status_bar";
    public static final String WEBVIEW_CUSTOM_STATUS_BAR_TINT_RESOURCE = "webview_custom_status_bar_tint_resource";
    public static final String WEBVIEW_CUSTOM_STATUS_BAR_TINT_RESOURCE_M = "webview_custom_status_bar_tint_resource_m";

    // QRuntime 深链
    public static final String QAPP_DEEPLINK_SCHEME = "qapp://";
}
