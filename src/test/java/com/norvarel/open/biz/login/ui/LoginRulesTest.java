/*
 * Drives the login screens under Robolectric to pin down their input rules: number formatting and
 * length checks, password checks, the countdown kept in preferences, and the four-box captcha
 * page. Each test works through the base helpers. A screen is started from the host activity and
 * taken with open, filled with type, pressed with click, and checked by waiting for its toast.
 * Fresh numbers from newTel keep one test's SMS history out of another's.
 */
package com.norvarel.open.biz.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.login.ui.activity.JFBindTelActivity;
import com.norvarel.open.biz.login.ui.activity.JFFindPwdActivity;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.event.LoginErrorEvent;
import com.norvarel.open.biz.login.ui.util.CaptchaUtil;
import com.norvarel.open.biz.login.ui.util.HolderUtil;
import com.norvarel.open.biz.login.ui.widget.CaptchaCountdownTimer;
import com.norvarel.open.biz.login.ui.widget.ListenEditText;
import com.norvarel.open.qbase.account.UserInfoManager;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Passport;

/** The rules the login screens rest on: the telephone check, the SMS countdown and the 4-box captcha input. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class LoginRulesTest extends LoginUiTestBase {

    /**
     * Formatting groups digits 3-4-4: spaces already present are regrouped and digits past the
     * eleventh are dropped, so "1391234567890" becomes "139 1234 5678". The phone page enables the
     * code request only at eleven digits, and enables confirm only once a code is typed.
     */
    @Test
    public void telephoneAndPasswordChecks() {
        assertEquals("139", HolderUtil.getPhone("139"));
        assertEquals("139 1234", HolderUtil.getPhone("1391234"));
        assertEquals("139 1234 5678", HolderUtil.getPhone("139 12345678"));
        assertEquals("139 1234 5678", HolderUtil.getPhone("1391234567890"));

        LoginUiKit.toLogin(host);
        JFLoginActivity login = open(host, JFLoginActivity.class);
        View phonePage = page(login, R.id.edt_login_captcha);
        type(phonePage, R.id.edt_login_phone, "1371234567");
        assertFalse(phonePage.findViewById(R.id.tv_get_captcha).isEnabled());
        type(phonePage, R.id.edt_login_phone, "13712345678");
        assertTrue(phonePage.findViewById(R.id.tv_get_captcha).isEnabled());
        assertFalse(phonePage.findViewById(R.id.btn_confirm).isEnabled());
        type(phonePage, R.id.edt_login_captcha, "1234");
        assertTrue(phonePage.findViewById(R.id.btn_confirm).isEnabled());

        LoginUiKit.get().toBindPhone(host, null);
        JFBindTelActivity bind = open(host, JFBindTelActivity.class);
        // This eleven-digit number is still refused when a code is requested, so the bind page
        // checks more than the length.
        type(bind.getWindow().getDecorView(), R.id.ll_phone, "12345678901");
        click(bind.findViewById(R.id.tv_get_captcha));
        awaitToast("您输入的手机号不正确");

        JFFindPwdActivity.start(host, newTel());
        JFFindPwdActivity findPwd = open(host, JFFindPwdActivity.class);
        View root = findPwd.getWindow().getDecorView();
        type(root, R.id.edt_find_captcha, "1234");
        // The rows are an empty password, five characters and an inner space. awaitToast clears
        // the last toast, so each row waits for its own message and not the previous row's.
        for (String[] pwd : new String[][]{{"", "密码不能为空"}, {"abc12", "密码长度太短，至少6位"}, {"abc 123", "密码不能包含空格"}}) {
            type(root, R.id.edt_find_new_pwd, pwd[0]);
            click(findPwd.findViewById(R.id.btn_confirm));
            awaitToast(pwd[1]);
        }
    }

    /**
     * The timer keeps its start time in preferences under the given key. CaptchaUtil reads that
     * key to tell whether a page created now should resume counting, and writes the time left into
     * left[0].
     */
    @Test
    public void countdownStoresItsStartAndFinishes() {
        Context ctx = host.getApplicationContext();
        TextView button = new TextView(host);
        int[] finished = new int[1];
        CaptchaCountdownTimer timer = new CaptchaCountdownTimer(host, button, "key_test_countdown", () -> finished[0]++);
        long[] left = new long[1];
        assertFalse(CaptchaUtil.isCountingDownWhenPageCreate(ctx, "key_test_countdown", left));

        timer.start(60000L, true);
        idle();
        assertTrue(CaptchaUtil.isCountingDownWhenPageCreate(ctx, "key_test_countdown", left));
        // The time left must fall within five seconds below the full 60 s, which leaves room for
        // time spent before the check.
        assertTrue(left[0] > 55000 && left[0] <= 60000);
        assertFalse(button.isEnabled());
        // Thirty seconds of looper time leave 30 s on the label. Thirty-one more pass the 60 s
        // total, so the label returns to its request text, the view is enabled again and the
        // finish callback has run once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s可发送", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals(1, finished[0]);

        // 接着上次的剩余时间：不改记录的开始时间；取消后不再回调
        long started = (long) PreferenceUtil.getParam(ctx, "key_test_countdown", 0L);
        timer.start(5000L, false);
        timer.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(started, (long) PreferenceUtil.getParam(ctx, "key_test_countdown", 0L));
        assertEquals(1, finished[0]);

        // 页面重建时仍在倒计时：找回密码页接着倒数
        PreferenceUtil.setParam(ctx, "key_find_pwd_countdown_tel", System.currentTimeMillis() - 20000L);
        JFFindPwdActivity.start(host, "");
        JFFindPwdActivity findPwd = open(host, JFFindPwdActivity.class);
        assertTrue(text(findPwd.getWindow().getDecorView(), R.id.tv_get_captcha).endsWith("s可发送"));
        PreferenceUtil.setParam(ctx, "key_find_pwd_countdown_tel", System.currentTimeMillis() - 61000L);
        assertFalse(CaptchaUtil.isCountingDownWhenPageCreate(ctx, "key_find_pwd_countdown_tel", left));
    }

    @Test
    public void captchaPageTakesFourDigits() {
        LoginUiKit.toLogin(host);
        JFLoginActivity login = open(host, JFLoginActivity.class);
        // 新号码：验证码页自己发短信
        String newPhone = newTel();
        login.onGetCaptcha(newPhone);
        awaitToast("验证码已发送");
        View root = login.getWindow().getDecorView();
        assertTrue(text(root, R.id.tv_has_send_captcha).contains(newPhone));
        ListenEditText[] boxes = new ListenEditText[4];
        for (int i = 0; i < 4; i++) {
            boxes[i] = root.findViewById(new int[]{R.id.edt_input_1, R.id.edt_input_2, R.id.edt_input_3, R.id.edt_input_4}[i]);
        }
        // wrong raises each digit by one and wraps 9 to 0, so "1290" becomes "2301": still four
        // digits, never the real code.
        String bad = wrong(Passport.sms(newPhone));
        for (int i = 0; i < 4; i++) {
            boxes[i].setText(bad.substring(i, i + 1));
            // After digit i, focus sits on box i+1. Math.min keeps the check on the last box when
            // the fourth digit goes in.
            assertTrue(boxes[Math.min(i + 1, 3)].hasFocus());
        }
        // A full wrong code clears every box and sends focus back to the first.
        awaitToast("验证码错误");
        for (EditText box : boxes) {
            assertEquals("", box.getText().toString());
        }
        assertTrue(boxes[0].hasFocus());

        // 倒计时中点击不重发
        click(root.findViewById(R.id.tv_count_down));
        assertTrue(text(root, R.id.tv_count_down).startsWith("重新发送（"));

        // 粘贴短信全文：取出其中的 4 位验证码分到各格，登录
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "【登录】验证码 " + Passport.sms(newPhone) + "，5分钟内有效"));
        boxes[0].onTextContextMenuItem(android.R.id.paste);
        // Success shows as the activity finishing, with tel_login stored as the login type and the
        // number saved on the user.
        await("login", login::isFinishing);
        assertEquals("tel_login", PreferenceUtil.getString(host, "key_login_type"));
        assertEquals(newPhone, UserInfoManager.getUserInfo().getTelephone());
    }

    @Test
    public void captchaPageResendAndDeviceErrors() throws Exception {
        String phone = newTel();
        // signIn already sent this number one SMS, and logout leaves it registered but signed out.
        signIn(phone);
        UserInfoManager.logout();
        LoginUiKit.toLogin(host);
        JFLoginActivity login = open(host, JFLoginActivity.class);
        login.onGetCaptcha(phone);
        // 再次给同一号码发短信要图形验证码
        solvePicture();
        View root = login.getWindow().getDecorView();
        // Sixty-one seconds end the countdown and the label turns to plain resend. Clicking it
        // sends again, which again needs the picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", text(root, R.id.tv_count_down));
        click(root.findViewById(R.id.tv_count_down));
        solvePicture();

        // 设备已有其他方式登录的账号（40502）：关闭验证码页
        LoginErrorEvent event = new LoginErrorEvent();
        event.errorCode = 40502;
        EventBus.getDefault().post(event);
        idle();
        // An empty fragment list shows the captcha page was removed. idle lets the event be
        // handled before the check.
        assertTrue(login.getSupportFragmentManager().getFragments().isEmpty());
    }
}
