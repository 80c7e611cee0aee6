/*
 * Robolectric tests for StatisticService's two paths. NOW posts an event straight to the
 * statistics server. DELAY stores the event as a row in StatisticDatabaseManager and sends stored
 * rows on post(). Servers.start returns the server setting, which one test swaps for a refusing
 * MockWebServer through the Servers.SETTING system property; tearDown writes the setting back.
 * Work runs on EventConstants.DB_SCHEDULER, so each step is followed by settle() before asserting.
 * Every event is tagged with MARK, and rows() and posted() keep only tagged events, because the
 * database and the shared Statistic.EVENTS list outlive each test.
 */
package com.norvarel.cydarex.lib.statistic;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvarel.framework.core.common.App;
import com.norvarel.cydarex.lib.Modules;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Completable;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import standin.Servers;
import standin.Statistic;

@RunWith(RobolectricTestRunner.class)
public class StatisticServiceTest {

    private String servers;
    private StatisticDatabaseManager db;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start();
        db = StatisticDatabaseManager.instance(App.get());
        // Flushes rows left by earlier tests before the received events are cleared, so the counts
        // start from this test's events only.
        StatisticService.DELAY.post();
        settle();
        synchronized (Statistic.EVENTS) {
            Statistic.EVENTS.clear();
        }
    }

    @After
    public void tearDown() {
        System.setProperty(Servers.SETTING, servers);
    }

    /** Waits for the statistic thread to finish what was handed to it (and what that handed on). */
    private static void settle() {
        for (int i = 0; i < 4; i++) {
            // Each round queues an empty Completable on the scheduler and blocks until it has run.
            // Repeating it also waits for tasks that the earlier tasks queued.
            Completable.complete().subscribeOn(EventConstants.DB_SCHEDULER).blockingAwait();
        }
    }

    /** Other tests' downloads may still report in the background: only the events with this mark are this test's. */
    private static final String MARK = "StatisticServiceTest";

    private static Map<String, Object> data(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("mark", MARK);
        return map;
    }

    private static boolean mine(JsonObject event) {
        // An event with no mark field counts as another test's.
        return event.has("mark") && MARK.equals(event.get("mark").getAsString());
    }

    /** This test's rows in the database. */
    private List<NewReportEvent> rows() {
        List<NewReportEvent> own = new ArrayList<>();
        // Reads at most 1000 rows. A null result is treated as an empty list.
        List<NewReportEvent> rows = db.query(1000);
        for (NewReportEvent row : rows == null ? new ArrayList<NewReportEvent>() : rows) {
            // Each row is turned back into JSON so its mark is checked the same way as posted
            // events.
            if (mine(new JsonParser().parse(row.toJson()).getAsJsonObject())) {
                own.add(row);
            }
        }
        return own;
    }

    private int stored() {
        return rows().size();
    }

    /** This test's events that the statistics server took. */
    private static List<JsonObject> posted() {
        List<JsonObject> own = new ArrayList<>();
        // Locked while copying, matching the lock setUp takes to clear the list.
        synchronized (Statistic.EVENTS) {
            for (JsonObject event : Statistic.EVENTS) {
                if (mine(event)) {
                    own.add(event);
                }
            }
        }
        return own;
    }

    @Test
    public void nowPostsTheEventAtOnce() {
        StatisticService.NOW.onEvent(100013, 7, data("init_pre"));
        settle();
        assertEquals(1, posted().size());
        JsonObject event = posted().get(0);
        assertEquals(100013, event.get("cmd").getAsInt());
        assertEquals(7, event.get("firstCmd").getAsInt());
        assertEquals("init_pre", event.get("type").getAsString());
        assertEquals(StatisticTopicHelper.TOPIC_FOR_ALL_USER_ACTION, event.get("topic").getAsString());
        // The data map holds no versionName or logId, so both were filled in by the service; the
        // logId must be 32 characters long.
        assertEquals("1.2.4", event.get("versionName").getAsString());
        assertEquals(32, event.get("logId").getAsString().length());
        // A successful NOW post leaves no row behind.
        assertEquals(0, stored());
    }

    @Test
    public void delayStoresTheEventThenPostsAndDeletesIt() {
        Map<String, Object> data = data("image");
        data.put("topic", StatisticTopicHelper.TOPIC_FOR_APM);
        StatisticService.DELAY.onEvent(10005, data);
        settle();
        List<NewReportEvent> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(10005, rows.get(0).getCmd());
        assertTrue(posted().isEmpty());

        // This time the post is triggered through the module accessor rather than
        // StatisticService.DELAY.
        Modules.statistic().delay().post();
        settle();
        assertEquals(0, stored());
        JsonObject event = posted().get(0);
        assertEquals(StatisticTopicHelper.TOPIC_FOR_APM, event.get("topic").getAsString());
        // A posted stored row carries its logId joined to its database id with '|'. For example,
        // logId abc in row 5 is posted as abc|5.
        assertEquals(rows.get(0).getLogId() + "|" + rows.get(0).getDbId(), event.get("logId").getAsString());
    }

    @Test
    public void anEventThatCannotBeStoredIsPostedAndLaterOnesAreStored() {
        // saveLocal does not keep this row: after settle none is stored, and it is posted with its
        // third constructor argument as the logId.
        db.saveLocal(new NewReportEvent(0, 100013, "no-network-type", "1.2.4", "124", 1L, null, "{\"mark\":\"" + MARK + "\"}"));
        settle();
        assertEquals(0, stored());
        assertEquals("no-network-type", posted().get(0).get("logId").getAsString());
        // The unstored row does not stop later events from being stored.
        StatisticService.DELAY.onEvent(100013, data("after"));
        settle();
        assertEquals(1, stored());
    }

    @Test
    public void aFullBatchIsFollowedByTheNext() {
        // The loop runs from 0 to BATCH inclusive, so BATCH + 1 events are sent. One post must
        // therefore send a full batch and then a batch of one; if BATCH were 50, the 51 events
        // would go as 50 and then 1.
        for (int i = 0; i <= InstantStatisticService.BATCH; i++) {
            StatisticService.DELAY.onEvent(100013, data("n" + i));
        }
        StatisticService.DELAY.post();
        settle();
        assertEquals(0, stored());
        assertEquals(InstantStatisticService.BATCH + 1, posted().size());
    }

    @Test
    public void aFailedPostKeepsTheRows() throws Exception {
        // Three kinds of refusal, served in turn: a JSON body with a non-zero code, an HTML body,
        // and a 502 status.
        final MockResponse[] refusals = {
                new MockResponse().setBody("{\"code\":1,\"message\":\"busy\"}"),
                new MockResponse().setBody("<html>gateway</html>"),
                new MockResponse().setResponseCode(502)};
        final AtomicInteger served = new AtomicInteger();
        MockWebServer refusing = new MockWebServer();
        // every request is refused: the 30 s delayed post of an earlier test may come in between
        refusing.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest request) {
                // getAndIncrement modulo 3 cycles through the refusals, so any number of requests
                // is refused.
                return refusals[served.getAndIncrement() % refusals.length];
            }
        });
        refusing.start();
        System.setProperty(Servers.SETTING, refusing.url("/").toString());
        StatisticService.DELAY.onEvent(100013, data("a"));
        StatisticService.DELAY.post();
        settle();
        assertEquals(1, stored());
        // an instant event that cannot be posted is kept for the delayed post
        StatisticService.NOW.onEvent(100013, data("b"));
        settle();
        // The refused instant event falls back to storage, which makes two rows.
        assertEquals(2, stored());
        StatisticService.NOW.post();
        settle();
        // A NOW post against the refusing server also keeps both rows.
        assertEquals(2, stored());
        assertTrue(refusing.getRequestCount() >= 3);
        refusing.shutdown();

        // With the normal server back, one delayed post sends both rows, including the one from
        // the instant event.
        System.setProperty(Servers.SETTING, servers);
        StatisticService.DELAY.post();
        settle();
        assertEquals(0, stored());
        assertEquals(2, posted().size());
    }
}
