/*
 * Builds the account service endpoint URLs by appending fixed paths to one host chosen by getHost.
 * HOST and every URL_* are static final values computed once, when the class is first loaded, so
 * LoginConfig must already hold its debug flag and host by then; later config changes do not alter
 * them. HOST is declared above the URL_* fields because static fields are set in order, so the
 * URLs are built after HOST is set.
 */
package com.norvarel.open.biz.login.repository;

import android.text.TextUtils;

import com.norvarel.open.biz.login.config.LoginConfig;

/**
 * account模块接口地址集合
 */

public class LoginConstants {

  /**
   * These are compile-time constants, so getHost can use them while the class is still
   * initializing.
   */
  public final static String HOST_DEV = "http://test-passport.example/";
  public final static String HOST_ONLINE = "https://passport-api.example/";

  /**
   * 用户登录域名
   */
  public final static String HOST = getHost();

  /**
   * 绑定手机
   */
  public final static String URL_BIND_PHONE = HOST + "account/phone/bind";

  /**
   * 解绑手机
   */
  public final static String URL_UNBIND_PHONE = HOST + "account/phone/unbind";

  /**
   * 更换手机
   */
  public final static String URL_CHANGE_PHONE = HOST + "account/phone/change";

  /**
   * 绑定微信
   */
  public final static String URL_BIND_WECHAT = HOST + "account/weixin/bind";

  /**
   * 解绑微信
   */
  public final static String URL_UNBIND_WECHAT = HOST + "account/weixin/unbind";


  /**
   * 获取用户信息
   */
  public final static String URL_GET_USER_INFO = HOST + "userfields/info";

  /**
   * 获取用户信息（测试接口）
   */
  public final static String URL_GET_USER_INFO_TEST = HOST + "userfields/getinfoTest";

  /**
   * 获取手机验证码
   */
  public final static String URL_GET_CAPTCHA_SMS = HOST + "captcha/sms";

  /**
   * 获取图形验证码
   */
  public final static String URL_GET_CAPTCHA_IMAGE = HOST + "captcha/image";

  /**
   * 获取历史登录账号
   */
  public final static String URL_GET_HISTORY_LOGINS = HOST + "account/login/history";

  /**
   * 手机号密码登录
   */
  public final static String URL_PHONE_LOGIN = HOST + "account/phone/loginbypass";

  /**
   * 手机号验证码登录
   */
  public final static String URL_CAPTCHA_LOGIN = HOST + "account/phone/loginbycaptcha";

  /**
   * 更新密码
   */
  public final static String URL_MODIFY_PASSWORD = HOST + "account/phone/updatepassword";

  /**
   * 微信登录
   */
  public final static String URL_WECHAT_LOGIN = HOST + "account/weixin/login";

  /**
   * 微信获取用户信息
   */
  public final static String URL_GET_WX_INFO = HOST + "account/weixin/codeInfo";

  /**
   * 手机号退出登录
   */
  public final static String URL_LOGOUT = HOST + "account/logout";

  /**
   * 易盾一键登录
   */
  public final static String URL_ONE_STEP_LOGIN = HOST + "account/phone/oneStepLogin";

  /**
   * qtt登录
   */
  public final static String URL_QTT_LOGIN = HOST + "account/qtt/login";

  /**
   * 游客登录
   */
  public final static String URL_GUEST_LOGIN = HOST + "account/guest/login";

  /**
   * In debug mode HOST_DEV wins even if a host is configured. Otherwise the configured host is
   * used, and HOST_ONLINE is the fallback when that host is null or empty.
   */
  private static String getHost(){
    String host;
    if(LoginConfig.get().isDebugMode()){
      host = HOST_DEV;
    }else{
      host = LoginConfig.get().getHost();
      if(TextUtils.isEmpty(host)){
        host = HOST_ONLINE;
      }
    }
    return host;
  }
}
