/*
 * Implements the login UI bridge, registered as a singleton service for ILoginUiBridge, which the
 * login screens call. The help and customer-service entries show toasts, and clause links resolve
 * to configured URLs and open in a web view. User data is read from and written to
 * UserInfoManager. onLogin closes the login screen, notifies attribution, fetches the full profile
 * with the stored token, merges selected fields into the stored user, and reports success or
 * failure. onLogout reports success and clears the stored user. The GCenter callback is taken from
 * BateAccountHelper, with an empty adapter as the fallback.
 */
package com.quaveza.gcenter.sdk.bate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.ui.ILoginUiBridge;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entity.ChannelUserInfo;
import com.quaveza.gcenter.sdk.impl.GCenterChannelCallBackAdapter;
import com.quaveza.gcenter.sdk.interfaces.IGCenterChannelCallBack;
import com.quaveza.gcenter.sdk.single.GCAttributionManager;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

@QkServiceDeclare(api = ILoginUiBridge.class, singleton = true)
public class LoginUiBridge implements ILoginUiBridge {
    private static final String TAG = LoginUiBridge.class.getSimpleName();
    /**
     * Filled by getCallBack on first use and reused after that.
     */
    private IGCenterChannelCallBack sdkCallBack;

    @Override
    public void toHelp(Context context) {
        Toast.makeText(context, "帮助", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void toClause(Context context, int type, String url) {
        // Types 1 to 5 choose the user agreement, the three carrier login protocols and the
        // privacy policy. For example, type 3 uses getProtocolCuccLoginUrl. Any other type keeps
        // the url passed by the caller.
        switch (type) {
            case 1:
                url = GCBuildConfigManager.getProtocolUserUrl();
                break;
            case 2:
                url = GCBuildConfigManager.getProtocolCmccLoginUrl();
                break;
            case 3:
                url = GCBuildConfigManager.getProtocolCuccLoginUrl();
                break;
            case 4:
                url = GCBuildConfigManager.getProtocolCtccLoginUrl();
                break;
            case 5:
                url = GCBuildConfigManager.getProtocolPrivacyUrl();
                break;
        }

        // An empty or null URL, whether configured or passed in, opens nothing.
        if (!TextUtils.isEmpty(url)) {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            options.url = url;
            AppUtils.openActivity(context, options);
        }
    }

    @Override
    public void toCustomerService(Context context) {
        Toast.makeText(context, "客服", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateUserInfo(Context context, UserModel userModel) {

        UserInfoManager.updateUserInfo(userModel);
    }

    @Override
    public UserModel getUserInfo() {
        return UserInfoManager.getUserInfo();
    }

    @Override
    public void onLogin(Context context, String token) {

        // Closes the login screen before the profile request, so later failures are reported only
        // through the callback.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        //重新加载用户信息
        GCAttributionManager.loginComplete();
        // Uses the token currently stored in UserInfoManager, not the token argument.
        LoginKit.get().getUserInfo(context, getUserInfo().getToken(), new IRequestCallback<GeneralResponse<UserModel>>() {
            @Override
            public void onSuccess(GeneralResponse<UserModel> response) {
                UserModel um = response.data;
                //只取部分数据
                UserModel oum = getUserInfo();
                // Only six fields are copied, with bind flags turned into 1 or 0. The stored token
                // and guest mode are kept. If the response has no data, the stored user stays
                // unchanged.
                if (um != null) {
                    oum.setIsBindWX(um.hasBindWX() ? 1 : 0);
                    oum.setIsbindTel(um.hasBindTel() ? 1 : 0);
                    oum.setTelephone(um.getTelephone());
                    oum.setNickname(um.getNickname());
                    oum.setWxNickname(um.getWxNickname());
                    oum.setAvatar(um.getAvatar());
                    updateUserInfo(context, oum);
                }


                // The login result is built from the stored user after the merge, so it carries
                // the stored token, not one from the response.
                if (getUserInfo() != null) {
                    ChannelUserInfo cui = new ChannelUserInfo.Builder().
                            setChannelToken(getUserInfo().getToken()).
                            setGuest(getUserInfo().isGuestMode()).
                            build();
                    getCallBack().GCenterChannelLoginCallBack(GCCode.CODE_LOGIN_SUCCESS, "qtt登陆成功", cui);
                } else {
                    getCallBack().GCenterChannelLoginCallBack(GCCode.CODE_LOGIN_FAILURE, "登录失败,usrinfo 空", null);

                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // The login screen is already closed, so a failed profile fetch ends the login
                // with a failure result.
                getCallBack().GCenterChannelLoginCallBack(GCCode.CODE_LOGIN_FAILURE, "qtt登录失败", null);
            }

            @Override
            public void onCancel() {
                getCallBack().GCenterChannelLoginCallBack(GCCode.CODE_LOGIN_CANCEL, "qtt登录取消", null);
            }
        });

    }

    @Override
    public void onLogout(Context context) {
        // The callback is sent before the stored user is reset to UserModel.EMPTY.
        getCallBack().GCenterChannelLogoutCallBack(GCCode.CODE_LOGOUT_SUCCESS, "退出登陆成功");
        UserInfoManager.updateUserInfo(UserModel.EMPTY);
    }

    /**
     * Looks first at the cached value, then at BateAccountHelper, and falls back to an empty
     * adapter.
     */
    private IGCenterChannelCallBack getCallBack() {
        if (sdkCallBack != null) {
            return sdkCallBack;
        }
        // Any exception while reading the helper's callback is treated like a null callback.
        try {
            sdkCallBack = BateAccountHelper.getInstance().getCallBack();
        } catch (Exception e) {
            sdkCallBack = null;
        }


        // The fallback is cached, so a callback set on BateAccountHelper later is never picked up
        // by this instance.
        if (sdkCallBack == null) {
            sdkCallBack = new GCenterChannelCallBackAdapter() {
            };
        }

        return sdkCallBack;
    }
}
