/*
 * Runs the game center SDK end to end the way a game would, with the servers started once per
 * class answering its calls, and records what reaches the game: each SDK callback as its name and
 * code in calls, and each tracking event as page/event/action in tracked through the in-test
 * TrackerProvider. setUp rebuilds the app-level state and a fresh game Activity before every test,
 * and the tests then call the SDK and drive the paused main looper with idle, await and play until
 * the callbacks, dialogs and views they expect appear. Helpers sign in passport users, wait on
 * asynchronous answers, and read back dialogs, toasts and started web pages.
 */
package com.quaveza.gcenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.norvarel.open.qbase.inno.InnoMainHelper;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.HttpRequestCallback;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.platform.datatracker.IStrategy;
import com.iclicash.advlib.core.ICliFactory;
import com.norvarel.bridge.Const;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.open.biz.login.ui.ILoginUiBridge;
import com.norvarel.qu.open.QX5WebViewActivity;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entity.GCenterRoleInfo;
import com.quaveza.gcenter.sdk.entity.GCenterUserInfo;
import com.quaveza.gcenter.sdk.impl.AdBannerCallBackAdapter;
import com.quaveza.gcenter.sdk.impl.AdRewardVideoCallBackAdapter;
import com.quaveza.gcenter.sdk.interfaces.IGCViewStateListener;
import com.quaveza.gcenter.sdk.model.GCStartModel;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.single.GCenterCallBackDelegate;
import com.quaveza.gcenter.sdk.view.BannerAdView;
import com.quaveza.gcenter.sdk.view.GCenterAlterDialog;
import com.quaveza.gcenter.sdk.view.SplashAdView;
import com.quaveza.gcenter.sdk.interfaces.IGCenterSDKCallBack;
import com.quaveza.gcenter.sdk.single.GCConfigManager;
import com.quaveza.gcenter.sdk.single.GCenterManager;
import com.quaveza.gcenter.sdk.single.UserLabelManager;
import com.quaveza.gcenter.sdk.utils.EventUtils;
import com.quaveza.gcenter.sdk.view.UserLabelDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.GameCenter;
import standin.Passport;
import standin.Servers;
import standin.Upgrade;

/**
 * 游戏中心SDK：应用层先 GCenterManager.init，游戏 Activity 里 setSDKCallBack 再 init，然后按游戏的调用顺序使用
 */
@RunWith(RobolectricTestRunner.class)
public class GCenterSDKTest {
    /**
     * Seeded from nanoTime modulo 40,000,000 so each run starts at a different suffix, and
     * incremented before each use so every phoneUser call in a run signs in a new number; for tel
     * 39999999 the next call formats 40000000 into 13640000000.
     */
    private static int tel = (int) Math.abs(System.nanoTime() % 40000000);
    // 游戏收到的回调
    final List<String> calls = new ArrayList<>();
    // DataTracker 上报的 page/event/action
    final List<String> tracked = new ArrayList<>();
    /**
     * Set by the login callback on every login result, so a later result that carries no user info
     * resets it to null.
     */
    GCenterUserInfo userInfo;
    Activity activity;

