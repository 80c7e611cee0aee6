/*
 * Holds a wx auth result: errCode, to compare with the WX_ERR_* values, and the returned code
 * string.
 */
package com.norvarel.open.biz.login.activity;

public class LoginWeChatEvent {
  public static final int WX_ERR_USER_CANCEL = -2;
  public static final int WX_ERR_AUTH_DENIED = -4;
  public static final int WX_ERR_OK = 0;
  public int errCode;
  public String code;

  LoginWeChatEvent(int errorCode, String wxCode) {
    this.errCode = errorCode;
    this.code = wxCode;
  }

}
