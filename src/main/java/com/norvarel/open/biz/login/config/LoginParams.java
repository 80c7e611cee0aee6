package com.norvarel.open.biz.login.config;

public class LoginParams {

  /**
   * 基础参数
   * appId:appid
   * appSecret:app密钥
   * flavor:渠道号
   */
  public String appId;
  public String appSecret;
  public String flavor;

  /**
   * 微信参数
   * wxAppid:微信平台的appid
   * wxAppSecret:微信平台密钥
   */
  public String wxAppid;
  public String wxAppSecret;

  /**
   * 易盾（一键登录）参数
   * cmccAppId:移动分配appid
   * cmccAppKey:移动分配appKey
   * cuccAppId:联通分配appid
   * cuccAppKey:联通分配appkey
   * ctccAppId:电信分配appid
   * ctccAppKey:电信分配appkey
   */
  public String cmccAppId;
  public String cmccAppKey;

  public String cuccAppId;
  public String cuccAppKey;

  public String ctccAppId;
  public String ctccAppKey;
}
