/*
 * Image captcha returned by the server: the encoded picture and its numeric id.
 */
package com.norvarel.open.biz.login.model;

/**
 * 图形验证码
 */
public class ImageCaptchaModel {

  /** 图片（base64） */
  public String base64;

  public int id;
}
