package com.iclicash.advlib.trdparty.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * STAND-IN for the iclicash CPC ad SDK's third-party player view: the app's player (registered
 * through Components) extends it and the SDK drives it and listens to its events.
 */
public abstract class TrdPlayerView extends FrameLayout {

    public interface TrdPlayerViewEventListener {
        void onStartsPlayback(TrdPlayerView view, Bundle bundle);

        void onMediaRenderingStart(TrdPlayerView view, Bundle bundle);

        void onMediaRenderingStop(TrdPlayerView view, Bundle bundle);

        void onCompletePlayback(TrdPlayerView view, Bundle bundle);

        void onStopPlayback(TrdPlayerView view, Bundle bundle);

        void onErrorPlayback(TrdPlayerView view, String error, Bundle bundle);
    }

    public TrdPlayerView(Context context) {
        this(context, null);
    }

    public TrdPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrdPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected abstract void init(Context context);

    public abstract void startPlayback();

    public abstract void stopPlayback();

    public abstract void setVolume(int volume);

    public abstract void seekTo(long position);

    public abstract void recycle();

    public abstract void setVideoPath(String path);

    public abstract void setTrdPlayerViewEventListener(TrdPlayerViewEventListener listener);

    public abstract void pause();

    public abstract void resume();

    public abstract boolean isPlaying();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract boolean toggleProgressController(boolean show);

    public abstract Object evaluateCommand(String command, Object... args);
}
