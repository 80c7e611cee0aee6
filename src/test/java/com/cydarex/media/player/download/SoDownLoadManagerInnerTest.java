/*
 * Robolectric tests of the player library download. Each test answers the A/B config or leaves it
 * unanswered, starts SoDownLoadManagerInner, then polls the statistics events until a given
 * type=result report arrives and checks the order and counts of the reports. setUp clears the
 * manager singleton by reflection, resets the A/B json and drains reports left by earlier tests,
 * so every test starts with a fresh manager and an empty event list. The await helper drives both
 * the delayed statistics and the main looper, so work posted to either can move forward.
 */
package com.cydarex.media.player.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.norvarel.cydarex.lib.statistic.StatisticService;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.framework.core.utils.FileUtil;
import com.quaveza.gcenter.sdk.common.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.PlayerLibs;
import standin.Servers;
import standin.Statistic;

@RunWith(RobolectricTestRunner.class)
public class SoDownLoadManagerInnerTest {

    @Before
    public void setUp() throws Exception {
        App.setApplicationContext(RuntimeEnvironment.getApplication());
        Servers.start();
        // sInstance is nulled through reflection so that getInstance builds a new manager instead
        // of reusing the previous test's state.
        Field instance = SoDownLoadManagerInner.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // null drops any A/B answer an earlier test left, so a test that skips abAnswer gets the
        // SDK's own entry.
        QKServiceManager.get(ISupportABServiceInner.class).flushAbObjectJson(null);
        // reports still on their way from earlier tests go first
        for (int size = -1; size != Statistic.EVENTS.size(); Thread.sleep(500)) {
            // The loop stops once a post adds no events during the 500 ms wait, that is, once the
            // list size is the same in two checks in a row.
            size = Statistic.EVENTS.size();
            StatisticService.DELAY.post();
        }
        // Cleared under the list's monitor, the same lock the helpers hold while they read it,
        // because reports may still be arriving.
        synchronized (Statistic.EVENTS) {
            Statistic.EVENTS.clear();
        }
    }

    /** The A/B answer: the player entry with the served zip's md5. */
    private static void abAnswer() throws Exception {
        // The md5 is computed from the same zip the test server serves for that argument, so the
        // zip check passes.
        JSONObject entry = new JSONObject().put("url", Constants.PLAYER_SO_URL)
                .put("md5", PlayerLibs.md5(PlayerLibs.zip("v2020041511"))).put("enable", 1);
        QKServiceManager.get(ISupportABServiceInner.class)
                .flushAbObjectJson(new JSONObject().put(Constants.PLAYER_SO_KEY, entry).toString());
    }

    /** Posts the delayed statistics (and runs the main thread) until the report type=result has arrived; the reports as "type=result". */
    private static List<String> await(String report) throws Exception {
        // Polls for up to 60 seconds, 200 ms apart, and rebuilds the report list from scratch on
        // each round.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            StatisticService.DELAY.post();
            shadowOf(Looper.getMainLooper()).idle();
            List<String> reports = new ArrayList<>();
            Set<String> logIds = new HashSet<>();
            synchronized (Statistic.EVENTS) {
                for (JsonObject event : Statistic.EVENTS) {
                    // Events are deduplicated by logId, so a report delivered twice counts once,
                    // and every event is required to carry cmd 100013.
                    if (logIds.add(event.get("logId").getAsString())) {
                        assertEquals(100013, event.get("cmd").getAsInt());
                        reports.add(event.get("type").getAsString() + "=" + event.get("result").getAsString());
                    }
                }
            }
            // Returns the whole list once the wanted report appears, so callers can check the
            // reports before and after it.
            if (reports.contains(report)) {
                return reports;
            }
        }
        // On timeout the test fails and the message includes the raw events for diagnosis.
        throw new AssertionError("no report " + report + " in " + Statistic.EVENTS);
    }

    /**
     * Returns the first download_result event, or null when none has been recorded.
     */
    private static JsonObject downloadResult() {
        synchronized (Statistic.EVENTS) {
            for (JsonObject event : Statistic.EVENTS) {
                if ("download_result".equals(event.get("type").getAsString())) {
                    return event;
                }
            }
        }
        return null;
    }

    @Test
    public void downloadsChecksAndUnzipsTheLibraries() throws Exception {
        abAnswer();
        SoDownLoadManagerInner manager = SoDownLoadManagerInner.getInstance();
        manager.QkmDownLoadPlayerSo();
        // subList(0, 6) pins the order of the first six reports; any later ones are ignored.
        assertEquals(Arrays.asList("pre_down=1", "after_down=1", "verify_zip=1", "unzip=1", "verify_so=1",
                "download_result=1"), await("download_result=1").subList(0, 6));
        // The successful run is recorded with executeCount 1.
        assertEquals(1, downloadResult().get("executeCount").getAsInt());
        assertTrue(manager.playerSoExist());
        File libs = new File(SoDownLoadManagerInner.getPlayerSoFilePath());
        assertTrue(new File(libs, "libijkplayer.so").isFile());
        // Exactly six entries are expected in the unpacked library directory, libijkplayer.so
        // among them.
        assertEquals(6, libs.list().length);
    }

    @Test
    public void playerServiceSetsTheLibrariesOrRetriesTheDownload() throws Exception {
        abAnswer();
        SoDownLoadManagerInner.getInstance().QkmDownLoadPlayerSo();
        // once downloaded, the libraries are handed to the player through the service
        assertTrue(await("init=0").containsAll(Arrays.asList("init_pre=1", "download_result=1")));
        // Deleting the libraries and clearing the events sets up the second phase, in which the
        // service finds the libraries missing.
        FileUtil.deleteDir(SoDownLoadManagerInner.getPlayerSoFilePath(), true);
        synchronized (Statistic.EVENTS) {
            Statistic.EVENTS.clear();
        }

        QKServiceManager.get(IPlayerSoServiceInner.class).loadPlayerAllSo_inn();
        // The expected sequence: after init reports -100, the service runs a full download and
        // then a second init that reports 0.
        assertEquals(Arrays.asList("init_pre=1", "init=-100", "pre_down=1", "after_down=1", "verify_zip=1",
                "unzip=1", "verify_so=1", "download_result=1", "init_pre=1", "init=0"), await("init=0"));
        assertTrue(SoDownLoadManagerInner.getInstance().playerSoExist());
    }

    @Test
    public void aWrongMd5IsReportedAndRetriedUpToTheLimit() throws Exception {
        // no A/B answer: the SDK's own md5 for the entry, which the served zip does not have
        SoDownLoadManagerInner.getInstance().QkmDownLoadPlayerSo();
        // Waits for the final failed result, which comes only after the retries are used up.
        List<String> reports = await("download_result=0");
        // Ten zip_md5 reports and ten failed zip checks match retryCount 10 below, and unzip never
        // succeeds.
        assertEquals(10, reports.stream().filter(r -> r.startsWith("zip_md5=")).count());
        assertEquals(10, reports.stream().filter("verify_zip=0"::equals).count());
        assertFalse(reports.contains("unzip=1"));
        assertEquals(10, downloadResult().get("retryCount").getAsInt());
        // No libraries are left in place after the failed attempts.
        assertFalse(SoDownLoadManagerInner.getInstance().playerSoExist());
    }
}
