/*
 * Shows rewarded video ads through the GCenterSDK singleton for a single stored activity. init
 * must run first, because it saves the activity that showRewardedVideo later passes to the SDK
 * along with a callback adapter. The callback logs every ad stage and shows a tip through
 * AndroidController when loading or playback fails. It also reports a finished video to
 * AndroidController.OnVideoComplete.
 */
package com;

import android.app.Activity;
import android.util.Log;

import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.impl.AdRewardVideoCallBackAdapter;

public class GCSDKManager {
    /**
     * Static and shared by all calls; it is null until init runs.
     */
    private static Activity mActivity;//主Activity
    private static String TAG = "GCSDKManager";

    public static void init(Activity activity){
        mActivity = activity;
        GCenterSDK.getInstance().init(mActivity);
    }


    public static void showRewardedVideo(){
        RewardVideoOption option = new RewardVideoOption();
        // Every request uses index "1"; there is no parameter to choose another.
        option.index = "1";
        GCenterSDK.getInstance().showRewardVideoAd(mActivity, option , new AdRewardVideoCallBackAdapter(){
            @Override
            public void onAdLoadStart() {
                super.onAdLoadStart();
                Log.d(TAG, "onAdLoadStart");
            }

            @Override
            public void onAdLoadSuccess() {
                super.onAdLoadSuccess();
                Log.d(TAG, "onAdLoadSuccess");
            }

            @Override
            public void onAdLoadFailure(String msg) {
                super.onAdLoadFailure(msg);
                Log.d(TAG, "onAdLoadFailure:\n" + msg);
                // A load failure tells the user to retry later; the non-failure stages only log.
                AndroidController.onShowTip("广告拉取失败，稍后再试");
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onAdClose() {
                super.onAdClose();
                Log.d(TAG, "onAdClose");
            }

            @Override
            public void onAdError(String msg) {
                super.onAdError(msg);
                Log.d(TAG, "onAdError:\n" + msg);
                AndroidController.onShowTip("广告观看失败");
            }

            @Override
            public void onAdComplete() {
                super.onAdComplete();
                Log.d(TAG, "onAdComplete");
                // Only this callback reaches OnVideoComplete; onAdClose only logs.
                AndroidController.OnVideoComplete();
            }
        });
    }
}
