/*
 * Callbacks a banner ad reports: load start, success, failure, exposure, error and click.
 */
package com.quaveza.gcenter.sdk.interfaces;

public interface IAdBannerCallBack {
    void onAdLoadStart();

    void onAdLoadSuccess();

    void onAdLoadFailure(String msg);

    void onADExposed();

    void onAdFailed(String msg);

    void onAdClick();
}
