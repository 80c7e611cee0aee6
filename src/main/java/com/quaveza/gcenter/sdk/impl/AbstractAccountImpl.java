/*
 * Gives IAccountInterface a do-nothing base, so a channel subclass overrides only the account
 * operations it supports. Every void method here is empty, isExitIntercepted reports false,
 * getCallBack returns null, and Activity events go to an adapter.
 */
package com.quaveza.gcenter.sdk.impl;

import android.app.Activity;

import com.quaveza.gcenter.sdk.entity.GCenterRoleInfo;
import com.quaveza.gcenter.sdk.interfaces.IAccountInterface;
import com.quaveza.gcenter.sdk.interfaces.IActivityListener;
import com.quaveza.gcenter.sdk.interfaces.IGCenterChannelCallBack;

public abstract class AbstractAccountImpl implements IAccountInterface
{
    @Override
    public void exitGame() {

    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public boolean isExitIntercepted() {
        return false;
    }

    @Override
    public void login() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void openAccountCenter() {

    }

    @Override
    public void reportRoleInfo(GCenterRoleInfo gCenterRoleInfo) {

    }

    @Override
    public void setCallBack(IGCenterChannelCallBack iGCenterChannelCallBack) {

    }

    @Override
    public IGCenterChannelCallBack getCallBack() {
        return null;
    }

    /**
     * Builds a new anonymous ActivityListenerAdapter on each call, so callers get a different
     * instance every time.
     */
    @Override
    public IActivityListener getActivityListener() {
        return new ActivityListenerAdapter(){};
    }
}
