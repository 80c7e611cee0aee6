package com.cydarex.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import com.cydarex.media.player.utils.IQkmPlayer;

/**
 * STAND-IN for the Qkm media player engine's view (com.cydarex.media.player, not served by a
 * registry). Not a player of its own: it plays through android.media.MediaPlayer and hands that
 * player's events to the engine's listeners (render start once playback starts: there is no
 * surface here). Its play data names the player the engine would use (QkmIMediaPlayerProvider).
 */
public class QkmPlayerView extends FrameLayout {
    private final QkmPlayData mPlayData = new QkmPlayData();
    private MediaPlayer mPlayer;
    private boolean mPrepared, mStartWhenPrepared, mLoop, mMute, mAutoAudioFocus = true;
    private int mVolume = 100, mVersion;
    private long mSeekWhenPrepared;
    private String mExtraInfo;
    private IQkmPlayer.OnErrorListener mErrorListener;
    private IQkmPlayer.OnInfoListener mInfoListener;

    public QkmPlayerView(Context context) {
        super(context);
    }

    /** the system player picks its decoders itself */
    public QkmPlayerView QkmEnableMediaCodec(boolean enable) {
        return this;
    }

    /** no surface here: nothing to scale */
    public QkmPlayerView QkmSetAspectRatio(IQkmPlayer.AspectRatio ratio) {
        return this;
    }

    public QkmPlayerView QkmSetLoop(boolean loop) {
        mLoop = loop;
        return this;
    }

    public QkmPlayerView QkmSetVolume(int volume) {
        mVolume = volume;
        applyVolume();
        return this;
    }

    public void QkmInitPlayer(String biz) {
        mPlayData.mMediaPlayerType = QkmIMediaPlayerProvider.sharedInstance().engineLoaded() ? 2 : 1;
    }

    public void QkmSetExtraInfo(String extraInfo) {
        mExtraInfo = extraInfo;
    }

    public void QkmSetVerion(int version) {
        mVersion = version;
    }

    public void setOnErrorListener(IQkmPlayer.OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setOnInfoListener(IQkmPlayer.OnInfoListener listener) {
        mInfoListener = listener;
    }

    public void setOnRenderClickListener(final IQkmPlayer.OnRenderClickListener listener) {
        setOnClickListener(v -> listener.onRenderClick());
    }

    public void QkmPreload(String url, int bufferMs, long seekTo) {
        QkmReset();
        mPlayData.mUrl = url;
        mSeekWhenPrepared = seekTo;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mSeekWhenPrepared > 0) {
                mp.seekTo((int) mSeekWhenPrepared);
            }
            if (mInfoListener != null) {
                mInfoListener.onPrepared();
            }
            if (mStartWhenPrepared) {
                start();
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            if (mInfoListener != null) {
                mInfoListener.onCompletion(mLoop, mp.getCurrentPosition());
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            error(what);
            return true;
        });
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            if (mInfoListener != null) {
                mInfoListener.onInfo(what);
            }
            return true;
        });
        mPlayer.setOnSeekCompleteListener(mp -> {
            if (mInfoListener != null) {
                mInfoListener.onSeekLoadComplete(mp.getCurrentPosition());
            }
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.setLooping(mLoop);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            error(MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void QkmStart() {
        if (mPrepared) {
            start();
        } else {
            mStartWhenPrepared = true;
        }
    }

    private void start() {
        if (mAutoAudioFocus) {
            QkmRequestAudioFocus();
        }
        applyVolume();
        mPlayer.start();
        if (mInfoListener != null) {
            mInfoListener.onRenderStart();
        }
    }

    private void error(int what) {
        if (mErrorListener != null) {
            mErrorListener.onError(what);
        }
    }

    public void QkmPause() {
        mStartWhenPrepared = false;
        if (QkmIsPlaying()) {
            mPlayer.pause();
        }
    }

    public void QkmResume() {
        if (mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        } else if (mPlayer != null) {
            mStartWhenPrepared = true;
        }
    }

    public boolean QkmIsPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public long QkmGetDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public long QkmGetCurrentPos() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void QkmSeekTo(long pos) {
        if (!mPrepared) {
            mSeekWhenPrepared = pos;
            return;
        }
        if (mInfoListener != null) {
            mInfoListener.onSeekStart((int) pos);
        }
        mPlayer.seekTo((int) pos);
    }

    public void QkmReset() {
        if (mPlayer == null) {
            return;
        }
        if (mInfoListener != null) {
            mInfoListener.onReportPlayData(mPlayData);
        }
        mPlayer.release();
        mPlayer = null;
        mPrepared = false;
        mStartWhenPrepared = false;
        if (mAutoAudioFocus) {
            QkmReleaseAudioFocus();
        }
    }

    public void QkmDestroy() {
        QkmReset();
        mInfoListener = null;
        mErrorListener = null;
    }

    public void QkmMute() {
        mMute = true;
        applyVolume();
    }

    public void QkmUnMute() {
        mMute = false;
        applyVolume();
    }

    private void applyVolume() {
        if (mPlayer != null) {
            float volume = mMute ? 0 : mVolume / 100f;
            mPlayer.setVolume(volume, volume);
        }
    }

    public void QkmSetAutoAudioFocus(boolean auto) {
        mAutoAudioFocus = auto;
    }

    public boolean QkmGetIsAutoAudioFocus() {
        return mAutoAudioFocus;
    }

    public void QkmRequestAudioFocus() {
        audio().requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void QkmReleaseAudioFocus() {
        audio().abandonAudioFocus(null);
    }

    private AudioManager audio() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public QkmPlayData getPlayDat() {
        return mPlayData;
    }

    public String QkmGetSdkReport() {
        return "version=" + mVersion + ", extra=" + mExtraInfo + ", " + mPlayData;
    }
}
