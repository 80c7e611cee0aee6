/*
 * Wraps one inner QkmPlayerView so it can serve as a TrdPlayerView. init creates and configures
 * the player, adds it as a full-size child, and forwards its error, prepared, render-start and
 * completion callbacks to the registered event listener. setVideoPath only stores the path.
 * startPlayback preloads that path at the position saved by the last stopPlayback, so a stop
 * followed by a start resumes where playback left off. After recycle destroys and clears the inner
 * player, the guarded methods do nothing and the getters return 0 or false. evaluateCommand maps
 * string keys to extra player features and returns a value only for the query keys.
 */
package com.quaveza.gcenter.sdk.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.iclicash.advlib.trdparty.components.TrdPlayerView;
import com.norvarel.framework.core.service.QKServiceManager;
import com.cydarex.media.player.QkmIMediaPlayerProvider;
import com.cydarex.media.player.QkmPlayData;
import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.download.IPlayerSoServiceInner;
import com.cydarex.media.player.download.SoDownLoadManagerInner;
import com.cydarex.media.player.utils.IQkmPlayer;

public class AdVideoView extends TrdPlayerView {

    /**
     * Position saved by stopPlayback and used by startPlayback as the preload seek point. It
     * starts at 0, so the first playback begins at the start.
     */
    private long mCurrentLocation=0;
    /**
     * Refreshed from the player in onPrepared and onRenderStart, cut from long to int by the cast.
     */
    private int mVideoDuration;
    /**
     * Set only by setVideoPath. startPlayback skips the player while this is null or empty.
     */
    private String mPath;
    /**
     * Keys recognised by evaluateCommand. A caller must pass one of these exact strings.
     */
    public final static String QkmSetVerion="QkmSetVerion";
    public static final String QKM_SET_AUTO_AUDIO_FOCUS = "QKM_SET_AUTO_AUDIO_FOCUS";
    public static final String QKM_GET_IS_AUTO_AUDIO_FOCUS = "QKM_GET_IS_AUTO_AUDIO_FOCUS";
    public static final String QKM_REQUEST_AUDIO_FOCUS = "QKM_REQUEST_AUDIO_FOCUS";
    public static final String QKM_RELEASE_AUDIO_FOCUS = "QKM_RELEASE_AUDIO_FOCUS";
    public static final String QKM_MUTE = "QKM_MUTE";
    public static final String QKM_UNMUTE = "QKM_UNMUTE";
    public static final String QKM_GET_PLAY_DATA = "QKM_GET_PLAY_DATA";
   public static final String QKM_GET_SDK_REPORT = "QKM_GET_SDK_REPORT";

    /**
     * Null after recycle, which is why nearly every method checks it first.
     */
    QkmPlayerView qkmPlayerView;
    /**
     * Stays null until a non-null listener is set. Every callback checks it before notifying.
     */
    TrdPlayerViewEventListener trdPlayerViewEventListener;

    public AdVideoView(@NonNull Context context) {
        super(context);
    }

    public AdVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(@NonNull Context context) {
        //初始化播放sdk
        initVideoView(context);
    }

    /**
     * Tag for every Log call in this class.
     */
    public static String TAG="AdVideoView";

    private void initVideoView(@NonNull Context context) {
        // An empty or null result means the player library file is not on the device yet.
        String so = SoDownLoadManagerInner.getPlayerSoFilePath();
        if (!TextUtils.isEmpty(so)){
            // Prints the path together with the value returned by the library-path setter.
            System.out.println("设置SO:"+so+"   "+QkmIMediaPlayerProvider.sharedInstance().setIJKLibPath(so));
        }else {
            System.out.println("设置SO:"+"-- null --");
            //SO未下载完成：上报并重试下载
            QKServiceManager.get(IPlayerSoServiceInner.class).loadPlayerAllSo_inn();
        }
        // The player view is created whichever branch ran above, even when the library path was
        // not set.
        qkmPlayerView = new QkmPlayerView(context);
        //是否支持硬解
        qkmPlayerView.QkmEnableMediaCodec(false)
                //填充
                .QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT)
                //设置不循环播放
                .QkmSetLoop(false)
                //设置音量
                .QkmSetVolume(50)
                //初始化
                .QkmInitPlayer("cpc");

