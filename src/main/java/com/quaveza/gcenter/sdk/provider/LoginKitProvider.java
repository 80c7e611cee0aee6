/*
 * Builds the login kit's parameters: the app id from the build config, the fixed app secret, the
 * inherited flavor, the Wx app id read from a GCBcModel, and the online host constant. It is
 * declared as the singleton service behind ILoginKitProvider.
 */
package com.quaveza.gcenter.sdk.provider;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.biz.login.config.LoginParams;
import com.norvarel.open.biz.login.provider.ILoginKitProvider;
import com.norvarel.open.biz.login.repository.LoginConstants;
import com.norvarel.open.qbase.account.BaseLoginKitProvider;
import com.quaveza.gcenter.sdk.model.GCBcModel;

import org.cocos2d.idlecartoonist.BuildConfig;

/**
 * 登录模块的接入参数：通行证 appId / appSecret、渠道，请求经 NAPI 发出
 */
@QkServiceDeclare(api = ILoginKitProvider.class, singleton = true)
public class LoginKitProvider extends BaseLoginKitProvider {

    /** 通行证分配给本应用的 appId / appSecret */
    public static final String APP_ID = BuildConfig.APPLICATION_ID;
    public static final String APP_SECRET = "b72d3db40e4928d6ea13a67cf023c11e";

    private final GCBcModel mModel = new GCBcModel();

    @Override
    public String getWxAppid() {
        return mModel.WX_LOGIN_APP_ID;
    }

    @Override
    public LoginParams getLoginParams() {
        // Each call returns a new LoginParams. The Wx app id goes through getWxAppid, so both
        // entry points give the same value.
        LoginParams params = new LoginParams();
        params.appId = APP_ID;
        params.appSecret = APP_SECRET;
        params.flavor = getFlavor();
        params.wxAppid = getWxAppid();
        return params;
    }

    @Override
    public String getHost() {
        return LoginConstants.HOST_ONLINE;
    }
}
