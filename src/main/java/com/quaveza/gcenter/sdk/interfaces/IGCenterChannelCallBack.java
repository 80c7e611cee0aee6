/*
 * Channel-side results for init, login, logout and exit, each with an int code and message; login
 * also passes the channel user info.
 */
package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.sdk.entity.ChannelUserInfo;

public interface IGCenterChannelCallBack
{
    void GCenterChannelInitCallBack(int code, String message);

    void GCenterChannelLoginCallBack(int code, String message, ChannelUserInfo channelUserInfo);

    void GCenterChannelLogoutCallBack(int code, String message);

    void GCenterSDKExitCallBack(int code, String message);
}
