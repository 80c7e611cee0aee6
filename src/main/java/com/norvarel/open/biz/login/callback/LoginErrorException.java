/*
 * Local login failure carrying one of the ERROR_WX codes in a public errorCode field, alongside
 * the user-facing message passed to Exception.
 */
package com.norvarel.open.biz.login.callback;

/**
 * 登录本地错误（如微信未安装、用户取消或拒绝授权）
 */
public class LoginErrorException extends Exception {

  /** 未安装微信 */
  public static final int ERROR_WX_NOT_INSTALLED = 1002;
  /** 用户取消微信授权 */
  public static final int ERROR_WX_CANCEL = 1004;
  /** 用户拒绝微信授权 */
  public static final int ERROR_WX_DENIED = 1005;

  public int errorCode;

  public LoginErrorException(int errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }
}
