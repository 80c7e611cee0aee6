/*
 * Drives AppUpgradeManager.checkUpgrade against the Upgrade server run by Servers, where each test
 * publishes a release and can change its package bytes, display mode, force flag or wifi flag.
 * check runs one check and waits until the listener finishes, a new dialog shows or a toast
 * appears; click and waitFor idle the main looper so the manager's posted work runs. Download
 * failures reported through the ReportLogger go into failures, and finished counts listener calls.
 * setUp resets the FileProvider cache, server setting, published release, dialog queue and package
 * directory, so each test starts with nothing published and no file.
 */
package com.norvarel.open.qbase.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvarel.cydarex.pop.DialogManager;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.qu.open.lite.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.Servers;
import standin.Upgrade;

/** The upgrade as GCenterManager.loadAndCheckUpgrade starts it: AppUpgradeManager.obtain(ctx).checkUpgrade against the upgrade stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeManagerTest {
    /**
     * Address from Servers.start, written back into the server setting before each test because
     * one test points it at a dead port.
     */
    private static String servers;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Where the downloaded package is expected to land; tests read it back and compare it with the
     * published bytes.
     */
    private final File apk = new File(app.getFilesDir(), "upgrade/upgrade.apk");
    private final List<Map<String, Object>> failures = new ArrayList<>();
    private Activity activity;
    /**
     * Incremented by the finish listener given to each check, so tests can assert how many checks
     * completed.
     */
    private int finished;

    @BeforeClass
    public static void start() throws Exception {
        servers = Servers.start();
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the first test's files root; each Robolectric test has its own
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        System.setProperty(Servers.SETTING, servers);
        // With nothing published, a check finds no newer release until a test calls publish.
        Upgrade.RELEASE = null;
        // Empties DialogManager's queue so no dialog queued by an earlier test carries over.
        DialogManager.getInstance().clearCardList();
        // Every test starts with no downloaded package, so the install-without-download path runs
        // only after a download in the same test.
        FileUtil.deleteDir(apk.getParent(), true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only dlFail records anything; each entry's type tells which step failed, download or
        // md5.
        AppUpgradeManager.setsReportLogger(new AppUpgradeManager.ReportLogger() {
            public void dlSuccess(Map<String, Object> data) {
            }

            public void dlFail(Map<String, Object> data) {
                failures.add(data);
            }

            public void install(Map<String, Object> data) {
            }
        });
    }

    @Test
    public void noUpdate_manualShowsNewest_automaticShowsNothingAndFinishes() {
        // With nothing published, a manual check shows UpgradeNewestDialog, and the last check
        // request recorded by the server holds the version code the app sent.
        Dialog newest = check(true);
        assertTrue(newest instanceof UpgradeNewestDialog && newest.isShowing());
        assertEquals("13", last().get("versionCode")); // the version the app carries
        click(newest, R.id.btn_confirm);
        assertFalse(newest.isShowing());
        assertEquals(1, finished);

        // An automatic check with no update shows no dialog but still calls the finish listener.
        assertNull(check(false));
        assertEquals(2, finished);
    }

    @Test
    public void update_confirmDownloadsWithProgress_md5Matches_installs() throws Exception {
        // Display mode 2 without force gives the full update dialog; the 64 KiB package shows as
        // 0.06M because 65536 bytes is 0.0625 MB.
        Upgrade.Release release = publish(2, 0);
        Dialog dialog = check(true);
        assertTrue(dialog instanceof UpgradeCheckDialog && dialog.isShowing());
        assertEquals("新版本 1.3.0", text(dialog, R.id.tv_title));
        assertTrue(text(dialog, R.id.tv_pkg).startsWith("最新版本：1.3.0 安装包大小：0.06M"));
        assertEquals("修复了一些问题", text(dialog, R.id.tv_desc));
        assertEquals("立即更新", text(dialog, R.id.btn_upgrade));

        // Confirming starts the download inside the same dialog: the progress bar appears and the
        // cancel text changes while the dialog stays open.
        click(dialog, R.id.btn_upgrade);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.upb_progress).getVisibility());
        assertEquals("后台下载", text(dialog, R.id.tv_upgrade_cancel));
        Intent install = awaitInstall();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent reaches the package through a content URI, and the file holds exactly
        // the published bytes.
        assertEquals("content", install.getData().getScheme());
        assertArrayEquals(release.apk, Files.readAllBytes(apk.toPath()));
        assertFalse(dialog.isShowing());
        assertEquals(1, finished);

        // 已下载且校验通过: 不再下载, 直接安装
        Dialog again = check(true);
        // The second check finds the package already on disk and verified, so the button reads
        // install now and a click starts the install with no waiting.
        assertEquals("立即安装", text(again, R.id.btn_upgrade));
        click(again, R.id.btn_upgrade);
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertFalse(again.isShowing());
    }

    @Test
    public void update_cancelDismissesFinishesAndPreloadsSilently() throws Exception {
        Upgrade.Release release = publish(3, 0);
        // Display mode 3 still shows the dialog on an automatic check; cancelling finishes the
        // listener, and the package then downloads with no install intent.
        Dialog dialog = check(false);
        click(dialog, R.id.tv_upgrade_cancel);
        assertFalse(dialog.isShowing());
        assertEquals(1, finished);
        waitFor(apk::exists);
        assertArrayEquals(release.apk, Files.readAllBytes(apk.toPath()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // 预下载不安装
    }

    @Test
    public void failingDownload_showsError_retryDownloadsAgain() throws Exception {
        Upgrade.Release release = publish(2, 0);
        byte[] bytes = release.apk;
        // Changing the published release's apk field without calling publish again changes what
        // the download receives.
        release.apk = null; // the package is not there: 404
        click(check(true), R.id.btn_upgrade);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeErrorDialog);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("download", failures.get(0).get("type"));

        release.apk = bytes;
        // Retry dismisses the error dialog and opens a new UpgradeCheckDialog already showing
        // progress; this time the restored bytes download and install.
        click(error, R.id.btn_retry);
        assertFalse(error.isShowing());
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry instanceof UpgradeCheckDialog && retry.isShowing());
        assertEquals(View.VISIBLE, retry.findViewById(R.id.upb_progress).getVisibility());
        awaitInstall();
        assertArrayEquals(bytes, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void md5Mismatch_showsError_packageDropped() throws Exception {
        Upgrade.Release release = publish(2, 0);
        // A zero-filled package of the same length downloads but fails the md5 check against the
        // published one, so the file is removed and no install starts.
        release.apk = new byte[release.apk.length]; // the served package is not the one published
        click(check(true), R.id.btn_upgrade);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeErrorDialog);
        assertEquals("md5", failures.get(0).get("type"));
        assertFalse(apk.exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backDownload_nextCheckJoinsItWithProgress_thenInstalls() throws Exception {
        Upgrade.Release release = publish(2, 0);
        // An 8 MiB package (8 << 20 bytes) keeps the download running, and publishing again makes
        // the server take these bytes as the release.
        release.apk = new byte[8 << 20]; // still running when the next check comes
        Upgrade.publish(release);
        Dialog dialog = check(true);
        dialog.findViewById(R.id.btn_upgrade).performClick(); // the download completes only when the main looper runs
        dialog.findViewById(R.id.tv_upgrade_cancel).performClick(); // 后台下载
        assertFalse(dialog.isShowing());

        int checks = Upgrade.CHECKS.size();
        // This check has its own finish listener; once the joined download installs, both
        // listeners have run, so finished reaches 2.
        AppUpgradeManager.obtain(activity).checkUpgrade(activity, false, false, () -> finished++);
        Dialog joined = ShadowDialog.getLatestDialog();
        assertTrue(joined instanceof UpgradeCheckDialog && joined != dialog && joined.isShowing());
        assertEquals(View.VISIBLE, joined.findViewById(R.id.upb_progress).getVisibility());
        assertEquals(checks, Upgrade.CHECKS.size()); // joined, not asked again
        awaitInstall();
        assertFalse(joined.isShowing());
        assertEquals(2, finished);
    }

    @Test
    public void automaticCheck_redDotOnlyOrWifiOnly_showsNothing_manualFailureToasts() throws Exception {
        publish(1, 0); // 仅红点
        // For this mode an automatic check only calls the finish listener.
        assertNull(check(false));
        assertEquals(1, finished);

        Upgrade.Release release = publish(2, 0);
        release.wifi = 1;
        Upgrade.publish(release);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A wifi-only release with a connected mobile network also shows nothing on an automatic
        // check and just finishes.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertNull(check(false));
        assertEquals(2, finished);

        publish(2, 1); // 强制更新: 不可取消
        // Force 1 hides the cancel text, so the update dialog offers no way to skip.
        assertEquals(View.GONE, check(false).findViewById(R.id.tv_upgrade_cancel).getVisibility());

        // Nothing listens on port 1 of the loopback address, so the manual check fails; its toast
        // carries the failure text, which includes the address, and no newest dialog appears.
        System.setProperty(Servers.SETTING, "http://127.0.0.1:1"); // nothing answers there
        assertNull(check(true));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeNewestDialog);
    }

    /**
     * Publishes a fixed release, version 1.3.0 with versionCode 14, whose 64 KiB package is random
     * bytes seeded by displayMode, so the same mode always gives the same bytes.
     */
    private Upgrade.Release publish(int displayMode, int force) throws Exception {
        Upgrade.Release release = new Upgrade.Release();
        release.id = 7;
        release.versionCode = 14;
        release.version = "1.3.0";
        release.title = "新版本 1.3.0";
        release.desc = "修复了一些问题";
        release.displayMode = displayMode;
        release.force = force;
        release.apk = new byte[64 * 1024];
        new java.util.Random(displayMode).nextBytes(release.apk);
        Upgrade.publish(release);
        return release;
    }

    /** Runs the check; returns the dialog it shows, or null once the listener finished. */
    private Dialog check(boolean manual) {
        // Remembering the latest dialog and the finished count lets the wait notice any outcome; a
        // dialog still showing from an earlier check does not count as new.
        final Dialog before = ShadowDialog.getLatestDialog();
        final int done = finished;
        AppUpgradeManager.obtain(activity).checkUpgrade(activity, manual, false, () -> finished++);
        // A toast also ends the wait, as after a failed manual check; null is then returned
        // because no new dialog appeared.
        waitFor(() -> finished > done || ShadowDialog.getLatestDialog() != before || ShadowToast.getLatestToast() != null);
        return ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
    }

    private Map<String, String> last() {
        // Last check request the Upgrade server recorded, as parameter names mapped to values.
        return Upgrade.CHECKS.get(Upgrade.CHECKS.size() - 1);
    }

    private Intent awaitInstall() {
        // Peeks so the wait leaves the intent in place, then takes it once it is there.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idles the main looper after the click so work the click posted has run before the test
        // reads the dialog again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls for up to 20 seconds, idling the main looper before each test of the condition and
        // sleeping 5 ms between rounds; timing out throws AssertionError.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
