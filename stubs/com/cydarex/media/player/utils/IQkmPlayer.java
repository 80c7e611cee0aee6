package com.cydarex.media.player.utils;

import com.cydarex.media.player.QkmPlayData;

/**
 * STAND-IN for the Qkm media player engine's player types (com.cydarex.media.player, not served):
 * the aspect ratio and the listeners AdVideoView sets.
 */
public interface IQkmPlayer {

    enum AspectRatio {
        AR_ASPECT_FILL_PARENT
    }

    interface OnErrorListener {
        void onError(int errorCode);
    }

    interface OnRenderClickListener {
        void onRenderClick();
    }

    interface OnInfoListener {
        void onInfo(int what);

        void onPrepared();

        void onRenderStart();

        void onBufferingStart(int i);

        void onBufferingEnd(int i);

        void onSeekStart(int i);

        void onSeekLoadComplete(int i);

        void onBufferingUpdate(int i);

        void onCompletion(boolean isLoop, int i);

        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);

        void onReportPlayData(QkmPlayData data);

        void onReplay(boolean isLoop);
    }
}
