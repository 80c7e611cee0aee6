/*
 * Runs the real application class and AppActivity, opened by a launcher intent, and checks the
 * calls the game makes through AndroidController by the scripts printed for the engine. Every
 * println(String) on System.out is captured into scripts. await waits for one exact script, and
 * until idles the main looper in 20 ms steps for up to 20 seconds. Each test begins after
 * GameStart has sent the start callback. Afterwards System.out is restored, the ad slots are
 * reset, and the test waits for the player library download begun at start. Before any test, the
 * class setup publishes the player library entry through the A/B service.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.AndroidController;
import com.cydarex.media.player.download.ISupportABServiceInner;
import com.cydarex.media.player.download.SoDownLoadManagerInner;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.norvarel.open.qbase.inno.InnoMainHelper;
import com.norvarel.open.qbase.qapp.QAppBridge;
import com.norvarel.qu.open.QApp;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.common.Constants;
import com.quaveza.gcenter.sdk.single.GCConfigManager;
import com.quaveza.gcenter.sdk.single.GCenterCallBackDelegate;
import com.quaveza.gcenter.sdk.single.GCenterManager;
import com.quaveza.gcenter.sdk.view.GCenterAlterDialog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.GameCenter;
import standin.PlayerLibs;
import standin.Servers;

/**
 * 程序的启动与游戏桥：真实的 Application 与 AppActivity（启动器打开），游戏经 AndroidController 调用，
 * 回给游戏的脚本由引擎（stand-in）打印出来
 */
@RunWith(RobolectricTestRunner.class)
// 另一个 instrumentedPackages 让本类在自己的 sandbox（类加载器）里跑：程序启动留下的单例（打点队列等）不进别的测试
@Config(application = AppApplication.class, shadows = AppActivityTest.ShadowFileImageDecoder.class,
        instrumentedPackages = "org.cocos2dx.lib")
