/*
 * Callbacks that NAPIModule drives for one asynchronous call. The value dispatchResponse returns
 * becomes onSuccess's result. Anything it throws, and any network error, ends in onFailed, or in
 * onCancel if the call was cancelled.
 */
package com.norvarel.framework.http.napi;

import android.support.annotation.Nullable;

/**
 * 异步请求回调: dispatchResponse在请求线程解析返回内容, 其余回调在主线程
 */
public interface HttpRequestHandler<T> {

    T dispatchResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable;

    void onSuccess(@Nullable HttpRequest request, int code, T result);

    void onFailed(@Nullable HttpRequest request, String error, Throwable throwable);

    void onCancel(@Nullable HttpRequest request);

    abstract class DefaultHttpRequestHandler<T> implements HttpRequestHandler<T> {

        /**
         * These are empty defaults, so subclasses override only the progress hooks they need.
         */
        public void onUploadProgress(@Nullable HttpRequest request, long bytesSend, long total) {
        }

        public void onDownloadProgress(@Nullable HttpRequest request, long bytesReceived, long total) {
        }
    }
}
