/*
 * Exercises DataTracker's upload paths against the address from Servers.start. A batch is posted
 * once 20 events are cached, and trackImmediate posts at once. Events from a failed post go out
 * with the next post, and leftovers go out when the 60-second period elapses, with inno events on
 * the v3 channel. Each test starts from empty pending queues and a fresh DataTracker.init, and
 * clears Tracker.BATCHES so it counts only its own posts. Posting is not done on the test thread,
 * so assertions wait by polling the batch list while idling the main looper.
 */
package com.norvarel.platform.datatracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.norvarel.framework.core.service.QKServiceManager;
import com.quaveza.gcenter.sdk.provider.DataTrackerProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Servers;
import standin.Tracker;

/**
 * 数据打点：以游戏的 IDataTrackerProvider 初始化，事件经 NAPI 上报到打点服务（本机 servers 替身）
 */
@RunWith(RobolectricTestRunner.class)
public class DataTrackerTest {

    /**
     * Address returned by Servers.start, kept so the failure test can restore it after pointing
     * uploads at an unreachable port.
     */
    private String servers;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start();
        // The pending queues are emptied before init, so events left by an earlier test are not
        // posted into this test's batches.
        dropPending();
        DataTracker.init(RuntimeEnvironment.getApplication(), QKServiceManager.get(IDataTrackerProvider.class));
        // Cleared last, after init, so the list holds only what the test itself tracks.
        synchronized (Tracker.BATCHES) {
            Tracker.BATCHES.clear();
        }
    }

    /** The program's queues are static: events an earlier test left in them are not posted in a later test's count. */
    public static void dropPending() throws Exception {
        // Reads the private pending list of each static EventQueue by reflection. The field names
        // given here must match DataTracker's fields.
        Field pending = DataTracker.EventQueue.class.getDeclaredField("pending");
        pending.setAccessible(true);
        for (String queue : new String[]{"sQueue", "sInnoQueue"}) {
            Field field = DataTracker.class.getDeclaredField(queue);
            field.setAccessible(true);
            // field.get(null) reads the static queue, and pending.get then reads that queue's
            // list.
            List<?> events = (List<?>) pending.get(field.get(null));
            // the queue's own lock, as a failed post may put events back meanwhile
            synchronized (events) {
                events.clear();
            }
        }
    }

    @After
    public void tearDown() {
        System.clearProperty(Servers.SETTING);
    }

    // 缓存到策略的条数(20)才上报一批；trackImmediate 立即上报
    @Test
    public void eventsArePostedInBatchesAndImmediately() throws Exception {
        // Nineteen events stay one short of the batch size, so no batch may be posted within the
        // 300 ms wait.
        for (int i = 0; i < 19; i++) {
            DataTracker.newEvent().page("home").event("e" + i).action("show").track();
        }
        Thread.sleep(300);
        assertEquals(0, batches().size());
        // The twentieth event fills the batch, which is posted with all twenty events in the order
        // tracked, e0 first.
        DataTracker.newEvent().page("home").event("e19").action("show").track();
        awaitBatches(1);
        assertEquals(20, batches().get(0).events.size());
        assertEquals("e0", field(batches().get(0), 0, "event"));

        HashMap<String, String> extend = new HashMap<>();
        extend.put("channel", "wx");
        // Posted on its own as the second batch, on the v2 channel, with topic, app and
        // extend_info carried as JSON fields of the event.
        DataTracker.newEvent().app("game").topic("t1").page("login").event("click").extendInfo(extend).trackImmediate();
        awaitBatches(2);
        Tracker.Batch batch = batches().get(1);
        assertEquals("v2", batch.channel);
        JsonObject event = batch.events.get(0).getAsJsonObject();
        assertEquals("t1", event.get("topic").getAsString());
        assertEquals("game", event.get("app").getAsString());
        assertEquals("wx", event.getAsJsonObject("extend_info").get("channel").getAsString());
    }

    // 上报失败的事件留到下一次上报
    @Test
    public void failedPostKeepsEventsForTheNext() throws Exception {
        // 游戏的 provider，只多记下每次上报的结果
        final List<String> done = new ArrayList<>();
        // Re-initialises with a provider that wraps the real one. Each callback is passed on
        // before it is recorded, so done shows an outcome only after DataTracker has handled it.
        DataTracker.init(RuntimeEnvironment.getApplication(), new DataTrackerProvider() {
            @Override
            public void postString(String url, Map<String, String> params, String body, HttpRequestCallback callback) {
                super.postString(url, params, body, new HttpRequestCallback() {
                    public void onSuccess(int statusCode, String response) {
                        callback.onSuccess(statusCode, response);
                        done.add("ok");
                    }

                    public void onFailed(String message, Throwable throwable) {
                        callback.onFailed(message, throwable);
                        done.add("failed");
                    }

                    public void onCancel() {
                        callback.onCancel();
                        done.add("cancel");
                    }
                });
            }
        });
        // Port 1 on localhost does not accept the connection, so this post ends in onFailed.
        System.setProperty(Servers.SETTING, "http://127.0.0.1:1");
        DataTracker.newEvent().page("p").event("lost").trackImmediate();
        await(() -> done.contains("failed"));
        // With the address restored, the next immediate post must carry the kept event ahead of
        // the new one, in a single batch of two.
        System.setProperty(Servers.SETTING, servers);
        DataTracker.newEvent().page("p").event("next").trackImmediate();
        awaitBatches(1);
        assertEquals(2, batches().get(0).events.size());
        assertEquals("lost", field(batches().get(0), 0, "event"));
        assertEquals("next", field(batches().get(0), 1, "event"));
    }

    // 不足一批的事件按策略的周期(60 秒)上报；inno 事件带 inno topic 上报到 V3 地址；离开页面带停留时长
    @Test
    public void periodPostsWhatIsLeftAndInnoGoesToItsAddress() throws Exception {
        // The page show and the page leave are 200 ms apart, so the leave event's use_time must be
        // at least 200.
        DataTracker.newEvent().page("shop").event("view_page").onPageShow().track();
        DataTracker.newInnoEvent().page("AppLife").event("inno").platform("android").track();
        Thread.sleep(200);
        DataTracker.newEvent().page("shop").event("use_time").onPageLeave().track();
        // Below the batch size nothing is posted until the main looper is advanced by the
        // 60-second period.
        assertEquals(0, batches().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Expects two batches: v2 with the two page events under the provider's default topic, and
        // v3 with the inno event under the inno topic.
        awaitBatches(2);
        IDataTrackerProvider provider = TrackerConfig.get().getProvider();
        for (Tracker.Batch batch : batches()) {
            JsonObject first = batch.events.get(0).getAsJsonObject();
            if (batch.channel.equals("v2")) {
                assertEquals(2, batch.events.size());
                assertEquals(provider.getDefaultTopic(), first.get("topic").getAsString());
                assertTrue(batch.events.get(1).getAsJsonObject().get("use_time").getAsLong() >= 200);
            } else {
                assertEquals("v3", batch.channel);
                assertEquals("inno", first.get("event").getAsString());
                assertEquals(provider.getInnoTopic(), first.get("topic").getAsString());
            }
        }
    }

    /**
     * Copies the list under its lock, so callers iterate a snapshot while posting threads may
     * still add to it.
     */
    private static List<Tracker.Batch> batches() {
        synchronized (Tracker.BATCHES) {
            return new ArrayList<>(Tracker.BATCHES);
        }
    }

    private static String field(Tracker.Batch batch, int index, String name) {
        return batch.events.get(index).getAsJsonObject().get(name).getAsString();
    }

    /**
     * Waits up to about 5 seconds, then asserts the exact count, so an extra batch fails the test
     * just as a missing one does.
     */
    private static void awaitBatches(int count) throws InterruptedException {
        await(() -> batches().size() >= count);
        assertEquals(count, batches().size());
    }

    /**
     * Polls at most 250 times, idling the main looper and sleeping 20 ms on each pass. On timeout
     * it returns without failing and leaves that to the caller's assertions.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
