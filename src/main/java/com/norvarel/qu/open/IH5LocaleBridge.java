/*
 * Abstract set of host capabilities called on behalf of H5 pages. Every method is abstract, so a
 * host subclass must implement all of them, deprecated ones included. Most report results
 * asynchronously through an ICallback. getUserInfo and getToken return their result directly,
 * while track and login(Context) return nothing.
 */
package com.norvarel.qu.open;

import android.content.Context;

import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ICallback;

/**
 * 宿主提供给 H5 的本地能力（账号、打点、分享等），由宿主实现后通过 QApp.init 传入
 */
public abstract class IH5LocaleBridge {

    /**
     * Deprecated but still abstract, so every implementation must still supply it.
     */
    @Deprecated
    public abstract void getAppBuToken(HybridContext context, ICallback<ApiResponse.AppBuTokenData> callback);

    public abstract void socialLogin(HybridContext context, String data, ICallback<ApiResponse.LoginInfo> callback);

    public abstract void getPassportToken(HybridContext context, ICallback<ApiResponse.PassportTokenData> callback);

    public abstract void getWxInfo(HybridContext context, ApiRequest.GetWxInfoItem object, ICallback<ApiResponse.WxInfo> callback);

    @Deprecated
    public abstract void getOauthToken(HybridContext context, ICallback<String> callback);

    @Deprecated
    public abstract void getAppOAuth(HybridContext context, ICallback<ApiResponse.OAuthData> callback);

    public abstract void login(HybridContext context, ICallback<ApiResponse.LoginInfo> callback);

    public abstract void logout(HybridContext context, ICallback<ApiResponse.LogoutInfo> callback);

    public abstract void bindPhone(HybridContext context, ICallback<ApiResponse.BindPhoneInfo> callback);

    /**
     * Returns synchronously, so an implementation must have the user info at hand when called.
     */
    public abstract ApiResponse.UserInfo getUserInfo(HybridContext context);

    public abstract void openHostWebview(HybridContext context, ApiRequest.OpenHostWebViewItem object, ICallback<ApiResponse.OpenNativePageInfo> callback);

    /**
     * Takes no callback, so the page gets no result for tracking calls.
     */
    public abstract void track(HybridContext context, ApiRequest.TrackerData data);

    public abstract void bindWx(HybridContext context, ICallback<ApiResponse.ErrInfo> callback);

    public abstract void share(HybridContext context, ApiRequest.ShareItem data, ICallback<ApiResponse.ShareInfo> callback);

    /**
     * Takes a plain Context and returns the token directly rather than through a callback.
     */
    public abstract String getToken(Context context);

    /**
     * Overload of login that starts from a plain Context and reports no result.
     */
    public abstract void login(Context context);
}
