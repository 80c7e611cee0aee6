/*
 * Contract the host app implements to supply networking, channel, debug flag, WeChat app id, login
 * parameters and host to the login module.
 */
package com.norvarel.open.biz.login.provider;

import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.config.LoginParams;

import java.util.Map;

/**
 * 登录模块依赖的业务能力，由接入方实现（QKServiceManager 获取）
 */
public interface ILoginKitProvider {

  /**
   * 网络请求（POST 字符串）
   */
  void postString(String url, Map<String, String> headers, String content, IRequestCallback callback);

  /**
   * 渠道号
   */
  String getFlavor();

  /**
   * LoginConfig reads this once and keeps the value.
   */
  boolean isDebugMode();

  /**
   * 微信平台的appid
   */
  String getWxAppid();

  /**
   * 登录基础参数（appId、appSecret、渠道、微信参数等）
   */
  LoginParams getLoginParams();

  /**
   * 用户登录域名，空则使用线上域名
   */
  String getHost();
}
