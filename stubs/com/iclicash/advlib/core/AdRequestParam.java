package com.iclicash.advlib.core;

import android.os.Bundle;

/**
 * STAND-IN for the iclicash CPC ad SDK's ad request (not served by a registry): the slot, type and
 * extras of one request with its listeners, made by the Builder. Called members only.
 */
public class AdRequestParam {
    String adslotID;
    String gdtAppID;
    int adType;
    Bundle extraBundle;
    ADLoadListener adLoadListener;
    ADRewardVideoListener adRewardVideoListener;

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject object);

        void onAdFailed(String msg);
    }

    public interface ADRewardVideoListener {
        void onAdShow(Bundle bundle);

        void onAdClick(Bundle bundle);

        void onAdClose(Bundle bundle);

        void onVideoComplete(Bundle bundle);

        void onVideoError(Bundle bundle);

        void onReward(Bundle bundle);

        void onSkippedVideo(Bundle bundle);
    }

    public static class Builder {
        private final AdRequestParam param = new AdRequestParam();

        public Builder adslotID(String adslotID) {
            param.adslotID = adslotID;
            return this;
        }

        public Builder gdtAppID(String gdtAppID) {
            param.gdtAppID = gdtAppID;
            return this;
        }

        public Builder adType(int adType) {
            param.adType = adType;
            return this;
        }

        /** The banner's size is chosen by the network; the stand-in does not use it. */
        public Builder bannerSize(int width, int height) {
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            param.adLoadListener = listener;
            return this;
        }

        public Builder adRewardVideoListener(ADRewardVideoListener listener) {
            param.adRewardVideoListener = listener;
            return this;
        }

        public Builder extraBundle(Bundle bundle) {
            param.extraBundle = bundle;
            return this;
        }

        public AdRequestParam build() {
            return param;
        }
    }
}
