/*
 * Asynchronous result receiver that callMethod reports to.
 */
package com.quaveza.gcenter.sdk.api.basic;

public interface IRequestCallback<T> {

    void onSuccess(T data);

    void onCancel();

    void onFailed(BasicApiException throwable);
}
