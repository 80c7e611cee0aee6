/*
 * Runs under Robolectric with an application that adds nothing to QuickApplication, so the real
 * startup has already run before each test and the tests check what it left behind. One test
 * checks the visible result of each startup step, one checks the values AllsparkUtils reads, and
 * two call the identifier and inno helpers again to show a later call keeps the first result.
 * Every check goes through static accessors, so the tests depend on process-wide state that
 * startup filled in.
 */
package com.norvarel.open.qbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.inno.InnoMainHelper;
import com.norvarel.open.qbase.qapp.QAppBridge;
import com.norvarel.open.qbase.utils.AllsparkUtils;
import com.norvarel.open.webcache.H5CacheManager;
import com.norvarel.platform.datatracker.TrackerConfig;
import com.norvarel.qu.open.QApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * QuickApplication 的启动流程：MMKV、oaid、打点、inno、QRuntime、H5 缓存
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QbaseStartTest.GameApplication.class)
public class QbaseStartTest {

    /**
     * Declares no members, so the startup under test is exactly QuickApplication's, and Config
     * points the runner at it.
     */
    public static class GameApplication extends QuickApplication {
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startSequenceSetsUpEveryPart() {
        // Each assertion checks one startup step: the MMKV directory under the files dir, a
        // non-empty oaid, a tracker provider, finished inno init, a QAppBridge as QApp's locale
        // bridge, and the native id given to QApp.
        assertTrue(new File(app.getFilesDir(), "mmkv").isDirectory());
        assertNotEquals("", JFIdentifierManager.getInstance().getOaid());
        assertNotNull(TrackerConfig.get().getProvider());
        assertTrue(InnoMainHelper.isInitComplete());
        assertTrue(QApp.getLocaleBridge() instanceof QAppBridge);
        assertEquals("76", QApp.getNativeId());
        assertNotNull(H5CacheManager.getConfig());
    }

    // AllsparkUtils 读取游戏的 IAllsparkProvider（BuildConfig 及 GCBcModel）
    @Test
    public void allsparkUtilsAnswersFromTheProgramsProvider() {
        assertEquals("76", AllsparkUtils.getNativeId());
        assertEquals("qutoutiao", AllsparkUtils.getFlavor());
        assertEquals("1.2.4", AllsparkUtils.getVersionName());
        assertEquals("13", AllsparkUtils.getVersionCode());
        assertFalse(AllsparkUtils.isDebugMode());
    }

    // oaid 保存下来，之后的启动沿用同一个
    @Test
    public void identifierKeepsTheSameOaid() {
        JFIdentifierManager manager = JFIdentifierManager.getInstance();
        // Startup already ran initIdentifier once, so these are a second and third call; equal
        // results show a later init reuses the stored value.
        manager.initIdentifier(app);
        String oaid = manager.getOaid();
        manager.initIdentifier(app);
        assertEquals(oaid, manager.getOaid());
    }

    // inno 只在启动时启动一次；启动完成后等待的也拿到结果
    @Test
    public void innoStartsOnceAndAnswersLaterWaiters() {
        final List<String> got = new ArrayList<>();
        // Registered after startup finished, this waiter is answered at once with that init's
        // result; the regex needs a word-character openId, a colon, and isNew equal to 1.
        InnoMainHelper.waitInitComplete((openId, isNew, remark) -> got.add(openId + ":" + isNew));
        // This second init must not start inno again, so its callback never adds "again" and the
        // list keeps exactly one entry.
        InnoMainHelper.init(app, "m2", (openId, isNew, remark) -> got.add("again"), null);
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).matches("\\w+:1"));
    }
}
