package com.iclicash.advlib.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * STAND-IN for the iclicash CPC ad SDK's loaded ad (see ICliFactory).
 */
public interface IMultiAdObject {
    interface ADEventListener {
        void onAdClick();

        void onADExposed();

        void onAdFailed(String errorMsg);
    }

    void showRewardVideo(Activity activity);

    void bindView(ViewGroup container, ADEventListener listener);
}
