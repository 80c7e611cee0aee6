package com.iclicash.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iclicash.advlib.trdparty.components.Components;
import com.iclicash.advlib.trdparty.components.TrdPlayerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the iclicash CPC ad SDK (not served by a registry). An ad network is not rebuilt:
 * a request loads an ad for the slot it names (and fails for an empty slot); the reward video plays
 * in the player the app registered through Components (or ends at once when there is none) and
 * reports show / complete / reward / close; banner and splash ads bind a view into the container
 * and report exposure and clicks. Nothing is billed. Callbacks arrive on the main thread.
 */
public final class ICliFactory {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The requests received, in order: their extras with the slot ("adslotID") and type ("adType"). */
    public static final List<Bundle> REQUESTS = Collections.synchronizedList(new ArrayList<Bundle>());
    private ICliFactory() {
    }

    public static ICliFactory obtainInstance(Context context, String version) {
        return new ICliFactory();
    }

    public IMultiAdRequest createNativeMultiAdRequest() {
        return new IMultiAdRequest() {
            @Override
            public void invokeADV(final AdRequestParam param) {
                Bundle request = new AdObject(param).info();
                request.putInt("adType", param.adType);
                REQUESTS.add(request);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (param.adLoadListener == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(param.adslotID)) {
                            param.adLoadListener.onAdFailed("adslotID is empty");
                        } else {
                            param.adLoadListener.onADLoaded(new AdObject(param));
                        }
                    }
                });
            }
        };
    }

    /** One loaded ad of a slot. */
    static final class AdObject implements IMultiAdObject {
        private final AdRequestParam param;

        AdObject(AdRequestParam param) {
            this.param = param;
        }

        private Bundle info() {
            Bundle bundle = param.extraBundle == null ? new Bundle() : new Bundle(param.extraBundle);
            bundle.putString("adslotID", param.adslotID);
            return bundle;
        }

        @Override
        public void showRewardVideo(Activity activity) {
            final AdRequestParam.ADRewardVideoListener listener = param.adRewardVideoListener;
            final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            final TrdPlayerView player = Components.getInstance().newPlayerView(activity);
            if (listener != null) {
                listener.onAdShow(info());
            }
            if (player == null || content == null) {
                end(listener, null, null, true);
                return;
            }
            content.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            player.setTrdPlayerViewEventListener(new TrdPlayerView.TrdPlayerViewEventListener() {
                @Override
                public void onStartsPlayback(TrdPlayerView view, Bundle bundle) {
                }

                @Override
                public void onMediaRenderingStart(TrdPlayerView view, Bundle bundle) {
                }

                @Override
                public void onMediaRenderingStop(TrdPlayerView view, Bundle bundle) {
                }

                @Override
                public void onCompletePlayback(TrdPlayerView view, Bundle bundle) {
                    later(listener, content, player, true);
                }

                @Override
                public void onStopPlayback(TrdPlayerView view, Bundle bundle) {
                }

                @Override
                public void onErrorPlayback(TrdPlayerView view, String error, Bundle bundle) {
                    later(listener, content, player, false);
                }
            });
            player.setVideoPath("https://cpc.iclicash.example/video/" + param.adslotID + ".mp4");
            player.startPlayback();
        }

        /** The player's events come from inside the player: the ad ends after it returns. */
        private void later(final AdRequestParam.ADRewardVideoListener listener, final ViewGroup content,
                           final TrdPlayerView player, final boolean completed) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    end(listener, content, player, completed);
                }
            });
        }

        /** The video is over: completed (then rewarded) or failed; then the ad closes. */
        private void end(AdRequestParam.ADRewardVideoListener listener, ViewGroup content, TrdPlayerView player, boolean completed) {
            if (player != null) {
                content.removeView(player);
                player.recycle();
            }
            if (listener == null) {
                return;
            }
            if (completed) {
                listener.onVideoComplete(info());
                listener.onReward(info());
            } else {
                listener.onVideoError(info());
            }
            listener.onAdClose(info());
        }

        @Override
        public void bindView(ViewGroup container, final ADEventListener listener) {
            TextView adView = new TextView(container.getContext());
            adView.setText("广告 " + param.adslotID);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            });
            container.removeAllViews();
            container.addView(adView);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onADExposed();
                    }
                }
            });
        }
    }
}
