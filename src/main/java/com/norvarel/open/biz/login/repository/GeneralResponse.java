/*
 * Common response envelope: numeric code, message text and typed data payload.
 */
package com.norvarel.open.biz.login.repository;

/**
 * 接口通用返回
 */
public class GeneralResponse<T> {

  public int code;

  public String message;

  public T data;
}
