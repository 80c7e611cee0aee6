package com.norvarel.open.biz.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.qbase.account.UserInfoManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Passport;
import standin.Servers;

/**
 * The login screens started through LoginUiKit as the SDK calls it, against the passport stand-in
 * (the program's login-kit provider; TestLoginUiBridge stands for the game-center bridge).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class LoginUiKitTest {
    private static int tel = (int) Math.abs(System.nanoTime() % 40000000);
    Activity host;

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @Before
    public void setUp() {
        UserInfoManager.init(RuntimeEnvironment.getApplication());
        UserInfoManager.logout();
        TestLoginUiBridge.calls.clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static String newTel() {
        return String.format("137%08d", ++tel);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (answers come from the servers stand-in). */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** A user's click: later than the double-click guards, then the main looper runs. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The login page (a ViewPager child) holding the view with this id. */
    static View page(Activity login, int id) {
        View view = login.findViewById(id);
        while (!(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
        idle();
    }

    static String wrong(String code) {
        StringBuilder sb = new StringBuilder();
        for (char c : code.toCharArray()) {
            sb.append((char) ('0' + (c - '0' + 1) % 10));
        }
        return sb.toString();
    }

    @Test
    public void toLoginByPhoneAndSmsCode() {
        LoginUiKit.toLogin(host);
        JFLoginActivity login = open(host, JFLoginActivity.class);
        assertEquals(0, ((ViewPager) login.findViewById(R.id.vp_login)).getCurrentItem());
        View page = page(login, R.id.edt_login_captcha);

        click(page.findViewById(R.id.btn_confirm));
        awaitToast("您输入的手机号不正确");

        String phone = newTel();
        type(page, R.id.edt_login_phone, phone);
        assertEquals(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7), text(page, R.id.edt_login_phone));
        TextView getCaptcha = page.findViewById(R.id.tv_get_captcha);
        assertTrue(getCaptcha.isEnabled());
        click(getCaptcha);
        awaitToast("验证码已发送");
        assertTrue(getCaptcha.getText().toString().endsWith("s可发送"));
        click(getCaptcha);
        awaitToast("请稍后再试");

        type(page, R.id.edt_login_captcha, wrong(Passport.sms(phone)));
        click(page.findViewById(R.id.btn_confirm));
        awaitToast("验证码错误");
        assertFalse(login.isFinishing());

        type(page, R.id.edt_login_captcha, Passport.sms(phone));
        click(page.findViewById(R.id.btn_confirm));
        await("login", login::isFinishing);
        assertEquals("[login tel_login]", TestLoginUiBridge.calls.toString());
        assertEquals(phone, UserInfoManager.getUserInfo().getTelephone());
        assertTrue(UserInfoManager.hasLogin());
    }
}
