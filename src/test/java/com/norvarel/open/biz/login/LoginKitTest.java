/*
 * Runs LoginKit's account calls end to end against the server that Servers starts. The calls cover
 * captcha login, guest and silent login, picture captchas, passwords, phone binding and server
 * errors. Each call goes through ok or fail, which hand in a Result callback and idle the main
 * looper until it answers. They then assert success or failure and return the value or the error.
 * Fresh numbers from newTel keep the accounts of different tests apart, and Passport.sms and
 * Passport.picture supply the right codes.
 */
package com.norvarel.open.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.model.HistoryLoginModel;
import com.norvarel.open.biz.login.model.ImageCaptchaModel;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.repository.LoginApiException;

import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Passport;
import standin.Servers;

/** The login kit's calls through LoginKit.get() with the program's provider, against the passport stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginKitTest {
    /**
     * The start comes from nanoTime modulo 50,000,000, so separate runs likely begin at different
     * numbers. The counter stays below 100,000,000 and fits newTel's eight digits for about 50
     * million more calls.
     */
    private static int tel = (int) Math.abs(System.nanoTime() % 50000000);
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final LoginKit kit = LoginKit.get();

    @BeforeClass
    public static void servers() throws Exception {
        // Started once for the whole class; only its side effect is used.
        Servers.start();
    }

    /** Waits for the callback, letting the main looper run. */
    static <T> T ok(Consumer<IRequestCallback<T>> call) {
        // The explicit type argument makes run return Result<T> for the lambda's callback type.
        return LoginKitTest.<T>run(call, true).value;
    }

    /**
     * Expects a failure and returns the Throwable; callers cast the callback to raw
     * IRequestCallback so it fits methods typed for a specific response.
     */
    static Throwable fail(Consumer<IRequestCallback<Object>> call) {
        return run(call, false).error;
    }

    @SuppressWarnings("unchecked")
    static <T> Result<T> run(Consumer<? extends IRequestCallback<?>> call, boolean success) {
        Result<T> r = new Result<>();
        ((Consumer<IRequestCallback<T>>) call).accept(r);
        long end = System.currentTimeMillis() + 15000;
        while (!r.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer", r.done);
        assertEquals(String.valueOf(r.error), success, r.error == null);
        return r;
    }

    static final class Result<T> implements IRequestCallback<T> {
        T value;
        Throwable error;
        /**
         * Volatile because the callback may run on another thread while run polls; value and error
         * are written before done, so reading done as true makes them visible too.
         */
        volatile boolean done;

        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        public void onFailed(Throwable throwable) {
            error = throwable;
            done = true;
        }

        public void onCancel() {
            error = new AssertionError("cancelled");
            done = true;
        }
    }

    private static String newTel() {
        // The counter is bumped before formatting, so tel 12345 gives "13900012346".
        return String.format("139%08d", ++tel);
    }

    private static int code(Throwable t) {
        // Fails with the error's text when it isn't a LoginApiException, and otherwise returns its
        // code.
        assertTrue(String.valueOf(t), t instanceof LoginApiException);
        return ((LoginApiException) t).code;
    }

    /** getSmsCaptcha then loginByCaptcha (registers the telephone). */
    private UserModel captchaLogin(String phone) {
        // An empty picture code and id 0 request the SMS without a picture captcha. The reply's
        // captcha id and Passport.sms(phone) then sign in.
        GeneralResponse<SmsCaptchaModel> sms = ok(cb -> kit.getSmsCaptcha(ctx, phone, 7, "", 0, cb));
        GeneralResponse<UserModel> login = ok(cb -> kit.loginByCaptcha(ctx, phone, Passport.sms(phone), sms.data.id, cb));
        return login.data;
    }

    @Test
    public void captchaLoginUserInfoHistoryLogout() {
        String phone = newTel();
        UserModel user = captchaLogin(phone);
        assertFalse(user.getToken().isEmpty());
        assertFalse(user.isGuestMode());

        // Typing the lambda parameter fixes T for ok, so .data is a UserModel.
        UserModel info = ok((IRequestCallback<GeneralResponse<UserModel>> cb) -> kit.getUserInfo(ctx, user.getToken(), cb)).data;
        assertEquals(phone, info.getTelephone());
        assertEquals(user.getMemberId(), info.getMemberId());
        assertTrue(info.hasBindTel());

        HistoryLoginModel history = ok((IRequestCallback<GeneralResponse<HistoryLoginModel>> cb) -> kit.getHistoryLogins(ctx, cb)).data;
        HistoryLoginModel.ListBean last = history.getList().get(0);
        assertEquals(phone, last.getTelephone());
        assertEquals("phone_login", last.getRecommend_way());

        ok((IRequestCallback<GeneralResponse> cb) -> kit.logout(ctx, user.getToken(), cb));
        // the token no longer opens the account
        assertEquals(-126, code(fail(cb -> kit.getUserInfo(ctx, user.getToken(), (IRequestCallback) cb))));
    }

    @Test
    public void guestThenQttLogin() {
        UserModel guest = ok((IRequestCallback<GeneralResponse<UserModel>> cb) -> kit.guestLogin(ctx, cb)).data;
        assertTrue(guest.isGuestMode());
        // A second guest login returns the same member.
        assertEquals(guest.getMemberId(), ok((IRequestCallback<GeneralResponse<UserModel>> cb) -> kit.guestLogin(ctx, cb)).data.getMemberId());

        UserModel phoneUser = captchaLogin(newTel());
        // the device's last account signs in silently
        UserModel qtt = ok((IRequestCallback<GeneralResponse<UserModel>> cb) -> kit.qttLogin(ctx, cb)).data;
        assertEquals(phoneUser.getMemberId(), qtt.getMemberId());
        // The silent login is expected to issue a new token for the member of the last phone
        // login.
        assertNotEquals(phoneUser.getToken(), qtt.getToken());
        assertFalse(qtt.isGuestMode());
    }

    @Test
    public void pictureCaptchaAfter40171() {
        String phone = newTel();
        captchaLogin(phone);
        // a second SMS for the telephone asks for a picture captcha
        assertEquals(40171, code(fail(cb -> kit.getSmsCaptcha(ctx, phone, 7, "", 0, (IRequestCallback) cb))));

        ImageCaptchaModel image = ok((IRequestCallback<GeneralResponse<ImageCaptchaModel>> cb) -> kit.getImageCaptcha(ctx, phone, 7, cb)).data;
        byte[] png = Base64.decode(image.base64, Base64.DEFAULT);
        // Bytes 1 to 3 of the PNG file signature spell PNG, so this shows the Base64 payload
        // decodes to a PNG image.
        assertEquals("PNG", new String(png, 1, 3));
        // Picks a code that surely differs from the right one, so the request fails with 40172.
        String wrong = Passport.picture(image.id).equals("0000") ? "1111" : "0000";
        assertEquals(40172, code(fail(cb -> kit.getSmsCaptcha(ctx, phone, 7, wrong, image.id, (IRequestCallback) cb))));

        // A fresh picture captcha is fetched for the correct try instead of reusing the first id.
        ImageCaptchaModel again = ok((IRequestCallback<GeneralResponse<ImageCaptchaModel>> cb) -> kit.getImageCaptcha(ctx, phone, 7, cb)).data;
        SmsCaptchaModel sms = ok((IRequestCallback<GeneralResponse<SmsCaptchaModel>> cb) ->
                kit.getSmsCaptcha(ctx, phone, 7, Passport.picture(again.id), again.id, cb)).data;
        // a wrong SMS code is refused, the right one signs in
        assertEquals(40101, code(fail(cb -> kit.loginByCaptcha(ctx, phone, "x", sms.id, (IRequestCallback) cb))));
        assertNotNull(ok((IRequestCallback<GeneralResponse<UserModel>> cb) -> kit.loginByCaptcha(ctx, phone, Passport.sms(phone), sms.id, cb)).data.getToken());
    }

    /**
     * Fetches a picture captcha for useWay and answers it correctly to get an SMS captcha. That
     * step is needed once the number has already had an SMS, as pictureCaptchaAfter40171 shows.
     */
    private SmsCaptchaModel picturedSms(String phone, int useWay) {
        ImageCaptchaModel image = ok((IRequestCallback<GeneralResponse<ImageCaptchaModel>> cb) -> kit.getImageCaptcha(ctx, phone, useWay, cb)).data;
        return ok((IRequestCallback<GeneralResponse<SmsCaptchaModel>> cb) ->
                kit.getSmsCaptcha(ctx, phone, useWay, Passport.picture(image.id), image.id, cb)).data;
    }

    @Test
    public void modifyAndFindPassword() {
        String phone = newTel();
        UserModel user = captchaLogin(phone);
        // Before any password is set, secret1 is refused with 40102.
        assertEquals(40102, code(fail(cb -> kit.loginByPassword(ctx, phone, "secret1", (IRequestCallback) cb))));

        // with the token (JFModifyPwdActivity)
        SmsCaptchaModel sms = picturedSms(phone, 3);
        ok((IRequestCallback<GeneralResponse> cb) -> kit.modifyPassword(ctx, phone, "secret1", user.getToken(), Passport.sms(phone), sms.id, cb));
        assertEquals(user.getMemberId(), ok((IRequestCallback<GeneralResponse<UserModel>> cb) -> kit.loginByPassword(ctx, phone, "secret1", cb)).data.getMemberId());

        // without it (JFFindPwdActivity), then the new password signs in and the old one no longer
        SmsCaptchaModel find = picturedSms(phone, 2);
        ok((IRequestCallback<GeneralResponse> cb) -> kit.modifyPassword(ctx, phone, "secret2", null, Passport.sms(phone), find.id, cb));
        assertEquals(40102, code(fail(cb -> kit.loginByPassword(ctx, phone, "secret1", (IRequestCallback) cb))));
        assertEquals(user.getMemberId(), ok((IRequestCallback<GeneralResponse<UserModel>> cb) -> kit.loginByPassword(ctx, phone, "secret2", cb)).data.getMemberId());
    }

    @Test
    public void bindAndChangePhone() {
        UserModel guest = ok((IRequestCallback<GeneralResponse<UserModel>> cb) -> kit.guestLogin(ctx, cb)).data;
        String first = newTel();
        String second = newTel();
        // This number has had no SMS yet, so useWay 2 gets one without a picture captcha.
        ok((IRequestCallback<GeneralResponse<SmsCaptchaModel>> cb) -> kit.getSmsCaptcha(ctx, first, 2, "", 0, cb));
        // The bad token is refused with -126, and the same SMS code still binds with the guest
        // token afterwards.
        assertEquals(-126, code(fail(cb -> kit.bindPhone(ctx, "bad-token", first, 0, Passport.sms(first), (IRequestCallback) cb))));
        ok((IRequestCallback<GeneralResponse> cb) -> kit.bindPhone(ctx, guest.getToken(), first, 0, Passport.sms(first), cb));
        UserModel bound = ok((IRequestCallback<GeneralResponse<UserModel>> cb) -> kit.getUserInfo(ctx, guest.getToken(), cb)).data;
        assertEquals(first, bound.getTelephone());
        assertFalse(bound.isGuestMode());

        ok((IRequestCallback<GeneralResponse<SmsCaptchaModel>> cb) -> kit.getSmsCaptcha(ctx, second, 2, "", 0, cb));
        // changePhone takes the SMS code before the 0 picture id, the reverse of bindPhone's
        // argument order.
        ok((IRequestCallback<GeneralResponse> cb) -> kit.changePhone(ctx, guest.getToken(), second, Passport.sms(second), 0, cb));
        assertEquals(second, ok((IRequestCallback<GeneralResponse<UserModel>> cb) -> kit.getUserInfo(ctx, guest.getToken(), cb)).data.getTelephone());
    }

    @Test
    public void weChatCallsEndWithoutWeChatApp() {
        Throwable login = fail(cb -> kit.loginByWeChat(ctx, "", (IRequestCallback) cb));
        Throwable bind = fail(cb -> kit.bindWeChat(ctx, "token", (IRequestCallback) cb));
        Throwable info = fail(cb -> kit.getWxInfo(ctx, (IRequestCallback) cb));
        for (Throwable t : new Throwable[]{login, bind, info}) {
            // Each of the three fails with LoginErrorException code 1002; the cast throws
            // ClassCastException for any other error type.
            assertEquals(1002, ((LoginErrorException) t).errorCode);
        }
    }

    @Test
    public void serverErrors() throws Exception {
        // Saved so finally can restore the server address for later tests even when an assertion
        // fails.
        String passport = System.getProperty(Servers.SETTING);
        try (MockWebServer server = new MockWebServer()) {
            // Queued answers are served in order: the 500 goes to guestLogin and the HTML body to
            // logout.
            server.enqueue(new MockResponse().setResponseCode(500));
            server.enqueue(new MockResponse().setBody("<html>busy</html>"));
            System.setProperty(Servers.SETTING, server.url("/").toString());
            Throwable http = fail(cb -> kit.guestLogin(ctx, (IRequestCallback) cb));
            // An HTTP 500 fails with an error other than LoginApiException.
            assertFalse(http instanceof LoginApiException);
            // an answer that is not the passport's envelope
            Throwable body = fail(cb -> kit.logout(ctx, "t", (IRequestCallback) cb));
            // A 200 reply with a body of another shape fails with this fixed message.
            assertEquals("网络返回异常，请稍后重试", body.getMessage());
        } finally {
            System.setProperty(Servers.SETTING, passport);
        }
    }
}
