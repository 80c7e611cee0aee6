/*
 * SMS captcha result holding only the numeric id from the server response.
 */
package com.norvarel.open.biz.login.model;

/**
 * 短信验证码
 */
public class SmsCaptchaModel {

  public int id;
}