        qkmPlayerView.QkmSetExtraInfo("cpc");
        // The error code is passed on as a decimal string with an empty Bundle, so code -38
        // arrives as "-38".
        qkmPlayerView.setOnErrorListener(new IQkmPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode) {
                //此处处理视频播放异常
                if (trdPlayerViewEventListener != null) {
                    trdPlayerViewEventListener.onErrorPlayback(AdVideoView.this, errorCode + "", new Bundle());
                }
            }
        });

        qkmPlayerView.setOnRenderClickListener(new IQkmPlayer.OnRenderClickListener() {
            @Override
            public void onRenderClick() {
            }
        });

        qkmPlayerView.setOnInfoListener(new IQkmPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what) {
                Log.d(TAG, "onInfo: "+what);
            }

            @Override
            public void onPrepared() {
                //准备完成回调
                Log.d(TAG, "onPrepared: ");
                // Notifies the listener first, then reads the duration now that the media is
                // prepared.
                if (trdPlayerViewEventListener != null) {
                    trdPlayerViewEventListener.onMediaRenderingStop(AdVideoView.this, new Bundle());
                }
                //视频总时长
                mVideoDuration = (int) qkmPlayerView.QkmGetDuration();
            }

            @Override
            public void onRenderStart() {
                //此回调已经开始播放
                Log.d(TAG, "onRenderStart: ");
                if (trdPlayerViewEventListener != null) {
                    trdPlayerViewEventListener.onMediaRenderingStart(AdVideoView.this, new Bundle());
                }
                //视频总时长
                mVideoDuration = (int) qkmPlayerView.QkmGetDuration();

                // Reads the play data only to log which player type is rendering.
                QkmPlayData data= qkmPlayerView.getPlayDat();
                int palyType=data.mMediaPlayerType;
                // Logs a type of 2 under one label and any other value under the other.
                Log.d(TAG, "playerType:"+(palyType==2?"2-自研":"1-系统"));
            }

            @Override
            public void onBufferingStart(int i) {
                Log.d(TAG, "onBufferingStart: "+i);
            }

            @Override
            public void onBufferingEnd(int i) {
                Log.d(TAG, "onBufferingEnd: "+i);
            }

            @Override
            public void onSeekStart(int i) {
                Log.d(TAG, "onSeekStart: "+i);
            }

            @Override
            public void onSeekLoadComplete(int i) {
                //拖动播放
                setBackgroundProgress();
                Log.d(TAG, "onSeekLoadComplete: "+i);
            }

            @Override
            public void onBufferingUpdate(int i) {
                Log.d(TAG, "onBufferingUpdate: "+i);
            }

            @Override
            public void onCompletion(boolean isLoop, int i) {
                //视频播放完毕回调
                Log.d(TAG, "onCompletion: "+isLoop+","+i);
                // Forwarded on every completion whatever isLoop says. Looping was turned off in
                // init, so each completion ends playback.
                if (trdPlayerViewEventListener != null) {
                    trdPlayerViewEventListener.onCompletePlayback(AdVideoView.this, new Bundle());
                }
            }

            @Override
            public void onVideoSizeChanged(int i, int i1, int i2, int i3) {
                Log.d(TAG, "onVideoSizeChanged: height="+i+",height="+i1+",i2="+i2+",i3="+i3);
            }

            @Override
            public void onReportPlayData(QkmPlayData qkmPlayData) {
                //播放信息的回调
                Log.d(TAG, "onReportPlayData: "+qkmPlayData.toString());
            }

            @Override
            public void onReplay(boolean isLoop) {
                Log.d(TAG, "onReplay: "+isLoop);
            }
        });

        // Makes the inner player fill this view.
        addView(qkmPlayerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        qkmPlayerView.setFocusable(false);
    }

    /**
     * Preloads the stored path at mCurrentLocation and starts it. If stopPlayback saved 12000,
     * that value is handed back as the seek point.
     */
    @Override
    public void startPlayback() {
        // Without a player or a path nothing plays, but the listener below is still told that
        // playback started.
        if (qkmPlayerView != null && !TextUtils.isEmpty(mPath)) {
            //预加载视频，第三个参数是seek的时间点，停止时记录的位置可以seek到这里
            qkmPlayerView.QkmPreload(mPath, 200, mCurrentLocation);
            //开始播放
            qkmPlayerView.QkmStart();
        }
        //通知开始播放
        if (trdPlayerViewEventListener != null) {
            trdPlayerViewEventListener.onStartsPlayback(this, new Bundle());
        }
    }

    /**
     * Saves the current position and resets the player, so a later startPlayback can resume from
     * it.
     */
    @Override
    public void stopPlayback() {
        try {
            if (qkmPlayerView != null) {
                // The position is read before QkmReset, so the saved value comes from the session
                // being stopped.
                mCurrentLocation = qkmPlayerView.QkmGetCurrentPos();
                qkmPlayerView.QkmReset();
            }
            if (trdPlayerViewEventListener != null) {
                trdPlayerViewEventListener.onStopPlayback(this, new Bundle());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVolume(int volume) {
        if (qkmPlayerView != null) {
            // The volume is passed through unchanged, on the same scale as the 50 set in init.
            qkmPlayerView.QkmSetVolume(volume);
        }
    }

    @Override
    public void seekTo(long l) {
        if (qkmPlayerView != null) {
            qkmPlayerView.QkmSeekTo(l);
        }
    }

    /**
     * Destroys the inner player for good. init is not run again, so later startPlayback calls only
     * notify the listener.
     */
    @Override
    public void recycle() {
        if (qkmPlayerView != null) {
            qkmPlayerView.QkmDestroy();
            qkmPlayerView = null;
        }
    }

    @Override
    public void setVideoPath(String path) {
       // Takes effect at the next startPlayback. mCurrentLocation is kept, so that start seeks to
       // the last saved position.
       mPath=path;
    }

    @Override
    public void setTrdPlayerViewEventListener(TrdPlayerViewEventListener trdPlayerViewEventListener) {
        // A null argument is ignored and the previous listener stays in place.
        if (trdPlayerViewEventListener != null) {
            this.trdPlayerViewEventListener = trdPlayerViewEventListener;
        }
    }

    @Override
    public void pause() {
        if (qkmPlayerView != null) {
            qkmPlayerView.QkmPause();
        }
    }

    @Override
    public void resume() {
        if (qkmPlayerView != null) {
            qkmPlayerView.QkmResume();
        }
    }

    @Override
    public boolean isPlaying() {
        if (qkmPlayerView != null) {
            return qkmPlayerView.QkmIsPlaying();
        }
        return false;
    }

    /**
     * Returns 0 once the player has been recycled, as getCurrentPosition also does.
     */
    @Override
    public long getDuration() {
        if (qkmPlayerView != null) {
            return qkmPlayerView.QkmGetDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (qkmPlayerView != null) {
            return qkmPlayerView.QkmGetCurrentPos();
        }
        return 0;
    }

    /**
     * Returns true for either value of show and changes no controller.
     */
    @Override
    public boolean toggleProgressController(boolean show) {

        return true;
    }

    private void setBackgroundProgress() {

    }

    /**
     * Returns null for a null or empty command, an unknown command, every setter-style command,
     * and any command sent after recycle. Only the three query keys return the player's value. For
     * example, (QKM_SET_AUTO_AUDIO_FOCUS, true) calls the setter, while (QKM_SET_AUTO_AUDIO_FOCUS,
     * "yes") only logs an error.
     */
    @Override
    public Object evaluateCommand(String command, Object... ags) {
        if (TextUtils.isEmpty(command)) {
            return null;
        } else {
            if (QKM_SET_AUTO_AUDIO_FOCUS.equals(command)) {
                if (qkmPlayerView != null) {
                    // The argument must be a non-empty array whose first element is a Boolean.
                    // Otherwise an error is logged and nothing is set.
                    if (ags != null && ags.length > 0) {
                        if (ags[0] != null && ags[0] instanceof Boolean) {
                            qkmPlayerView.QkmSetAutoAudioFocus((Boolean) ags[0]);
                        } else {
                            Log.e(TAG, QKM_SET_AUTO_AUDIO_FOCUS + "  error,the first bit of the array is not boolean");
                        }
                    } else {
                        Log.e(TAG, QKM_SET_AUTO_AUDIO_FOCUS + "  error,the array is null");
                    }
                }
            } else if (QKM_GET_IS_AUTO_AUDIO_FOCUS.equals(command)) {
                if (qkmPlayerView != null) {
                    // The player's result is boxed and returned to the caller.
                    return qkmPlayerView.QkmGetIsAutoAudioFocus();
                }
            } else if (QKM_REQUEST_AUDIO_FOCUS.equals(command)) {
                if (qkmPlayerView != null) {
                    qkmPlayerView.QkmRequestAudioFocus();
                }
            } else if (QKM_RELEASE_AUDIO_FOCUS.equals(command)) {
                if (qkmPlayerView != null) {
                    qkmPlayerView.QkmReleaseAudioFocus();
                }
            } else if (QKM_MUTE.equals(command)) {
                if (qkmPlayerView != null) {
                    qkmPlayerView.QkmMute();
                }
            } else if (QKM_UNMUTE.equals(command)) {
                if (qkmPlayerView != null) {
                    qkmPlayerView.QkmUnMute();
                }
            }else if (QkmSetVerion.equals(command)) {
                if (qkmPlayerView != null) {
                    if (ags != null && ags.length > 0) {
                        // Only an Integer first argument is accepted. Other types are logged and
                        // ignored.
                        if (ags[0] != null && ags[0] instanceof Integer) {
                            qkmPlayerView.QkmSetVerion((Integer) ags[0]);
                        } else {
                            Log.e(TAG, QkmSetVerion + "  error,the first bit of the array is not Integer");
                        }
                    } else {
                        Log.e(TAG, QkmSetVerion + "  error,the array is null");
                    }
                }
            }else if(QKM_GET_PLAY_DATA.equals(command)){
                if(qkmPlayerView!=null){
                    // Returns the player's current play data, the same object onRenderStart reads.
                    return  qkmPlayerView.getPlayDat();
                }
            }else if(QKM_GET_SDK_REPORT.equals(command)){
                if(qkmPlayerView!=null){
                    return  qkmPlayerView.QkmGetSdkReport();
                }
            }
        }
        return null;
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }
}
