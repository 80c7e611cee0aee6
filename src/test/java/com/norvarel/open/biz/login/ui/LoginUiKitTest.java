/*
 * Robolectric tests that drive the login screens opened through LoginUiKit: phone and SMS login,
 * account password login and password recovery, the fast, wechat and history pages, password
 * change, phone binding and changing, wechat bind and unbind, and logout. The steps use
 * LoginUiTestBase helpers such as open, page, type, click, awaitToast, await and signIn.
 * Passport.sms gives the SMS code the passport side accepts for a phone. Each test takes a fresh
 * number from newTel. The checks cover both what the screens show and the state in UserInfoManager
 * and PreferenceUtil.
 */
package com.norvarel.open.biz.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.ui.activity.BindPhonenumWarningDialog;
import com.norvarel.open.biz.login.ui.activity.ChangeBindDialog;
import com.norvarel.open.biz.login.ui.activity.JFBindTelActivity;
import com.norvarel.open.biz.login.ui.activity.JFBindWechatActivity;
import com.norvarel.open.biz.login.ui.activity.JFChangeBindPhonenumActivity;
import com.norvarel.open.biz.login.ui.activity.JFFindPwdActivity;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.activity.JFModifyPwdActivity;
import com.norvarel.open.biz.login.ui.activity.NotGetCaptchaDialog;
import com.norvarel.open.qbase.account.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Passport;

