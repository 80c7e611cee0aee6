/*
 * Checks under Robolectric that the player view made by Components is an AdVideoView, and that it
 * reports playback to its listener in order. setUp stores an A/B answer naming the served player
 * libraries before CpcAdManager is initialised. The test then registers fake media with
 * ShadowMediaPlayer and plays one clip through pause, resume and stop. It plays a second clip that
 * fails and compares the whole event list. Time moves only through idle, which advances the main
 * looper's clock, so each media event fires at a known offset.
 */
package com.quaveza.gcenter.sdk.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;

import com.cydarex.media.player.download.ISupportABServiceInner;
import com.iclicash.advlib.trdparty.components.Components;
import com.iclicash.advlib.trdparty.components.TrdPlayerView;
import com.norvarel.framework.core.service.QKServiceManager;
import com.quaveza.gcenter.sdk.ads.CpcAdManager;
import com.quaveza.gcenter.sdk.common.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PlayerLibs;
import standin.Servers;

@RunWith(RobolectricTestRunner.class)
public class AdVideoViewTest {
    /**
     * Both URLs are only keys for the media this test registers with ShadowMediaPlayer.
     */
    private static final String VIDEO = "http://127.0.0.1/ad/video.mp4";
    private static final String BROKEN = "http://127.0.0.1/ad/broken.mp4";
    /**
     * Shared by every listener that player() installs, so the events of both players land in one
     * list in call order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Servers.start();
        // the A/B answer names the served player libraries: the download CpcAdManager starts succeeds
        JSONObject entry = new JSONObject().put("url", Constants.PLAYER_SO_URL)
                .put("md5", PlayerLibs.md5(PlayerLibs.zip("v2020041511"))).put("enable", 1);
        // The md5 is computed from the same zip that PlayerLibs builds, and the answer is in place
        // before init runs below.
        QKServiceManager.get(ISupportABServiceInner.class)
                .flushAbObjectJson(new JSONObject().put(Constants.PLAYER_SO_KEY, entry).toString());
        CpcAdManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private void idle(long ms) {
        // Advances the main looper's fake clock by ms and runs whatever falls due; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsTheAdVideoAndTellsTheAdSdk() {
        // MediaInfo(3000, 0) is a 3000 ms clip that prepares with no delay, which is why
        // getDuration gives 3000 right after idle(0).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(3000, 0);
        // The error fires 1000 ms into playback, so the idle(2000) below passes it; the listener
        // reports it as "error " plus the constant's value.
        broken.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BROKEN), broken);

        TrdPlayerView view = player();
        view.setVideoPath(VIDEO);
        view.startPlayback();
        idle(0);
        assertTrue(view.isPlaying());
        assertEquals(3000, view.getDuration());
        view.pause();
        // While paused the position stays at 0, so the 3000 ms run after resume reaches the end
        // and produces "complete".
        idle(1000);
        assertFalse(view.isPlaying());
        view.resume();
        idle(3000);
        view.stopPlayback();

        // a new player for the next ad (a stopped one resumes where it stopped)
        view = player();
        view.setVideoPath(BROKEN);
        view.startPlayback();
        idle(2000);
        // The first player gives start, prepared, render, complete and stop; the second reaches
        // render and then the scheduled error, with no complete or stop.
        assertEquals(Arrays.asList("start", "prepared", "render", "complete", "stop",
                "start", "prepared", "render", "error " + MediaPlayer.MEDIA_ERROR_SERVER_DIED), events);
    }

    private TrdPlayerView player() {
        TrdPlayerView view = Components.getInstance().newPlayerView(RuntimeEnvironment.getApplication());
        // Checks the factory wiring: Components must return the SDK's AdVideoView, not some other
        // TrdPlayerView.
        assertTrue(view instanceof AdVideoView);
        view.setTrdPlayerViewEventListener(new TrdPlayerView.TrdPlayerViewEventListener() {
            public void onStartsPlayback(TrdPlayerView v, Bundle b) { events.add("start"); }
            public void onMediaRenderingStart(TrdPlayerView v, Bundle b) { events.add("render"); }
            // onMediaRenderingStop is recorded as "prepared"; the expected list places it between
            // start and render.
            public void onMediaRenderingStop(TrdPlayerView v, Bundle b) { events.add("prepared"); }
            public void onCompletePlayback(TrdPlayerView v, Bundle b) { events.add("complete"); }
            public void onStopPlayback(TrdPlayerView v, Bundle b) { events.add("stop"); }
            public void onErrorPlayback(TrdPlayerView v, String error, Bundle b) { events.add("error " + error); }
        });
        return view;
    }
}