public class AppActivityTest {
    /**
     * The real System.out, wrapped by the capturing stream and put back after each test.
     */
    private static final PrintStream OUT = System.out;
    // 交给引擎执行的脚本
    private final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());
    private final Application app = RuntimeEnvironment.getApplication();
    /** PackageManager's hidden extras of a permission request and its answer */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /**
     * Set anew for each test; pause and resume calls drive this controller.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
        // A/B 服务下发本机 static-oss 所供播放器库 zip 的 md5（启动时 CpcAdManager 下载它）
        JSONObject entry = new JSONObject().put("url", Constants.PLAYER_SO_URL)
                .put("md5", PlayerLibs.md5(PlayerLibs.zip("v2020041511"))).put("enable", 1);
        QKServiceManager.get(ISupportABServiceInner.class)
                .flushAbObjectJson(new JSONObject().put(Constants.PLAYER_SO_KEY, entry).toString());
    }

    /** A launcher tap; the game starts (GameStart) while the SDK signs in. */
    @Before
    public void start() {
        // Only println(String) is overridden: each script line goes to the list instead of the
        // console, while other print forms still reach the real stream.
        System.setOut(new PrintStream(OUT, true) {
            @Override
            public void println(String script) {
                scripts.add(script);
            }
        });
        controller = Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = controller.get();
        // Waiting for the start callback here means every test begins after game start has
        // answered and sign-in has run.
        AndroidController.GameStart("1001");
        await("window.NativeModule.callBack_OnStartGame();");
    }

    @After
    public void restore() {
        System.setOut(OUT);
        GameCenter.resetAdSlots();
        // 启动时开始的播放器库下载落地后再结束，下载线程不留到别的用例
        until("player libraries", () -> SoDownLoadManagerInner.getInstance().playerSoExist());
    }

    void await(String script) {
        until(script, () -> scripts.contains(script));
    }

    /** Lets the main looper run until the condition holds (answers come from the servers stand-in). */
    void until(String what, BooleanSupplier done) {
        // A 20-second wall-clock limit. On timeout, the failure message lists every script
        // captured so far.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no " + what + " in " + scripts);
            }
            // Advances the paused main looper by 20 ms of virtual time so delayed messages come
            // due, then sleeps 5 ms of real time so work on other threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void startSetsUpTheAppLoadsConfigAndLogsIn() {
        assertEquals(AppApplication.class.getName(), app.getApplicationInfo().className);
        assertTrue(App.get() instanceof AppApplication);
        assertTrue(InnoMainHelper.isInitComplete());
        assertTrue(QApp.getLocaleBridge() instanceof QAppBridge);
        ((AppApplication) app).attributionCallback("qtt://game/open?from=ad");
        assertEquals("qtt://game/open?from=ad", PreferenceUtil.getString(app, "inno_main_call_back_info", ""));
        // The video ad slot in the loaded start config must equal the one GameCenter served.
        assertEquals(GameCenter.AD_SLOTS.get("video_ad_slot"), GCConfigManager.getInstance().getGcStartModel().ad_config.video_ad_slot);
        assertTrue(UserInfoManager.hasLogin() && GCenterCallBackDelegate.getInstance().isLogin());
        // 长宽比 780:360 的全面屏
        assertTrue(scripts.contains("window.NativeModule.callBack_OnIsFullScreen(\"true\");"));
    }

    @Test
    public void rewardVideoCompletesOrTipsForEmptySlot() {
        // 广告视频在播放器里放 1 秒
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AndroidController.ShowRewardVideo();
        await("window.NativeModule.callBack_OnVideoComplete();");

        // With the slot emptied and the config reloaded through loadAndCheckUpgrade, the next
        // reward video must end in the tip script instead of completion.
        GameCenter.AD_SLOTS.put("video_ad_slot", "");
        boolean[] loaded = new boolean[1];
        GCenterManager.loadAndCheckUpgrade(activity, (code, o) -> loaded[0] = true);
        until("config", () -> loaded[0]);
        AndroidController.ShowRewardVideo();
        await("window.NativeModule.callBack_OnShowTip(\"广告拉取失败，稍后再试\");");
    }

    @Test
    public void deviceIdIsKeptAndSentWithDeviceInfo() {
        AndroidController.GetDeviceId();
        // Once the device info script has arrived, the device id script is expected among the
        // scripts already captured.
        await("window.NativeModule.callBack_OnGetDeviceInfo(\"model:robolectric|brand:robolectric|system_version:15\");");
        String first = scripts.stream().filter(s -> s.contains("callBack_OnGetDeviceId")).findFirst().get();
        // The id must be exactly 32 lowercase hex characters.
        assertTrue(first, first.matches("window.NativeModule.callBack_OnGetDeviceId\\(\"[0-9a-f]{32}\"\\);"));
        // 再取一次：读回保存的同一个 ID
        AndroidController.GetDeviceId();
        // Exactly two copies of the first id script show that the second call returned the same
        // id.
        until("the same id again", () -> Collections.frequency(scripts, first) == 2);
    }

    @Test
    public void copyTextPutsItOnTheClipboard() {
        AndroidController.CopyText("邀请码 8866");
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 8866", cm.getText().toString());
    }

    @Test
    public void shareStartsChooserWithProviderUri() throws Exception {
        // The file sits in the files directory, which the content URI asserted below maps to its
        // files path.
        File image = new File(activity.getFilesDir(), "share.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        AndroidController.ShowShare(image.getPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://org.cocos2d.idlecartoonist.TTFileProvider/files/share.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void webViewOpensTheUrl() {
        AndroidController.GotoWebView("https://game.example/rank");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://game.example/rank"), view.getData());
    }

    /** Robolectric's image decoder lacks Android 12+'s file form (nCreate with a length): decode the file as a stream. */
    @Implements(ImageDecoder.class)
    public static class ShadowFileImageDecoder extends ShadowImageDecoder {
        /**
         * Applies only on API 31 and up. The descriptor is read as a stream with an 8192-byte
         * buffer and handed to the stream form of nCreate.
         */
        @Implementation(minSdk = 31)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
            return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
        }
    }

    @Test
    public void saveImageWritesJpegAndAsksMediaScanner() throws Exception {
        File png = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the user refuses the start's permission dialog (phone state); SaveImage asks for storage
        answerPermissions(PackageManager.PERMISSION_DENIED);
        AndroidController.SaveImage(png.getPath());
        // The storage permission is expected at index 1 of SaveImage's request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        // nothing is written before the user allows storage; the image is saved once allowed
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".JPEG"));
        assertTrue(saved == null || saved.length == 0);
        // Granting the pending request lets the first SaveImage go on and write its JPEG.
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        // a path that is no image (Android decodes it to null): nothing is saved, and the call returns to the game
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        AndroidController.SaveImage(new File(activity.getFilesDir(), "missing.png").getPath());
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".JPEG"));
        // Exactly one JPEG, so the call with the invalid path wrote nothing.
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // The last broadcast must ask the media scanner to scan the saved file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    /** The user answers the open permission dialog with this result for each permission it asks. */
    private void answerPermissions(int result) {
        // Takes the next activity started for result, which here is the permission dialog, and
        // reads the permission names it asks for.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = ask.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow application before the answer arrives means permission checks
            // made on the result see the permission held.
            shadowOf(app).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second press comes 150 ms after the first, well inside the two-second window.
        Thread.sleep(150);
        SecurityManager none = System.getSecurityManager();
        // Allows everything except System.exit, which becomes a SecurityException carrying the
        // status, so the exit can be asserted without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run without the exit block.
            System.setSecurityManager(none);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeTellTheGame() {
        // Cleared first so await matches only the hide and show scripts from this pause and
        // resume.
        scripts.clear();
        controller.pause();
        await("window.NativeModule.callBack_onHide();");
        controller.resume();
        await("window.NativeModule.callBack_onShow();");
    }

    @Test
    public void exitDialogLeaveFinishesTheActivity() {
        GCenterSDK.getInstance().exitGame();
        shadowOf(Looper.getMainLooper()).idle();
        GCenterAlterDialog dialog = (GCenterAlterDialog) ShadowDialog.getLatestDialog();
        // The ok button must close the dialog and keep the activity running. The no button on a
        // second dialog must finish the activity.
        dialog.findViewById(R.id.gc_dlg_bt_ok).performClick();
        assertFalse(dialog.isShowing() || activity.isFinishing());
        GCenterSDK.getInstance().exitGame();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.gc_dlg_bt_no).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutSignsInAgain() {
        String token = UserInfoManager.getToken();
        // Cleared so the awaited start callback comes from the sign-in after logout, not from the
        // one made at start.
        scripts.clear();
        GCenterSDK.getInstance().logout();
        await("window.NativeModule.callBack_OnStartGame();");
        assertTrue(UserInfoManager.hasLogin());
        // A new sign-in must give a different token.
        assertFalse(token.equals(UserInfoManager.getToken()));
    }
}