/**
 * The login screens started through LoginUiKit as the SDK calls it, against the passport stand-in
 * (the program's login-kit provider and the game-center LoginUiBridge).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class LoginUiKitTest extends LoginUiTestBase {
    @Test
    public void toLoginByPhoneAndSmsCode() {
        LoginUiKit.toLogin(host);
        JFLoginActivity login = open(host, JFLoginActivity.class);
        // Plain toLogin opens on page 0, the phone and SMS page.
        assertEquals(0, ((ViewPager) login.findViewById(R.id.vp_login)).getCurrentItem());
        View page = page(login, R.id.edt_login_captcha);

        // Confirming with an empty phone field is refused before any code is checked.
        click(page.findViewById(R.id.btn_confirm));
        awaitToast("您输入的手机号不正确");
        click(page.findViewById(R.id.tv_not_get_captcha));
        NotGetCaptchaDialog notGetCaptcha = dialog(NotGetCaptchaDialog.class);
        click(notGetCaptcha.findViewById(R.id.btn_confirm));
        assertFalse(notGetCaptcha.isShowing());

        String phone = newTel();
        type(page, R.id.edt_login_phone, phone);
        // Typed digits are shown grouped 3-4-4. For example, 12345678901 appears as 123 4567 8901.
        assertEquals(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7), text(page, R.id.edt_login_phone));
        TextView getCaptcha = page.findViewById(R.id.tv_get_captcha);
        assertTrue(getCaptcha.isEnabled());
        click(getCaptcha);
        awaitToast("验证码已发送");
        // The button turns into a countdown ending in s可发送, and a second tap during the countdown
        // is refused.
        assertTrue(getCaptcha.getText().toString().endsWith("s可发送"));
        click(getCaptcha);
        awaitToast("请稍后再试");

        // wrong() changes the valid code, so the login is refused and the activity stays open.
        type(page, R.id.edt_login_captcha, wrong(Passport.sms(phone)));
        click(page.findViewById(R.id.btn_confirm));
        awaitToast("验证码错误");
        assertFalse(login.isFinishing());

        type(page, R.id.edt_login_captcha, Passport.sms(phone));
        click(page.findViewById(R.id.btn_confirm));
        await("login", login::isFinishing);
        // The successful method is saved under key_login_type.
        assertEquals("tel_login", PreferenceUtil.getString(host, "key_login_type"));
        assertEquals(phone, UserInfoManager.getUserInfo().getTelephone());
        assertTrue(UserInfoManager.hasLogin());
    }

    @Test
    public void accountPageAndFindPassword() throws Exception {
        String phone = newTel();
        // The account has to exist before password login, so the phone is signed in first and then
        // logged out.
        signIn(phone);
        UserInfoManager.logout();
        LoginUiKit.get().toLogin(host, "account_login");
        JFLoginActivity login = open(host, JFLoginActivity.class);
        // account_login opens page 1.
        assertEquals(1, ((ViewPager) login.findViewById(R.id.vp_login)).getCurrentItem());
        View page = page(login, R.id.edt_login_pwd);
        type(page, R.id.edt_login_phone, phone);

        click(page.findViewById(R.id.find_pwd));
        JFFindPwdActivity findPwd = open(login, JFFindPwdActivity.class);
        // The phone typed on the login page is carried over to the find-password screen; spaces
        // are removed before comparing.
        assertEquals(phone, text(findPwd.getWindow().getDecorView(), R.id.edt_find_phone).replace(" ", ""));
        // a second SMS to the telephone asks for the picture captcha (40171)
        click(findPwd.findViewById(R.id.tv_get_captcha));
        // solvePicture answers the picture captcha before the SMS code is typed.
        solvePicture();
        type(findPwd.getWindow().getDecorView(), R.id.edt_find_captcha, Passport.sms(phone));
        type(findPwd.getWindow().getDecorView(), R.id.edt_find_new_pwd, "secret99");
        click(findPwd.findViewById(R.id.btn_confirm));
        awaitToast("密码修改成功");
        // Resetting the password also logs the user in, which finishes the screen.
        await("login with the new password", findPwd::isFinishing);
        assertTrue(UserInfoManager.hasLogin());
        UserInfoManager.logout();

        // Back on the login page with the same phone, a wrong password fails and the new one logs
        // in.
        type(page, R.id.edt_login_pwd, "wrong99");
        click(page.findViewById(R.id.btn_confirm));
        awaitToast("账号或密码错误");
        type(page, R.id.edt_login_pwd, "secret99");
        click(page.findViewById(R.id.btn_confirm));
        await("login", login::isFinishing);
        assertEquals("account_login", PreferenceUtil.getString(host, "key_login_type"));
    }

    @Test
    public void fastAndWechatPages() {
        // no carrier number on this machine: the fast page falls back to the phone page
        LoginUiKit.get().toLogin(host, "fast_login");
        JFLoginActivity login = open(host, JFLoginActivity.class);
        ViewPager pager = login.findViewById(R.id.vp_login);
        // Still page 0, because fast login had no number to offer.
        assertEquals(0, pager.getCurrentItem());
        // Moving to page 2 by hand shows the fast page with an empty number. Its button fails and
        // sends the pager back to page 0.
        pager.setCurrentItem(2, false);
        idle();
        View fast = page(login, R.id.tv_cmcc_login);
        assertEquals("", text(fast, R.id.tv_phone));
        click(fast.findViewById(R.id.tv_cmcc_login));
        awaitToast("一键登录失败，请使用其他方式登录");
        assertEquals(0, pager.getCurrentItem());

        LoginUiKit.get().toLogin(host, "wechat_login");
        login = open(host, JFLoginActivity.class);
        // wechat_login opens page 3. With no wechat app installed, the button only shows a toast.
        assertEquals(3, ((ViewPager) login.findViewById(R.id.vp_login)).getCurrentItem());
        click(page(login, R.id.tv_wechat_login).findViewById(R.id.tv_wechat_login));
        awaitToast("你还没有安装微信");
        assertFalse(login.isFinishing());
    }

    @Test
    public void historyPageListsAccounts() {
        String phone = newTel();
        UserModel user = signIn(phone);
        UserInfoManager.logout();
        // These arguments ask for the history page with the given warning. The pager reaches page
        // 4 only after opening, so the test waits for it.
        LoginUiKit.get().toLogin(host, "tel_login", false, false, true, "该设备登录过以下账号");
        JFLoginActivity login = open(host, JFLoginActivity.class);
        ViewPager pager = login.findViewById(R.id.vp_login);
        await("history page", () -> pager.getCurrentItem() == 4);
        idle();
        View history = page(login, R.id.ll_history_login_container);
        assertEquals("该设备登录过以下账号", text(history, R.id.tv_history_login_warning));
        LinearLayout list = history.findViewById(R.id.ll_history_login_container);
        // The signed-in user is the first entry, shown by nickname.
        assertEquals(user.getNickname(), text(list.getChildAt(0), R.id.tv_account_name));
        click(list.getChildAt(0));
        // Picking an entry returns to page 0 with that account's phone filled in.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(phone, text(page(login, R.id.edt_login_captcha), R.id.edt_login_phone).replace(" ", ""));
    }

    @Test
    public void toModifyPwd() throws Exception {
        String phone = newTel();
        String token = signIn(phone).getToken();
        LoginUiKit.toModifyPwd(host);
        JFModifyPwdActivity modify = open(host, JFModifyPwdActivity.class);
        View root = modify.getWindow().getDecorView();
        // The bound phone is masked as its first three digits, four stars and its last four
        // digits. For example, 12345678901 shows as 123****8901.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(root, R.id.tv_tel));
        click(modify.findViewById(R.id.tv_get_captcha));
        solvePicture();
        type(root, R.id.edt_modify_sms_captcha, Passport.sms(phone));
        type(root, R.id.edt_modify_sms_new_pwd, "newpass1");
        click(modify.findViewById(R.id.btn_confirm));
        awaitToast("密码修改成功");
        await("login with the new password", modify::isFinishing);
        // A different token shows that the password change logged the user in again.
        assertNotEquals(token, UserInfoManager.getUserInfo().getToken());
    }

    @Test
    public void toBindPhoneWithCaptchaPage() {
        // The guest account starts with no phone, so the binding flow applies.
        UserInfoManager.updateUserInfo(call(cb -> LoginKit.get().guestLogin(host, cb)));
        List<Object> callbacks = new ArrayList<>();
        LoginUiKit.get().toBindPhone(host, callbacks::add);
        JFBindTelActivity bind = open(host, JFBindTelActivity.class);
        click(bind.findViewById(R.id.tv_get_captcha));
        // Asking for a code with no phone typed is refused.
        awaitToast("手机号不能为空");

        String phone = newTel();
        type(bind.getWindow().getDecorView(), R.id.ll_phone, phone);
        click(bind.findViewById(R.id.tv_get_captcha));
        awaitToast("验证码已发送");
        assertTrue(text(bind.getWindow().getDecorView(), R.id.tv_count_down).startsWith("重新发送（"));
        String code = Passport.sms(phone);
        // The code is entered one digit per box. Each digit moves focus on from edt_input_1 to
        // edt_input_4, and the fourth digit completes the binding without a button press.
        for (int i = 0; i < 4; i++) {
            EditText box = bind.getWindow().getDecorView().findFocus() instanceof EditText
                    ? (EditText) bind.getWindow().getDecorView().findFocus() : null;
            assertEquals("edt_input_" + (i + 1), bind.getResources().getResourceEntryName(box.getId()));
            box.setText(code.substring(i, i + 1));
            idle();
        }
        awaitToast("绑定成功");
        assertTrue(bind.isFinishing());
        // The bind callback ran exactly once.
        assertEquals(1, callbacks.size());
        assertEquals(phone, UserInfoManager.getUserInfo().getTelephone());
        assertTrue(UserInfoManager.getUserInfo().hasBindTel());
    }

    @Test
    public void toChangePhone() {
        signIn(newTel());
        changePhone(JFChangeBindPhonenumActivity.REQUEST_CHANGE_PHONENUM, "更换手机号");
        // a user without a phone (the unbind-WeChat warning leads here) binds one on the same page
        UserInfoManager.updateUserInfo(call(cb -> LoginKit.get().guestLogin(host, cb)));
        changePhone(JFChangeBindPhonenumActivity.REQUEST_CHANGE_PHONENUM_WECHAT, "绑定手机号");
    }

    private void changePhone(int requestWay, String title) {
        // requestWay chooses the title; the steps after it are the same in both modes.
        LoginUiKit.toChangePhone(host, requestWay);
        JFChangeBindPhonenumActivity change = open(host, JFChangeBindPhonenumActivity.class);
        View root = change.getWindow().getDecorView();
        assertEquals(title, text(root, R.id.tx_change));
        String phone = newTel();
        type(root, R.id.edt_login_tel_change, phone);
        click(change.findViewById(R.id.tv_get_captcha_change));
        awaitToast("验证码已发送");
        // Once the code is sent, the button shows a countdown ending in s可发送.
        assertTrue(text(root, R.id.tv_get_captcha_change).endsWith("s可发送"));
        type(root, R.id.ll_inout_captcha_change, Passport.sms(phone));
        click(change.findViewById(R.id.btn_confirm_change));
        awaitToast("绑定成功");
        assertTrue(change.isFinishing());
        assertEquals(phone, UserInfoManager.getUserInfo().getTelephone());
    }

    @Test
    public void weChatBindAndUnbindDialogs() {
        signIn(newTel());
        LoginUiKit.toBindWeChat(host);
        JFBindWechatActivity bindWechat = open(host, JFBindWechatActivity.class);
        // With no wechat app installed, the bind activity finishes at once with WX_NO_INSTALLED as
        // its result code.
        assertTrue(bindWechat.isFinishing());
        assertEquals(JFBindWechatActivity.WX_NO_INSTALLED, shadowOf(bindWechat).getResultCode());

        // With true, the unbind dialog appears. This user never bound wechat, so confirming only
        // shows a toast.
        LoginUiKit.toUnbindWeChat(host, true);
        ChangeBindDialog unbind = dialog(ChangeBindDialog.class);
        assertEquals("解绑微信", text(unbind.getWindow().getDecorView(), R.id.tv_title));
        click(unbind.findViewById(R.id.btn_confirm));
        awaitToast("尚未绑定微信");

        // With false, BindPhonenumWarningDialog appears instead. Its confirm button starts the
        // change-phone screen with requestway set to REQUEST_CHANGE_PHONENUM_WECHAT.
        LoginUiKit.toUnbindWeChat(host, false);
        click(dialog(BindPhonenumWarningDialog.class).findViewById(R.id.btn_confirm));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(JFChangeBindPhonenumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(JFChangeBindPhonenumActivity.REQUEST_CHANGE_PHONENUM_WECHAT, next.getIntExtra("requestway", 0));
    }

    @Test
    public void toLogout() {
        UserModel user = signIn(newTel());
        List<Object> answers = new ArrayList<>();
        LoginUiKit.toLogout(host, user.getToken(), new IRequestCallback<GeneralResponse>() {
            public void onSuccess(GeneralResponse response) {
                answers.add(response.code);
            }

            public void onFailed(Throwable throwable) {
                answers.add(throwable);
            }

            // Left empty, so only success or failure ends the wait below.
            public void onCancel() {
            }
        });
        await("logout", () -> !answers.isEmpty());
        // Success with response code 0. A failure would put the Throwable in the list instead.
        assertEquals("[0]", answers.toString());
        assertFalse(UserInfoManager.hasLogin());
        // After logout the token is an empty string, not null.
        assertEquals("", UserInfoManager.getToken());
    }
}
