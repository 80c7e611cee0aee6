/*
 * Server error carrying its response code; the message-only constructor leaves code at 0.
 */
package com.norvarel.open.biz.login.repository;

/**
 * 接口返回错误（code != 0）
 */
public class LoginApiException extends Exception {

  public int code;

  public LoginApiException(String message) {
    super(message);
  }

  public LoginApiException(int code, String message) {
    super(message);
    this.code = code;
  }
}
