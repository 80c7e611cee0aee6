/*
 * Exercises the IH5LocaleBridge that QApp holds after QuickApplication startup, calling each
 * bridge method as a page would and checking the answer objects passed to its callbacks. The test
 * application sets sDebug before startup, and Servers.start runs once for the class before any
 * request. Each test gets a fresh activity and HybridContext and begins logged out; guest logs in
 * through LoginKit and stores the user, and await polls the main looper until an asynchronous
 * callback has delivered a value. Some answers are read straight from the list, which shows those
 * calls answer synchronously.
 */
package com.norvarel.open.qbase.qapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.inno.innosdk.pb.InnoMain;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.ui.LoginUiKit;
import com.norvarel.open.biz.login.ui.activity.JFBindTelActivity;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.qbase.QuickApplication;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Servers;
import standin.Tracker;

/**
 * QuickApplication 启动时交给 QApp 的 H5 本地能力桥
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QAppBridgeTest.TestApp.class)
public class QAppBridgeTest {

    public static class TestApp extends QuickApplication {
        static {
            // A static block runs when the class loads, so the flag is already set before the
            // application instance is created and its startup runs.
            sDebug = true;
        }
    }

    private IH5LocaleBridge bridge;
    private Activity activity;
    private HybridContext context;

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @Before
    public void setUp() {
        // Taken from QApp, not constructed, so every test checks the bridge that startup
        // installed.
        bridge = QApp.getLocaleBridge();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new HybridContext(activity);
        // UserInfoManager is used through static methods, so logging out here makes each test
        // start logged out whatever an earlier test stored.
        UserInfoManager.logout();
    }

    /**
     * Waits up to 500 rounds of 10 ms, idling the main looper each round so posted callbacks run,
     * and fails with "no answer" if nothing came; otherwise it removes and returns the oldest
     * value, so one list can collect several answers in turn.
     */
    private static <T> T await(List<T> got) throws InterruptedException {
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no answer", got.isEmpty());
        return got.remove(0);
    }

    /**
     * Logs in as a guest and stores the returned user in UserInfoManager, so later bridge calls
     * see a logged-in user; failure and cancel add nothing, so await fails after its timeout.
     */
    private UserModel guest() throws InterruptedException {
        List<UserModel> got = new ArrayList<>();
        LoginKit.get().guestLogin(activity, new IRequestCallback<GeneralResponse<UserModel>>() {
            @Override
            public void onSuccess(GeneralResponse<UserModel> response) {
                got.add(response.data);
            }

            @Override
            public void onFailed(Throwable throwable) {
            }

            @Override
            public void onCancel() {
            }
        });
        UserModel user = await(got);
        UserInfoManager.updateUserInfo(user);
        return user;
    }

    @Test
    public void userInfoAndTokensAnswerFromTheLoggedInUser() throws Exception {
        assertTrue(bridge instanceof QAppBridge);
        // With no user stored, getUserInfo answers loginMode -1 and error code -1 instead of a
        // token.
        ApiResponse.UserInfo none = bridge.getUserInfo(context);
        assertEquals(-1, none.loginMode);
        assertEquals(-1, none.errorInfo.errorCode);

        UserModel user = guest();
        ApiResponse.UserInfo info = bridge.getUserInfo(context);
        assertEquals(user.getToken(), info.token);
        assertEquals(user.getMemberId(), info.memberId);
        // A guest user gives loginMode 0, the tuid comes from InnoMain, and a successful answer
        // has no errorInfo.
        assertEquals(0, info.loginMode);
        assertEquals(InnoMain.loadTuid(activity), info.tuid);
        assertNull(info.errorInfo);

        assertEquals(user.getToken(), bridge.getToken(activity));
        List<Object> got = new ArrayList<>();
        // The three answers are read by index without await, so each call has answered before it
        // returns, in call order.
        bridge.getAppBuToken(context, got::add);
        bridge.getPassportToken(context, got::add);
        bridge.getAppOAuth(context, got::add);
        ApiResponse.AppBuTokenData bu = (ApiResponse.AppBuTokenData) got.get(0);
        assertEquals(QApp.getNativeId(), bu.appId);
        assertEquals(user.getToken(), bu.token);
        assertEquals(user.getToken(), ((ApiResponse.PassportTokenData) got.get(1)).token);
        assertEquals(user.getToken(), ((ApiResponse.OAuthData) got.get(2)).token);
        assertEquals(QApp.getNativeId(), ((ApiResponse.OAuthData) got.get(2)).appId);
    }

    @Test
    public void loginAndBindPhoneOpenTheScreensAndAnswerWhenTheyFinish() {
        List<Object> got = new ArrayList<>();
        // login starts JFLoginActivity and holds the page callback until LoginUiKit reports a
        // result.
        bridge.login(context, got::add);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(JFLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(got.isEmpty());
        // 登录页登录成功后回调
        LoginUiKit.get().callback(2, new UserModel());
        assertEquals(1, ((ApiResponse.LoginInfo) got.remove(0)).code);

        bridge.bindPhone(context, got::add);
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(JFBindTelActivity.class.getName(), bind.getComponent().getClassName());
        // For binding, result 1 from LoginUiKit reaches the page as BindPhoneInfo code 1.
        LoginUiKit.get().callback(1, "");
        assertEquals(1, ((ApiResponse.BindPhoneInfo) got.remove(0)).code);

        // This overload takes no callback and only starts the login screen.
        bridge.login(activity);
        assertEquals(JFLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionOrAnswersNotLoggedIn() throws Exception {
        List<ApiResponse.LogoutInfo> got = new ArrayList<>();
        // When logged out, logout answers at once with code 1 and the not-logged-in message, with
        // no server request.
        bridge.logout(context, got::add);
        ApiResponse.LogoutInfo none = got.remove(0);
        assertEquals(1, none.code);
        assertEquals("用户账号尚未登录", none.errorInfo.errorMsg);

        UserModel user = guest();
        // When logged in, logout goes to the server and answers later with code 0.
        bridge.logout(context, got::add);
        assertEquals(0, await(got).code);
        // 服务端不再认这个 token
        List<Throwable> failed = new ArrayList<>();
        // Asks for the user with the old token up to 50 times, 20 ms apart, until one request
        // fails, so the token is known to be rejected before the next logout.
        for (int i = 0; i < 50 && failed.isEmpty(); i++) {
            LoginKit.get().getUserInfo(activity, user.getToken(), new IRequestCallback<GeneralResponse<UserModel>>() {
                @Override
                public void onSuccess(GeneralResponse<UserModel> response) {
                }

                @Override
                public void onFailed(Throwable throwable) {
                    failed.add(throwable);
                }

                @Override
                public void onCancel() {
                }
            });
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(await(failed));
        // 再退一次：页面收到服务端的失败
        bridge.logout(context, got::add);
        assertEquals("请求失败", await(got).errorInfo.errorMsg);
    }

    @Test
    public void weChatCallsAnswerThatWeChatIsMissing() throws Exception {
        List<Object> got = new ArrayList<>();
        // Both social login types tried here answer code 1.
        bridge.socialLogin(context, "weixin", got::add);
        assertEquals(1, ((ApiResponse.LoginInfo) await(got)).code);
        bridge.socialLogin(context, "qq", got::add);
        assertEquals(1, ((ApiResponse.LoginInfo) await(got)).code);

        // getWxInfo answers error code 2 with the not-installed message.
        bridge.getWxInfo(context, new ApiRequest.GetWxInfoItem(), got::add);
        ApiResponse.WxInfo wx = (ApiResponse.WxInfo) await(got);
        assertEquals(2, wx.errorInfo.errorCode);
        assertEquals("你还没有安装微信", wx.errorInfo.errorMsg);

        bridge.bindWx(context, got::add);
        // bindWx checks login first: logged out it answers errcode -1, and only after a guest
        // login does it reach the install check and answer -2.
        ApiResponse.ErrInfo notLoggedIn = (ApiResponse.ErrInfo) await(got);
        assertEquals(-1, notLoggedIn.errcode);
        guest();
        bridge.bindWx(context, got::add);
        ApiResponse.ErrInfo missing = (ApiResponse.ErrInfo) await(got);
        assertEquals(-2, missing.errcode);
        assertEquals("你还没有安装微信", missing.errmsg);
    }

    @Test
    public void trackSendsTheEventAndShareGoesThroughQShareApi() throws Exception {
        synchronized (Tracker.BATCHES) {
            Tracker.BATCHES.clear();
        }
        ApiRequest.TrackerData data = new ApiRequest.TrackerData();
        data.page = "h5_task";
        data.event = "click";
        data.extend_info = Collections.singletonMap("task", "sign");
        // The tracker records the event in Tracker batches on another thread, so the loop checks
        // them for up to 500 rounds of 10 ms.
        bridge.track(context, data);
        JsonObject event = null;
        for (int i = 0; i < 500 && event == null; i++) {
            Thread.sleep(10);
            synchronized (Tracker.BATCHES) {
                for (Tracker.Batch batch : Tracker.BATCHES) {
                    for (JsonElement e : batch.events) {
                        // String.valueOf on a JsonElement gives its JSON text, so the page is
                        // compared with its quotes; a missing field gives "null" and never
                        // matches.
                        if ("\"h5_task\"".equals(String.valueOf(e.getAsJsonObject().get("page")))) {
                            event = e.getAsJsonObject();
                        }
                    }
                }
            }
        }
        assertEquals("click", event.get("event").getAsString());
        assertEquals("sign", event.getAsJsonObject("extend_info").get("task").getAsString());

        ApiRequest.ShareItem item = new ApiRequest.ShareItem();
        item.type = 3;
        item.title = "快来画画";
        item.url = "https://h5.example/invite";
        List<ApiResponse.ShareInfo> shared = new ArrayList<>();
        // share answers synchronously with code 0 and the requested type, and starts a chooser
        // whose wrapped send intent joins the title and URL with a newline.
        bridge.share(context, item, shared::add);
        ApiResponse.ShareInfo info = shared.get(0);
        assertEquals(0, info.code);
        assertEquals(3, info.type);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("快来画画\nhttps://h5.example/invite", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
