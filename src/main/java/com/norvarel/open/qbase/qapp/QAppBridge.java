/*
 * Answers a web page's requests for login state, tokens, WeChat data, event tracking and sharing,
 * by calling the login, user-info, tracker and share components and turning their results into
 * ApiResponse objects. For asynchronous operations (WeChat login and info, logout, phone and
 * WeChat binding, sharing), the response is built inside the library's callback, so the page hears
 * back only when that callback fires. Synchronous requests fill their response at once and pass it
 * on straight away. Apart from one string constant the instance holds no state: each value is read
 * at call time from static managers such as UserInfoManager and QApp.
 */
package com.norvarel.open.qbase.qapp;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.inno.innosdk.pb.InnoMain;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ICallback;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.model.WxUserModel;
import com.norvarel.open.biz.login.provider.ILoginKitProvider;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.ui.ILoginCallback;
import com.norvarel.open.biz.login.ui.LoginUiKit;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.QuickApplication;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.share.QShareApi;
import com.norvarel.qu.open.share.QShareCallback;

import org.json.JSONObject;

public class QAppBridge extends IH5LocaleBridge {

    /**
     * Synchronously pairs the native app id with the current token from UserInfoManager.getToken()
     * and passes both to the callback when one is given.
     */
    @Override
    @Deprecated
    public void getAppBuToken(HybridContext context, ICallback<ApiResponse.AppBuTokenData> callback) {
        ApiResponse.AppBuTokenData tokenData = new ApiResponse.AppBuTokenData();
        tokenData.appId = QApp.getNativeId();
        tokenData.token = UserInfoManager.getToken();
        if (callback != null) {
            callback.action(tokenData);
        }
    }

    /**
     * The only login type socialLogin acts on; any other data value is answered with code 1
     * straight away.
     */
    private static final String WECHAT_LOGIN = "weixin";