    /**
     * Records each callback as its name and code in arrival order; setUp's init puts its entry
     * first, which is why later tests read their exit and logout results at index 1 or 2.
     */
    final IGCenterSDKCallBack callBack = new IGCenterSDKCallBack() {
        public void GCenterSDKExitCallBack(int code, String message) {
            calls.add("exit " + code);
        }

        public void GCenterSDKInitCallBack(int code, String message) {
            calls.add("init " + code);
        }

        public void GCenterSDKLoginCallBack(int code, String message, GCenterUserInfo info) {
            calls.add("login " + code);
            userInfo = info;
        }

        public void GCenterSDKLogoutCallBack(int code, String message) {
            calls.add("logout " + code);
        }
    };

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @Before
    public void setUp() {
        // 应用层
        Application app = RuntimeEnvironment.getApplication();
        // Tracking goes to TrackerProvider, whose postString fills tracked instead of sending
        // anything, so event checks read the list directly.
        DataTracker.init(app, new TrackerProvider());
        UserInfoManager.init(app);
        UserInfoManager.logout();
        InnoMainHelper.init(app, "", null, null);
        // 每个用例是一次新启动：问卷每次启动问一次；登录页的桥在 SDK 设回调后才取回调
        clear(GCenterCallBackDelegate.getInstance(), "userLabelManager");
        clear(QKServiceManager.get(ILoginUiBridge.class), "sdkCallBack");
        // Initialised after the singletons are cleared and before the Activity exists, as the
        // application layer does.
        GCenterManager.init(app, GCenterManager.ONLINE_MODEL);
        EventUtils.init();
        // Restores the default ad slots, which the reward video test blanks to reach the
        // empty-slot failure.
        GameCenter.resetAdSlots();
        Upgrade.RELEASE = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // 游戏 Activity
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback must be set before init, because init reports through it and
        // initCallsBackAndConfigLoads expects that report as the only call.
        GCenterSDK.getInstance().setSDKCallBack(callBack);
        GCenterSDK.getInstance().init(activity);
        // Runs posted work so the init report is already in calls when each test begins.
        idle();
    }

