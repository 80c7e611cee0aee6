/*
 * Empty bodies for the SDK init, login and logout callbacks; GCenterSDKExitCallBack is not
 * implemented here, so every concrete subclass must supply it.
 */
package com.quaveza.gcenter.sdk.impl;

import com.quaveza.gcenter.sdk.entity.GCenterUserInfo;
import com.quaveza.gcenter.sdk.interfaces.IGCenterSDKCallBack;

public abstract class GCenterSDKCallBackAdapter implements IGCenterSDKCallBack {
    @Override
    public void GCenterSDKInitCallBack(int code, String msg) {

    }

    @Override
    public void GCenterSDKLoginCallBack(int code, String msg, GCenterUserInfo gCenterUserInfo) {

    }

    @Override
    public void GCenterSDKLogoutCallBack(int code, String msg) {

    }
}
