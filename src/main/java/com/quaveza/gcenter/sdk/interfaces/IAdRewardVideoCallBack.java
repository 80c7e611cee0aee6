/*
 * Callbacks a reward video ad reports while loading, showing, failing, completing and closing.
 */
package com.quaveza.gcenter.sdk.interfaces;

public interface IAdRewardVideoCallBack {
    void onAdLoadStart();

    void onAdLoadSuccess();

    void onAdLoadFailure(String msg);

    void onAdShow();

    void onAdClose();

    void onAdError(String msg);

    void onAdComplete();
}
