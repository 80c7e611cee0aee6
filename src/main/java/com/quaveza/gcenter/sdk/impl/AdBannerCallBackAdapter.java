/*
 * Empty bodies for every banner ad callback, so a listener subclass overrides only the load,
 * exposure, failure or click events it handles.
 */
package com.quaveza.gcenter.sdk.impl;

import com.quaveza.gcenter.sdk.interfaces.IAdBannerCallBack;

public abstract class AdBannerCallBackAdapter implements IAdBannerCallBack {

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
    public void onADExposed() {

    }

    @Override
    public void onAdFailed(String msg) {

    }

    @Override
    public void onAdClick() {

    }
}
