/*
 * Generic result callback: failure gives an error code, success a code and data.
 */
package com.quaveza.gcenter.sdk.interfaces;

public interface IBaseCallBack<T> {
    void failure(int errCode);
    void success(int code, T data);
}
