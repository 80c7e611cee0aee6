/*
 * Single-method callback passing an int code and a typed extra value.
 */
package com.quaveza.gcenter.sdk.interfaces;

public interface ICallBack<T>
{
    void onCallBack(int code, T extra);
}
