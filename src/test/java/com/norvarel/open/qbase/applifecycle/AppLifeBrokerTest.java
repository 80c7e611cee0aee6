/*
 * Checks that AppLifeBroker, once registered for the application's activity lifecycle callbacks,
 * tells its listeners of a cold start, a move to the background and a return to the foreground, in
 * that order. It also checks that the tracker receives the matching events on both the v2 and v3
 * channels. Before Robolectric drives the activities, the test resets the broker singleton by
 * reflection and clears the recorded batches and the tracker's pending queues ahead of
 * DataTracker.init. Afterwards it polls Tracker.BATCHES while idling the main looper.
 */
package com.norvarel.open.qbase.applifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.norvarel.cydarex.lifecycle.AppLifeListener;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.DataTrackerTest;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.qu.open.QX5WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Servers;
import standin.Tracker;

/**
 * 应用前后台：AppLifeBroker 注册到 Application 后，冷启动、切到后台、回到前台通知监听者并打点（V2、V3 都打）
 */
@RunWith(RobolectricTestRunner.class)
public class AppLifeBrokerTest {

    @Test
    public void coldStartBackgroundAndForegroundReachListenersAndTracker() throws Exception {
        Servers.start();
        synchronized (Tracker.BATCHES) {
            Tracker.BATCHES.clear();
        }
        Application app = RuntimeEnvironment.getApplication();
        DataTrackerTest.dropPending();
        DataTracker.init(app, QKServiceManager.get(IDataTrackerProvider.class));
        final List<String> calls = new ArrayList<>();
        // 单例在同一进程的各测试间共用：从未启动过的状态开始
        Field instance = AppLifeBroker.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        AppLifeBroker broker = AppLifeBroker.getInstance();
        broker.addListeners(new AppLifeListener() {
            public void onMoveBackground() {
                calls.add("background");
            }

            public void onMoveForeground() {
                calls.add("foreground");
            }

            public void onColdStart() {
                calls.add("cold");
            }
        });
        app.registerActivityLifecycleCallbacks(broker);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // The second activity is started and then stopped while the first stays visible, so the
        // assertion requires that stopping one of two started activities leaves the app in the
        // foreground.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        assertTrue(broker.isForeground());
        // Stopping the only activity still started is what must move the app to the background.
        // Starting it again must then give the foreground call.
        first.pause().stop();
        assertFalse(broker.isForeground());
        first.start();
        assertEquals("[cold, background, foreground]", calls.toString());
        // 打开 H5 容器：每次回到前台后只打一次点
        Robolectric.buildActivity(QX5WebViewActivity.class).setup();
        Robolectric.buildActivity(QX5WebViewActivity.class).setup();

        // Advancing the main looper by 60 seconds lets any periodic post that comes due in that
        // time run. The loop below then waits for the posts themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        List<String> v2 = new ArrayList<>();
        List<String> v3 = new ArrayList<>();
        // Polls at most 250 times, 20 ms apart (about 5 seconds), until eight events have arrived,
        // four per channel. Both lists are rebuilt from all batches on each pass, so no event is
        // counted twice.
        for (int i = 0; i < 250 && v2.size() + v3.size() < 8; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            v2.clear();
            v3.clear();
            synchronized (Tracker.BATCHES) {
                for (Tracker.Batch batch : Tracker.BATCHES) {
                    for (int j = 0; j < batch.events.size(); j++) {
                        String event = batch.events.get(j).getAsJsonObject().get("event").getAsString();
                        // 使用时长只在停留 500ms 以上时上报，这里不看
                        if (!event.endsWith("_time")) {
                            (batch.channel.equals("v2") ? v2 : v3).add(event);
                        }
                    }
                }
            }
        }
        // Expected order on each channel: cold start, background, warm start, then a single
        // runtime event for the two web view activities opened after the return.
        String expected = "[" + Constants.ACTIVATE_FORGROUND_COLD_START + ", " + Constants.ACTIVATE_APP_TO_BACKGROUND
                + ", " + Constants.ACTIVATE_FORGROUND_WARM_START + ", " + Constants.ACTIVATE_APP_QRUNTIME + "]";
        assertEquals(expected, v2.toString());
        assertEquals(expected, v3.toString());
    }

    @After
    public void tearDown() {
        // Clears the Servers.SETTING system property so it does not carry into later tests in the
        // same process.
        System.clearProperty(Servers.SETTING);
    }
}