    /**
     * Nulls a field of a singleton by reflection; getDeclaredField looks only at the runtime class
     * itself, not its superclasses, so the field must be declared there, and a missing one fails
     * setUp with an AssertionError.
     */
    static void clear(Object singleton, String field) {
        try {
            Field f = singleton.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(singleton, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs every task due now on the paused main looper without moving its clock; delayed posts
     * need idleFor or play.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (answers come from the servers stand-in). */
    static void await(String what, BooleanSupplier condition) {
        // The condition is checked before the deadline and before idling, so one that already
        // holds returns at once; after 15 s of wall time the test fails with the given name.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Matches the exact string anywhere in calls, so an earlier identical entry satisfies it at
     * once.
     */
    void awaitCall(String call) {
        await(call, () -> calls.contains(call));
    }

    /** The app config with the ad slots, as the game loads it before its first scene. */
    void loadConfig() {
        // A one-slot array lets the lambda store the result code; 0 stands for no answer yet, so a
        // callback with code 0 would look unanswered until the 15 s timeout.
        int[] done = {0};
        GCenterManager.loadAndCheckUpgrade(activity, (code, o) -> done[0] = code);
        await("config", () -> done[0] != 0);
        assertEquals(40961, done[0]);
    }

    /** A passport user signed in on this device with the phone (so the device has a qtt account). */
    static UserModel phoneUser() {
        String phone = String.format("136%08d", ++tel);
        // Two passport steps in sequence: request an SMS captcha for the phone, then sign in with
        // the code Passport.sms gives for that phone and the captcha id from the first answer.
        SmsCaptchaModel sms = call(cb -> LoginKit.get().getSmsCaptcha(RuntimeEnvironment.getApplication(), phone, 7, "", 0, cb));
        return call(cb -> LoginKit.get().loginByCaptcha(RuntimeEnvironment.getApplication(), phone, Passport.sms(phone), sms.id, cb));
    }

    @SuppressWarnings("unchecked")
    static <T> T call(Consumer<IRequestCallback<GeneralResponse<T>>> request) {
        // Turns the callback into a blocking result: the slot gets the response, the throwable, or
        // an AssertionError on cancel; any throwable is rethrown as a test failure, and a success
        // with a null response leaves the slot empty until await times out.
        Object[] answer = new Object[1];
        request.accept(new IRequestCallback<GeneralResponse<T>>() {
            public void onSuccess(GeneralResponse<T> response) {
                answer[0] = response;
            }

            public void onFailed(Throwable throwable) {
                answer[0] = throwable;
            }

            public void onCancel() {
                answer[0] = new AssertionError("cancelled");
            }
        });
        await("answer", () -> answer[0] != null);
        if (answer[0] instanceof Throwable) {
            throw new AssertionError((Throwable) answer[0]);
        }
        return ((GeneralResponse<T>) answer[0]).data;
    }

    @Test
    public void initCallsBackAndConfigLoads() {
        // setUp's init reported exactly once, and nothing else reached the game before the test.
        assertEquals(Arrays.asList("init 49153"), calls);
        loadConfig();
        GCStartModel.Config config = GCConfigManager.getInstance().getGcStartModel().ad_config;
        // The slot IDs in the loaded config are the ones GameCenter.AD_SLOTS served, the paster
        // slot read through getExtra.
        assertEquals(GameCenter.AD_SLOTS.get("video_ad_slot"), config.video_ad_slot);
        assertEquals(GameCenter.AD_SLOTS.get("paster_slotId"), config.getExtra("paster_slotId"));
        assertTrue(tracked.contains("NAGame/App/app_load_upgrade/complete"));
    }

    @Test
    public void silentLoginGivesTicketThenQuestionnairePostsAnswers() {
        // Signing in a phone user first leaves a passport account on the device for the silent
        // login to use.
        phoneUser();
        GCenterSDK.getInstance().login();
        awaitCall("login 53249");
        // The login hands the game a ticket prefixed t_ and sdk type na.
        assertTrue(userInfo.gCenterTicket.startsWith("t_"));
        assertEquals("na", userInfo.sdkType);
        assertTrue(UserInfoManager.hasLogin() && !UserInfoManager.getUserInfo().isGuestMode());
        assertTrue(PreferenceUtil.getBoolean(activity, "silent_login_status", false));
        String gToken = GCConfigManager.getInstance().getGToken();
        // The game token issued by GameCenter maps to the passport token of the signed-in user.
        assertEquals(UserInfoManager.getToken(), GameCenter.TOKENS.get(gToken));

        // 问卷：性别、年龄都选了才能确定
        UserLabelDialog dialog = dialog(UserLabelDialog.class);
        assertTrue(tracked.contains("NAGame/UserLabel/user_label/exposure"));
        TextView confirm = dialog.findViewById(R.id.btn_confirm);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_skip).getVisibility());
        // One answer to the first question still leaves confirm disabled; answering the second
        // enables it.
        pick(dialog, 0, 1);
        assertFalse(confirm.isEnabled());
        pick(dialog, 1, 0);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        await("answers", () -> !dialog.isShowing());
        assertEquals(Arrays.asList("2", "11"), GameCenter.ANSWERS.get(gToken));
        await("label", () -> "1".equals(GCConfigManager.getInstance().getUserLabel()));
        assertTrue(tracked.contains("NAGame/UserLabel/confirm/click"));

        // 已答过：不再弹问卷，只取标签；跳过过：不再请求
        List<String> answers = new ArrayList<>();
        // For a questionnaire already answered, the manager fetches the label and calls back
        // without a new dialog.
        new UserLabelManager(activity, (code, msg) -> answers.add(code + " " + msg)).requestUserLabel();
        await("label again", () -> !answers.isEmpty());
        GCConfigManager.getInstance().setUserSkipLabelSelect(true);
        // With skip flagged, the callback comes back synchronously, since answers is checked right
        // after without waiting.
        new UserLabelManager(activity, (code, msg) -> answers.add(code + " " + msg)).requestUserLabel();
        assertEquals(Arrays.asList("40962 用户是S", "40962 用户已经跳过"), answers);
        // The latest dialog is still the first questionnaire, so neither request showed another.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    /** Clicks the answer of a question in the questionnaire. */
    static void pick(Dialog dialog, int question, int answer) {
        RecyclerView list = dialog.findViewById(R.id.rv_question_area);
        // A RecyclerView has no child views until it is measured and laid out; measure with 0
        // specs is UNSPECIFIED, and the 1000 by 2000 layout creates the rows, so the child index
        // counts from the first laid-out row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        ViewGroup answers = list.getChildAt(question).findViewById(R.id.quest_answer);
        answers.getChildAt(answer).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog(Class<T> type) {
        // Looks only at the latest dialog, so it waits until that one is of the requested type and
        // showing; an earlier dialog of the type does not count.
        await(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    @Test
    public void guestLoginAfterSilentLoginGivesVisitorToken() {
        // With the silent login flag already set, login goes the guest way, giving a visitor token
        // prefixed gv_.
        PreferenceUtil.putBoolean(activity, "silent_login_status", true);
        GCenterSDK.getInstance().login();
        awaitCall("login 53249");
        assertTrue(UserInfoManager.getUserInfo().isGuestMode());
        String gToken = GCConfigManager.getInstance().getGToken();
        assertTrue(gToken.startsWith("gv_"));
        assertEquals(UserInfoManager.getToken(), GameCenter.TOKENS.get(gToken));

        // 问卷跳过（本程序里跳过按钮是隐藏的）
        UserLabelDialog dialog = dialog(UserLabelDialog.class);
        // performClick runs the click listener even on a view that is not visible.
        dialog.findViewById(R.id.tv_skip).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(GCConfigManager.getInstance().isUserSkipLabelSelect());
        assertTrue(tracked.contains("NAGame/UserLabel/skip/click"));
        assertTrue(tracked.contains("NAGame/App/app_user_question/exposure"));
    }

    @Test
    public void loginScreenHandsOverThroughBridge() {
        UserModel user = phoneUser();
        // A second Activity plays the login screen, which the bridge finishes once login is handed
        // over.
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        ILoginUiBridge bridge = QKServiceManager.get(ILoginUiBridge.class);
        bridge.updateUserInfo(login, user);
        // Count taken before onLogin, so the new report is the one at index reports.
        int reports = GameCenter.LAXIN_REPORTS.size();
        bridge.onLogin(login, user.getToken());
        assertTrue(login.isFinishing());
        awaitCall("login 53249");
        assertEquals("login", GameCenter.LAXIN_REPORTS.get(reports).get("type"));

        // 通行证已退出的账号：账号信息拉取失败
        call(cb -> LoginKit.get().logout(activity, user.getToken(), (IRequestCallback) cb));
        // The token was logged out at the passport, so handing it over again fails and clears
        // userInfo.
        bridge.onLogin(login, user.getToken());
        awaitCall("login 53250");
        assertNull(userInfo);
    }

    @Test
    public void logoutNeedsLogin() {
        GCenterSDK.getInstance().logout();
        idle();
        // With no user the logout result arrives by the time the looper is idle, at index 1 behind
        // init.
        assertEquals("logout 57348", calls.get(1));
        UserInfoManager.updateUserInfo(phoneUser());
        GCenterSDK.getInstance().logout();
        awaitCall("logout 57345");
        assertFalse(UserInfoManager.hasLogin());
    }

    @Test
    public void exitDialogWithBannerLeaveOrContinueThenCloseApp() {
        // The config must be loaded first, since the exit dialog's banner uses its slots.
        loadConfig();
        GCenterSDK.getInstance().exitGame();
        GCenterAlterDialog dialog = dialog(GCenterAlterDialog.class);
        ViewGroup ad = dialog.findViewById(R.id.ad_container);
        // The banner fills in later, so the test waits for its display event before checking the
        // container.
        await("exit banner", () -> tracked.contains("NAGame/Sdk/gcenter_dialog_banner_ad/display"));
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());
        // The no button closes the dialog and reports its own exit code at once.
        dialog.findViewById(R.id.gc_dlg_bt_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("exit 61441", calls.get(1));

        GCenterSDK.getInstance().exitGame();
        GCenterAlterDialog again = dialog(GCenterAlterDialog.class);
        // The ok button reports a different exit code, also synchronously, at index 2.
        again.findViewById(R.id.gc_dlg_bt_ok).performClick();
        assertEquals("exit 61442", calls.get(2));

        GCenterSDK.getInstance().closeApp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardVideoReportsEachStepOrFailsForEmptySlot() {
        loadConfig();
        List<String> steps = new ArrayList<>();
        RewardVideoOption option = new RewardVideoOption();
        // The index becomes part of the ad channel name, as sp_ plus the index.
        option.index = "2";
        GCenterSDK.getInstance().showRewardVideoAd(activity, option, new AdRewardVideoCallBackAdapter() {
            public void onAdLoadStart() {
                steps.add("start");
            }

            public void onAdLoadSuccess() {
                steps.add("success");
            }

            public void onAdShow() {
                steps.add("show");
            }

            public void onAdComplete() {
                steps.add("complete");
            }

            public void onAdClose() {
                steps.add("close");
            }
        });
        // 广告视频在播放器里放 1 秒
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        await("video", () -> steps.contains("show"));
        // Advancing 1500 ms passes the 1000 ms video duration, so completion and close follow the
        // show, giving all five steps in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Arrays.asList("start", "success", "show", "complete", "close"), steps);
        assertTrue(tracked.contains("NAGame/Sdk/gcenter_video_ad/reward"));

        // An empty slot in the served config, once reloaded, makes the next request fail at once
        // with the empty-slot message.
        GameCenter.AD_SLOTS.put("video_ad_slot", "");
        loadConfig();
        String[] failure = new String[1];
        GCenterSDK.getInstance().showRewardVideoAd(activity, option, new AdRewardVideoCallBackAdapter() {
            public void onAdLoadFailure(String msg) {
                failure[0] = msg;
            }
        });
        assertEquals("加载失败：广告位ID为空", failure[0]);
    }

    @Test
    public void bannerTopAndBottomWithCloseButton() {
        loadConfig();
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Child count before the ads, so the two banners are the children at views and views + 1,
        // in call order.
        int views = content.getChildCount();
        BannerAdView.Options top = new BannerAdView.Options();
        top.bannerPosition = BannerAdView.Options.POSITION_TOP;
        top.closeAble = true;
        boolean[] exposed = new boolean[1];
        GCenterSDK.getInstance().showBannerAd(activity, top, new AdBannerCallBackAdapter() {
            public void onADExposed() {
                exposed[0] = true;
            }
        });
        // Default options give a bottom banner without a close button; a null callback is
        // accepted.
        GCenterSDK.getInstance().showBannerAd(activity, new BannerAdView.Options(), null);
        await("banner", () -> exposed[0]);
        BannerAdView topBanner = (BannerAdView) content.getChildAt(views);
        BannerAdView bottomBanner = (BannerAdView) content.getChildAt(views + 1);
        // Masking with VERTICAL_GRAVITY_MASK drops any horizontal bits so only top or bottom is
        // compared.
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) topBanner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bottomBanner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(View.GONE, bottomBanner.findViewById(R.id.iv_close).getVisibility());
        // Closing removes the top banner from its parent, so the bottom one shifts down to index
        // views.
        topBanner.findViewById(R.id.iv_close).performClick();
        assertNull(topBanner.getParent());
        assertEquals(bottomBanner, content.getChildAt(views));
    }

    @Test
    public void splashShowsCountdownThenSkipOrHide() {
        loadConfig();
        // 进度动画只随时钟走
        ShadowChoreographer.setPaused(true);
        List<String> states = new ArrayList<>();
        IGCViewStateListener listener = new IGCViewStateListener() {
            public void show(View view, String msg) {
                states.add("show");
            }

            public void hide(View view, String msg) {
                states.add("hide");
            }
        };
        GCenterSDK.getInstance().showSplashAd(activity, listener);
        // show is reported synchronously, before the looper runs.
        assertEquals(Arrays.asList("show"), states);
        FrameLayout content = activity.findViewById(android.R.id.content);
        SplashAdView splash = (SplashAdView) content.getChildAt(content.getChildCount() - 1);
        // 50 ms on the looper clock is enough to put the ad view in the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, splash.getContainer().getChildCount());
        TextView skip = splash.findViewById(R.id.ad_splash_close);
        assertEquals(View.GONE, skip.getVisibility());
        // 加载时长（game_loading_time）过后出现跳过
        play(1600);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("跳过", skip.getText().toString());
        // Skip reports hide and removes the splash from the content view.
        skip.performClick();
        assertEquals(Arrays.asList("show", "hide"), states);
        assertNull(splash.getParent());

        GCenterSDK.getInstance().showSplashAd(activity, listener);
        // Hiding right after showing reports hide exactly once, even after 2 s more of play.
        GCenterSDK.getInstance().hideSplashAd();
        play(2000);
        assertEquals(Arrays.asList("show", "hide", "show", "hide"), states);
    }

    @Test
    public void teenagerPageForUsersToastForGuests() {
        GCenterSDK.getInstance().showTeenagerProtect();
        assertEquals("您现在处于游客模式", toastText());

        UserInfoManager.updateUserInfo(phoneUser());
        GCenterSDK.getInstance().showTeenagerProtect();
        Dialog teenager = dialog(com.norvarel.open.averse.dialog.TeenagerDialog.class);
        teenager.findViewById(com.norvarel.open.averse.R.id.tv_to_teenager).performClick();
        // The dialog's button opens the teen mode web page in the SDK's web Activity.
        assertTrue(webUrl().contains("teenMode.html"));
    }

    /** The splash view counts on the wall clock and posts on the looper's: both move. */
    static void play(long millis) {
        // Moves both clocks in 50 ms steps until the wall clock has passed millis; each round
        // sleeps at least 50 ms, so the looper clock advances by about the requested span, e.g.
        // 1600 gives at most 32 steps of 50 ms.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** ToastUtils shows its text in a view of its own. */
    static String toastText() {
        ArrayList<View> found = new ArrayList<>();
        // Searches the toast's own view for text containing 游客, which FIND_VIEWS_WITH_TEXT matches
        // as a case-insensitive substring; with no match, get(0) throws.
        ShadowToast.getLatestToast().getView().findViewsWithText(found, "游客", View.FIND_VIEWS_WITH_TEXT);
        return ((TextView) found.get(0)).getText().toString();
    }

    String webUrl() {
        // Each call takes the next started Activity from the game Activity, so successive calls
        // see pages in launch order; the URL travels as an extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QX5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(Const.WEBVIEW_URL);
    }

    @Test
    public void pagesRoleReportAndInfo() {
        GCenterSDK sdk = GCenterSDK.getInstance();
        sdk.openWithDrawPage();
        // The withdraw page URL is the coin center address with app_id 76 appended.
        assertEquals(GCenterManager.getCoinCenterUrl() + "?app_id=76", webUrl());
        sdk.openFeedBackPage();
        assertEquals(GCenterManager.getFeedBackUrl(), webUrl());

        sdk.reportRoleInfo(new GCenterRoleInfo.Builder().setRoleName("画师").build());
        assertTrue(tracked.contains("NAGame/Game/game_report/report"));

        assertEquals(GCBuildConfigManager.getSdkVersionCode(), sdk.getSdkVersionCode());
        assertEquals(GCBuildConfigManager.getSdkVersionName(), sdk.getSdkVersionName());
        assertEquals(AppUtil.getDtu(activity), sdk.getDtu());
        assertEquals(1, sdk.getChannelId());
        assertEquals("qtt", sdk.getChannelName());
    }

    // ---------------- 规则 ----------------

    @Test
    public void channelFailureAndCancelReachGame() {
        // Channel results go straight through the delegate to the game with their codes unchanged
        // and synchronously, and each also tracks a login event.
        GCenterCallBackDelegate.getInstance().GCenterChannelLoginCallBack(53250, "失败", null);
        GCenterCallBackDelegate.getInstance().GCenterChannelLoginCallBack(53251, "取消", null);
        assertEquals(Arrays.asList("init 49153", "login 53250", "login 53251"), calls);
        assertTrue(tracked.contains("NAGame/Sdk/gcenter_login/failure"));
        assertTrue(tracked.contains("NAGame/Sdk/gcenter_login/cancel"));
        assertEquals(GCCode.CODE_LOGIN_CANCEL, 53251);
    }

    @Test
    public void adChannelsNameGameSlotAndPlace() {
        loadConfig();
        // Cleared after loadConfig so the three requests below are the only ones recorded, in call
        // order.
        ICliFactory.REQUESTS.clear();
        RewardVideoOption option = new RewardVideoOption();
        option.index = "5";
        GCenterSDK.getInstance().showRewardVideoAd(activity, option, null);
        GCenterSDK.getInstance().showBannerAd(activity, new BannerAdView.Options(), null);
        GCenterSDK.getInstance().exitGame();
        await("ads", () -> ICliFactory.REQUESTS.size() == 3);
        // Channel names follow gmc.<platform>.game.<game id>.<kind>.<source>.<place>; for the
        // reward ad with index 5 the kind is sp and the place sp_5, for the banner kp and banner,
        // for the exit dialog dl and exit.
        String game = "gmc." + GCBuildConfigManager.getAppPlatform() + ".game." + GCBuildConfigManager.getGameAppId();
        String source = GCBuildConfigManager.getGameSource();
        assertEquals(game + ".sp." + source + ".sp_5", ICliFactory.REQUESTS.get(0).getString("channel"));
        assertEquals(game + ".kp." + source + ".banner", ICliFactory.REQUESTS.get(1).getString("channel"));
        assertEquals(game + ".dl." + source + ".exit", ICliFactory.REQUESTS.get(2).getString("channel"));
        assertEquals(GameCenter.AD_SLOTS.get("paster_slotId"), ICliFactory.REQUESTS.get(2).getString("adslotID"));
    }

    @Test
    public void configExtraParsedOnceAndToleratesBadJson() {
        GCStartModel.Config config = new GCStartModel().new Config();
        config.extra = "{\"tpid\":\"9\",\"paster_slotId\":\"77\",\"other\":\"x\"}";
        assertEquals("77", config.getExtra("paster_slotId"));
        // A key the Config does not keep, such as other, reads as empty.
        assertEquals("", config.getExtra("other"));
        config.extra = "{\"paster_slotId\":\"88\"}";
        // Replacing extra after the first read changes nothing: the JSON is parsed once and the
        // values kept.
        assertEquals("77", config.getExtra("paster_slotId"));
        GCStartModel.Config bad = new GCStartModel().new Config();
        bad.extra = "not json";
        assertEquals("", bad.getExtra("paster_slotId"));
    }

    /**
     * Serves as both provider and strategy, since getTrackerStrategy returns the same object.
     */
    class TrackerProvider implements IDataTrackerProvider, IStrategy {
        /**
         * url and params are ignored and nothing is sent; each event in the JSON array body is
         * added to tracked as page/event/action, then success is reported at once. An event
         * missing one of those fields turns into an AssertionError thrown from postString.
         */
        public void postString(String url, Map<String, String> params, String body, HttpRequestCallback cb) {
            try {
                JSONArray events = new JSONArray(body);
                for (int i = 0; i < events.length(); i++) {
                    JSONObject e = events.getJSONObject(i);
                    tracked.add(e.getString("page") + "/" + e.getString("event") + "/" + e.getString("action"));
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            cb.onSuccess(200, "");
        }

        public String getServerAddress() {
            return "http://127.0.0.1/track";
        }

        /**
         * A batch size of 1 means each tracked event fills a batch by itself instead of waiting
         * for the 60-second period.
         */
        public int getBatchEventCount() {
            return 1;
        }

        public int getPostMaxEventCount() {
            return 10;
        }

        public long getPostPeriodSeconds() {
            return 60;
        }

        public IStrategy getTrackerStrategy() {
            return this;
        }

        public boolean isDebugMode() {
            return false;
        }

        public String getMemberId() {
            return "";
        }

        public long getGlobalTimestamp() {
            return 0;
        }

        public String getVestName() {
            return "";
        }

        public String getDefaultTopic() {
            return "";
        }

        public String getInnoTopic() {
            return "";
        }

        public String getInnoServerAddress() {
            return "";
        }
    }
}
