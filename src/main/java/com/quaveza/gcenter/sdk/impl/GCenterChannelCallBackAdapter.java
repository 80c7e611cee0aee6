/*
 * Empty bodies for the channel init, login, logout and exit callbacks; each ignores its code and
 * message, so a subclass overrides only what it handles. The exit event, though named with the
 * GCenterSDK prefix, belongs to the channel callback interface.
 */
package com.quaveza.gcenter.sdk.impl;

import com.quaveza.gcenter.sdk.entity.ChannelUserInfo;
import com.quaveza.gcenter.sdk.interfaces.IGCenterChannelCallBack;

public abstract class GCenterChannelCallBackAdapter implements IGCenterChannelCallBack {

    @Override
    public void GCenterChannelInitCallBack(int code, String msg) {

    }

    @Override
    public void GCenterChannelLoginCallBack(int code, String msg, ChannelUserInfo gCenterUserInfo) {

    }

    @Override
    public void GCenterChannelLogoutCallBack(int code, String msg) {

    }

    @Override
    public void GCenterSDKExitCallBack(int code, String msg) {

    }
}
