/*
 * Three-way outcome callback: success with a value, failure with a Throwable, or cancel.
 */
package com.norvarel.open.biz.login.callback;

/**
 * 请求回调
 */
public interface IRequestCallback<T> {

  void onSuccess(T t);

  void onFailed(Throwable throwable);

  void onCancel();
}
