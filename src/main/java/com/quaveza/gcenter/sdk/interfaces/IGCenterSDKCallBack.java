/*
 * SDK-level results for exit, init, login and logout, each carrying an int code and message; login
 * adds a GCenterUserInfo.
 */
package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.sdk.entity.GCenterUserInfo;

public interface IGCenterSDKCallBack {
    void GCenterSDKExitCallBack(int code, String message);

    void GCenterSDKInitCallBack(int code, String message);

    void GCenterSDKLoginCallBack(int code, String message, GCenterUserInfo gCenterUserInfo);

    void GCenterSDKLogoutCallBack(int code, String message);
}
