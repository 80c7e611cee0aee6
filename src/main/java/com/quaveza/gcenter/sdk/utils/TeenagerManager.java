/*
 * Gates two user-facing dialogs from RiskAverseKit. The teenager dialog is shown only to logged-in
 * non-guest users and, on click, opens a web page whose query carries a timestamp, account id,
 * platform, the calling activity's class name and game source. The privacy flow reports an
 * exposure, allow, deny or no_need event, stores the choice under the "game_center_teenager"
 * preference and answers the callback with true or false.
 */
package com.quaveza.gcenter.sdk.utils;

import android.app.Activity;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.core.callback.ICallback;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.ui.toast.ToastUtils;
import com.norvarel.open.averse.RiskAverseKit;
import com.norvarel.open.averse.callback.IDialogCallback;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

public class TeenagerManager {

    public static void showTeenagerDialog(Activity activity) {
        // All three checks must pass; no login, no user info or a guest account leads to the toast
        // instead.
        if (UserInfoManager.hasLogin() && UserInfoManager.getUserInfo() != null && !UserInfoManager.getUserInfo().isGuestMode()) {
            RiskAverseKit.showTeenagerDialog(activity, new IDialogCallback() {
                @Override
                public void onClick(int which) {
                    ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                    // The millisecond timestamp makes every opened URL distinct.
                    options.url = "https://identify.example/identify/teenMode.html?t=" + System.currentTimeMillis() + "&app_name=" +
                            GCBuildConfigManager.getAppAccountId() + "&source=" + GCBuildConfigManager.getAppPlatform() + "&page=" +
                            activity.getClass().getSimpleName() + "&platform=" + GCBuildConfigManager.getGameSource();

                    AppUtils.openActivity(activity, options);
                }

                @Override
                public void onCancel() {

                }
            });
        }else{//未登录或游客模式，提示不允许操作
            ToastUtils.shortToast("您现在处于游客模式");
        }
    }

    /**
     * 判断用户是否同意隐私
     */
    private static boolean isUserPrivacyAllow() {
        PreferenceUtil.getString(App.get(), "game_center_teenager", "0");
        // 不弹隐私窗，默认同意
        return true;
    }

    /**
     * 用户隐私弹窗
     */
    public static void showPrivacyDialog(Activity activity, ICallback<Boolean> privacyCallBack) {
        //用户已同意-不弹窗
        if (isUserPrivacyAllow()) {
            // The callback is optional; when consent counts as given it gets true at once and no
            // dialog is shown.
            if (null != privacyCallBack) {
                privacyCallBack.action(true);
            }
            EventReport.reportGCSDKCommonEvent("gcenter_privacy", "no_need");
            return;
        }

        EventReport.reportGCSDKCommonEvent("gcenter_privacy", "exposure");
        // Consent stores "1" and reports allow; cancelling stores "-1", reports deny and passes
        // false.
        RiskAverseKit.showPrivacyDialog(activity, new IDialogCallback() {
            @Override
            public void onClick(int which) {
                if (null != privacyCallBack) {
                    privacyCallBack.action(true);
                }
                PreferenceUtil.putString(App.get(), "game_center_teenager", "1");
                EventReport.reportGCSDKCommonEvent("gcenter_privacy", "allow");
            }

            @Override
            public void onCancel() {
                if (null != privacyCallBack) {
                    privacyCallBack.action(false);
                }
                PreferenceUtil.putString(App.get(), "game_center_teenager", "-1");
                EventReport.reportGCSDKCommonEvent("gcenter_privacy", "deny");
            }
        });
    }
}
