/*
 * Lazy singleton that reads the login settings once, on the first get(), from the
 * ILoginKitProvider registered with QKServiceManager. The values are then fixed for the process. A
 * missing provider leaves debugMode false and host null, and loginParams falls back to a default
 * LoginParams so the getters never dereference null.
 */
package com.norvarel.open.biz.login.config;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.open.biz.login.provider.ILoginKitProvider;

/**
 * 登录配置，参数取自接入方的 ILoginKitProvider
 */
public class LoginConfig {

  private static volatile LoginConfig sInstance;

  private LoginParams loginParams;
  private boolean debugMode;
  private String host;

  private LoginConfig() {
    ILoginKitProvider provider = QKServiceManager.get(ILoginKitProvider.class);
    if (provider != null) {
      loginParams = provider.getLoginParams();
      debugMode = provider.isDebugMode();
      host = provider.getHost();
    }
    if (loginParams == null) {
      loginParams = new LoginParams();
    }
  }

  public static LoginConfig get() {
    if (sInstance == null) {
      synchronized (LoginConfig.class) {
        if (sInstance == null) {
          sInstance = new LoginConfig();
        }
      }
    }
    return sInstance;
  }

  /**
   * The resource package comes from the running app, not from the provider.
   */
  public String getResPackageName() {
    return App.get().getPackageName();
  }

  public String getAppId() {
    return loginParams.appId;
  }

  public String getAppSecret() {
    return loginParams.appSecret;
  }

  public boolean isDebugMode() {
    return debugMode;
  }

  public String getHost() {
    return host;
  }

  public String getWxAppId() {
    return loginParams.wxAppid;
  }
}
