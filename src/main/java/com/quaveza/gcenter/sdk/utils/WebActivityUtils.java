/*
 * Opens H5 pages for the coin center and feedback through AppUtils.openActivity, building
 * WebViewOptions with a URL from GCenterManager; a null activity makes either call do nothing.
 */
package com.quaveza.gcenter.sdk.utils;

import android.app.Activity;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.single.GCenterManager;

/**
 * 通过全局导航打开H5界面
 */
public class WebActivityUtils {

    /**
     * 自己的金币中心
     */
    public static void openCoinAccountCenter(Activity activity) {
        if (null != activity) {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            // The native id is appended after "?", so the coin center base URL is expected to
            // carry no query of its own.
            options.url = GCenterManager.getCoinCenterUrl() + "?app_id=" + GCBuildConfigManager.getNativeId();
            AppUtils.openActivity(activity, options);
        }
    }

    /**
     * 意见反馈
     */
    public static void openFeedBackCenter(Activity activity) {
        if (null != activity) {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            options.url = GCenterManager.getFeedBackUrl();
            AppUtils.openActivity(activity, options);
        }
    }
}
