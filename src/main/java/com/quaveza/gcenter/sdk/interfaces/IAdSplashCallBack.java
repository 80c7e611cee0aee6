/*
 * Reports a splash ad outcome: success, or failure with a message.
 */
package com.quaveza.gcenter.sdk.interfaces;

public interface IAdSplashCallBack {
    void failure(String msg);

    void success();
}
