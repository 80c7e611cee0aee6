/*
 * Operations a channel account layer exposes: Activity-based init, login, logout, account center,
 * role reporting and exit, plus the callback it reports results through and a listener for
 * forwarded Activity events.
 */
package com.quaveza.gcenter.sdk.interfaces;

import android.app.Activity;

import com.quaveza.gcenter.sdk.entity.GCenterRoleInfo;

public interface IAccountInterface {
    void exitGame();

    void init(Activity context);

    boolean isExitIntercepted();

    void login();

    void logout();

    void openAccountCenter();

    void reportRoleInfo(GCenterRoleInfo gCenterRoleInfo);

    void setCallBack(IGCenterChannelCallBack iGCenterChannelCallBack);

    IGCenterChannelCallBack getCallBack();

    IActivityListener getActivityListener();
}
