package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.Servers;

/**
 * Starts the program under Robolectric (see README, "Run the program"): the servers stand-in runs, the
 * Application and AppActivity are created as Android does on a launcher tap, then the game's bridge
 * calls are read from standard input (Cocos2dxJavascriptJavaBridge.callsFrom) and every script the
 * program hands back is printed. The session ends three seconds after the input ends, or when the game exits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class, shadows = AppActivityTest.ShadowFileImageDecoder.class)
public class Play {

    public static void main(String[] args) throws Exception {
        Servers.start();
        Result result = JUnitCore.runClasses(Play.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The A/B server's part, as the start's tests play it, before Robolectric creates the Application. */
    @BeforeClass
    public static void servers() throws Exception {
        AppActivityTest.servers();
    }

    @Test
    public void play() throws Exception {
        // the host's media player has no media: every ad video plays as a one-second video
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the host shows no permission dialog: its user has allowed storage, so SaveImage saves at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Thread game = new Thread(() -> {
            try {
                Cocos2dxJavascriptJavaBridge.callsFrom(System.in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "game");
        game.start();
        long end = Long.MAX_VALUE;
        while (System.currentTimeMillis() < end && !activity.isFinishing()) {
            if (!game.isAlive() && end == Long.MAX_VALUE) {
                end = System.currentTimeMillis() + 3000;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