    /**
     * data must be non-null, because a switch on a null String throws NullPointerException before
     * any case is chosen.
     */
    @Override
    public void socialLogin(HybridContext context, String data, ICallback<ApiResponse.LoginInfo> callback) {
        ApiResponse.LoginInfo loginData = new ApiResponse.LoginInfo();
        switch (data) {
            case WECHAT_LOGIN:
                // The page receives code 0 when the WeChat login succeeds and code 1 when it
                // fails; onCancel calls nothing, so a cancelled login gives the page no answer.
                LoginKit.get().loginByWeChat(context.getContext(), "", new IRequestCallback<GeneralResponse<WxUserModel>>() {
                    @Override
                    public void onSuccess(GeneralResponse<WxUserModel> wxUserModelGeneralResponse) {
                        loginData.code = 0;
                        if (callback != null) {
                            callback.action(loginData);
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        loginData.code = 1;
                        if (callback != null) {
                            callback.action(loginData);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            // An unrecognised login type is treated as a failure, with code 1, without calling
            // LoginKit.
            default:
                loginData.code = 1;
                if (callback != null) {
                    callback.action(loginData);
                }
                break;
        }
    }

    /**
     * The token is read from the UserModel returned by UserInfoManager.getUserInfo(), not from
     * UserInfoManager.getToken() as in getAppBuToken.
     */
    @Override
    public void getPassportToken(HybridContext context, ICallback<ApiResponse.PassportTokenData> callback) {
        ApiResponse.PassportTokenData tokenData = new ApiResponse.PassportTokenData();
        tokenData.token = UserInfoManager.getUserInfo().getToken();
        if (callback != null) {
            callback.action(tokenData);
        }
    }

    /**
     * On success the WeChat profile fields are copied from the response's user info, and the
     * WeChat app id comes from the ILoginKitProvider found through QKServiceManager.
     */
    @Override
    public void getWxInfo(HybridContext context, ApiRequest.GetWxInfoItem object, ICallback<ApiResponse.WxInfo> callback) {
        LoginKit.get().getWxInfo(context.getContext(), new IRequestCallback<GeneralResponse<WxUserModel>>() {
            @Override
            public void onSuccess(GeneralResponse<WxUserModel> wxUserModelGeneralResponse) {
                ApiResponse.WxInfo data = new ApiResponse.WxInfo();
                ILoginKitProvider loginKitProvider = QKServiceManager.get(ILoginKitProvider.class);
                data.wxAppId = loginKitProvider.getWxAppid();
                data.openId = wxUserModelGeneralResponse.data.getUserInfo().getOpenID();
                data.nickName = wxUserModelGeneralResponse.data.getUserInfo().getNickname();
                data.unionId = wxUserModelGeneralResponse.data.getUserInfo().getUnionid();
                data.headImgUrl = wxUserModelGeneralResponse.data.getUserInfo().getHeadImgURL();
                // Concatenating with the empty string turns the numeric sex value into text, so 1
                // becomes "1".
                data.sex = wxUserModelGeneralResponse.data.getUserInfo().getSex() + "";

                if (callback != null) {
                    callback.action(data);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A failure is reported only when both the throwable and the callback are
                // non-null, always with errorCode 2 and a message chosen below.
                if (throwable != null && callback != null) {
                    ApiResponse.WxInfo data = new ApiResponse.WxInfo();
                    data.errorInfo = new ApiResponse.ErrorInfo();
                    data.errorInfo.errorCode = 2;
                    String errorMsg = "获取微信信息失败";
                    // Three LoginErrorException codes (WeChat not installed, authorisation
                    // cancelled, authorisation denied) each get their own message. Any other
                    // exception or error code keeps the general failure message set above.
                    if (throwable instanceof LoginErrorException) {
                        LoginErrorException loginErrorException = (LoginErrorException) throwable;
                        switch (loginErrorException.errorCode) {
                            case LoginErrorException.ERROR_WX_NOT_INSTALLED:
                                errorMsg = "你还没有安装微信";
                                break;
                            case LoginErrorException.ERROR_WX_CANCEL:
                                errorMsg = "你已取消微信授权";
                                break;
                            case LoginErrorException.ERROR_WX_DENIED:
                                errorMsg = "你拒绝了微信授权";
                                break;
                        }
                    }
                    data.errorInfo.errorMsg = errorMsg;
                    callback.action(data);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    @Deprecated
    public void getOauthToken(HybridContext context, ICallback<String> callback) {
    }

    /**
     * Built like getAppBuToken, but the token is read from the UserModel, as in getPassportToken.
     */
    @Override
    @Deprecated
    public void getAppOAuth(HybridContext context, ICallback<ApiResponse.OAuthData> callback) {
        ApiResponse.OAuthData appOAuthItem = new ApiResponse.OAuthData();
        appOAuthItem.appId = QApp.getNativeId();
        appOAuthItem.token = UserInfoManager.getUserInfo().getToken();
        if (null != callback) {
            callback.action(appOAuthItem);
        }
    }

    /**
     * Opens the login screen. Whatever object the ILoginCallback receives, the page is given code
     * 1; nothing here reads that object.
     */
    @Override
    public void login(HybridContext context, ICallback<ApiResponse.LoginInfo> callback) {
        LoginUiKit.get().toLogin(context.getContext(), new ILoginCallback() {
            @Override
            public void action(Object o) {
                ApiResponse.LoginInfo loginInfo = new ApiResponse.LoginInfo();
                loginInfo.code = 1;
                if (callback != null) {
                    callback.action(loginInfo);
                }
            }
        });
    }

    /**
     * A logout request goes to the server only when UserInfoManager.hasLogin() is true, with the
     * current token. Server success gives code 0, while failure or cancellation gives code 1 and a
     * message in errorInfo.
     */
    @Override
    public void logout(HybridContext context, ICallback<ApiResponse.LogoutInfo> callback) {
        ApiResponse.LogoutInfo info = new ApiResponse.LogoutInfo();
        if (UserInfoManager.hasLogin()) {
            LoginKit.get().logout(context.getContext(), UserInfoManager.getUserInfo().getToken(), new IRequestCallback<GeneralResponse>() {
                @Override
                public void onSuccess(GeneralResponse generalResponse) {
                    info.code = 0;
                    if (null != callback) {
                        callback.action(info);
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {
                    info.code = 1;
                    info.errorInfo.errorMsg = "请求失败";
                    if (null != callback) {
                        callback.action(info);
                    }
                }

                @Override
                public void onCancel() {
                    info.code = 1;
                    info.errorInfo.errorMsg = "请求取消";
                    if (null != callback) {
                        callback.action(info);
                    }
                }
            });

        } else {
            // When nobody is logged in, a short toast is shown and code 1 is reported at once,
            // without calling LoginKit.
            Toast.makeText(context.getContext(), "用户账号尚未登录", Toast.LENGTH_SHORT).show();
            info.code = 1;
            info.errorInfo.errorMsg = "用户账号尚未登录";
            if (null != callback) {
                callback.action(info);
            }
        }
    }

    /**
     * Opens the phone-binding screen and, as in login, always reports code 1 whatever the
     * ILoginCallback receives.
     */
    @Override
    public void bindPhone(HybridContext context, ICallback<ApiResponse.BindPhoneInfo> callback) {
        LoginUiKit.get().toBindPhone(context.getContext(), new ILoginCallback() {
            @Override
            public void action(Object o) {
                ApiResponse.BindPhoneInfo info = new ApiResponse.BindPhoneInfo();
                info.code = 1;
                if (null != callback) {
                    callback.action(info);
                }
            }
        });
    }

    /**
     * Returns synchronously rather than through a callback. It combines the device values from
     * InnoMain (tk, tuid), the oaid from JFIdentifierManager, the current token and the profile
     * fields of the stored UserModel.
     */
    @Override
    public ApiResponse.UserInfo getUserInfo(HybridContext context) {
        Context mContext = context.getContext();
        ApiResponse.UserInfo info = new ApiResponse.UserInfo();
        // loginMode stays -1 unless the UserModel has a non-empty token. In that case it becomes 0
        // for guest mode and 1 otherwise: a guest with a token gives 0, a user without a token
        // gives -1.
        int loginMode = -1;
        UserModel um = UserInfoManager.getUserInfo();
        info.tk = InnoMain.loadInfo(mContext);
        info.tuid = InnoMain.loadTuid(mContext);
        info.oaid = JFIdentifierManager.getInstance().getOaid();
        info.token = UserInfoManager.getToken();
        info.memberId = um.getMemberId();
        info.mobile = um.getTelephone();
        info.nickname = um.getNickname();
        info.avatar = um.getAvatar();
        if (um != null && !(TextUtils.isEmpty(um.getToken()))) {
            loginMode = um.isGuestMode() ? 0 : 1;
        }
        info.loginMode = loginMode;

        // If any of tuid, tk, memberId or token is empty, errorInfo is added with code -1. The
        // object is still returned with every field that was filled, so the page must check
        // errorInfo.
        if (TextUtils.isEmpty(info.tuid) || TextUtils.isEmpty(info.tk)
            || TextUtils.isEmpty(info.memberId) || TextUtils.isEmpty(info.token)) {
            info.errorInfo = new ApiResponse.ErrorInfo();
            info.errorInfo.errorCode = -1;
            info.errorInfo.errorMsg = "invalid user info";
        }
        IDataTrackerProvider dataTrackerProvider = QKServiceManager.get(IDataTrackerProvider.class);
        return info;
    }

    @Override
    public void openHostWebview(HybridContext context, ApiRequest.OpenHostWebViewItem object, ICallback<ApiResponse.OpenNativePageInfo> callback) {

    }

    /**
     * A null data argument is ignored. Otherwise each TrackerData field is copied onto a
     * DataTracker event builder.
     */
    @Override
    public void track(HybridContext context, ApiRequest.TrackerData data) {
        if (null != data) {
            try {
                DataTracker.DataTrackerRequest request = DataTracker.newEvent()
                    .app(data.app)
                    .page(data.page)
                    .module(data.module)
                    .event(data.event)
                    .element(data.element)
                    .action(data.action)
                    .topic(data.topic)
                    .referer(data.referer)
                    .platform(data.platform)
                    .extendInfo(data.extend_info);
                // Debug builds send the event through trackImmediate(), and other builds use
                // track().
                if (QuickApplication.isDebug()) {
                    request.trackImmediate();
                } else {
                    request.track();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Error codes used: -1 not logged in (empty token, no request made), 0 bound, -2 failed, -3
     * cancelled. The same ErrInfo instance is filled in whichever branch runs.
     */
    @Override
    public void bindWx(HybridContext context, ICallback<ApiResponse.ErrInfo> callback) {
        String token = UserInfoManager.getToken();
        Context mContext = context.getContext();
        ApiResponse.ErrInfo info = new ApiResponse.ErrInfo();
        // An empty token means nobody is logged in, so the page is answered at once and bindWeChat
        // is never called.
        if (TextUtils.isEmpty(token)) {
            info.errcode = -1;
            info.errmsg = "用户未登录";
            if (callback != null) {
                callback.action(info);
            }
        } else {
            LoginKit.get().bindWeChat(mContext, token, new IRequestCallback<GeneralResponse>() {
                @Override
                public void onSuccess(GeneralResponse generalResponse) {
                    info.errcode = 0;
                    info.errmsg = "微信绑定成功";
                    if (callback != null) {
                        callback.action(info);
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {
                    // Unlike getWxInfo, a null throwable is still reported here. instanceof is
                    // false for null, so the page gets code -2 with the general message.
                    String errorMsg = "获取微信信息失败";
                    info.errcode = -2;
                    if (throwable instanceof LoginErrorException) {
                        LoginErrorException loginErrorException = (LoginErrorException) throwable;
                        // The same three LoginErrorException codes as in getWxInfo are mapped to
                        // the same user messages.
                        switch (loginErrorException.errorCode) {
                            case LoginErrorException.ERROR_WX_NOT_INSTALLED:
                                errorMsg = "你还没有安装微信";
                                break;
                            case LoginErrorException.ERROR_WX_CANCEL:
                                errorMsg = "你已取消微信授权";
                                break;
                            case LoginErrorException.ERROR_WX_DENIED:
                                errorMsg = "你拒绝了微信授权";
                                break;
                        }
                    }
                    info.errmsg = errorMsg;
                    if (callback != null) {
                        callback.action(info);
                    }
                }

                @Override
                public void onCancel() {
                    info.errcode = -3;
                    info.errmsg = "取消微信绑定";
                    if (callback != null) {
                        callback.action(info);
                    }
                }
            });
        }
    }

    @Override
    public void share(HybridContext context, ApiRequest.ShareItem data, ICallback<ApiResponse.ShareInfo> callback) {
        // The ShareItem is serialised to JSON with Gson and handed to QShareApi together with the
        // activity, not the plain context.
        String params = new Gson().toJson(data);
        QShareApi.sendReqByBridge(context.getActivity(), params, new QShareCallback() {

            @Override
            public void shareResult(int shareType, int code, JSONObject object) {
                ApiResponse.ShareInfo response = new ApiResponse.ShareInfo();
                response.object = object;
                response.type = shareType;
                response.code = code;

                if (callback != null) {
                    callback.action(response);
                }
            }

            @Override
            public void shareError(int therd, Exception e) {
                ApiResponse.ShareInfo response = new ApiResponse.ShareInfo();

                ApiResponse.ErrorInfo errorInfo = new ApiResponse.ErrorInfo();
                errorInfo.errorMsg = e.getMessage();

                response.errorInfo = errorInfo;
                response.type = therd;
                response.code = 1;

                if (callback != null) {
                    callback.action(response);
                }
            }
        });
    }


    /**
     * The Context argument is not used; the token comes from UserInfoManager.getToken(), as in
     * getAppBuToken.
     */
    @Override
    public String getToken(Context context) {
        return UserInfoManager.getToken();
    }

    /**
     * Opens the login screen with no callback, so the result of the login is not reported to the
     * caller here.
     */
    @Override
    public void login(Context context) {
        LoginUiKit.get().toLogin(context);
    }
}
