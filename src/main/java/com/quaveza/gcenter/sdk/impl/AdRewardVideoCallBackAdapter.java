/*
 * Supplies empty bodies for every reward video ad callback, so a listener overrides only the
 * events it needs, from load start through show, close, error and completion.
 */
package com.quaveza.gcenter.sdk.impl;

import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoCallBack;

public abstract class AdRewardVideoCallBackAdapter implements IAdRewardVideoCallBack {
    @Override
    public void onAdLoadStart() {

    }

    @Override
    public void onAdLoadSuccess() {

    }

    @Override
    public void onAdLoadFailure(String msg) {

    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdError(String msg) {

    }

    @Override
    public void onAdComplete() {

    }
}
