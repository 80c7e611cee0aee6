/*
 * Opens the login, phone-binding, WeChat-binding, password and logout screens and carries some of
 * their results back to callers. Flows that report back go through the shared instance from get():
 * they store an ILoginCallback in a field and pass a numeric code to the started activity, and
 * callback(code, data) later maps that code back to the stored field. The static methods only
 * start screens or send requests. WeChat bind and unbind requests go through LoginKit, and on
 * success they flip the user's WeChat flag and save it through the ILoginUiBridge returned by
 * LoginUiUtils.getService().
 */
package com.norvarel.open.biz.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.activity.BindPhonenumWarningDialog;
import com.norvarel.open.biz.login.ui.activity.ChangeBindDialog;
import com.norvarel.open.biz.login.ui.activity.JFBindTelActivity;
import com.norvarel.open.biz.login.ui.activity.JFBindWechatActivity;
import com.norvarel.open.biz.login.ui.activity.JFChangeBindPhonenumActivity;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.activity.JFModifyPwdActivity;
import com.norvarel.open.biz.login.ui.base.LoginBaseDialog;
import com.norvarel.open.biz.login.ui.util.LoginUiUtils;
import com.norvarel.cydarex.pop.DialogManager;

/**
 * 登录
 */
public class LoginUiKit {

    /**
     * Shared instance, created on the first get() call; only it holds the callback fields, so
     * static methods never touch them.
     */
    private static LoginUiKit instance;

    /**
     * Each field holds only the latest caller's callback: a later toBindPhone or toLogin with a
     * callback replaces it, and callback() does not clear it after use, so repeated calls with the
     * same code reach the same callback again.
     */
    private ILoginCallback bindPhoneCallback;
    private ILoginCallback loginCallback;

    /**
     * Codes handed to the started activities; callback() maps 1 to bindPhoneCallback and 2 to
     * loginCallback.
     */
    private static final int CALLBACK_CODE_BINDPHONE = 1;
    private static final int CALLBACK_CODE_LOGIN = 2;

    /**
     * Values for the int autoLoginWay argument of toLogin(Context, int, ILoginCallback).
     */
    public interface AutoLoginWay{
        /** 微信登录 */
        int login_by_wx = 1;
    }


    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static LoginUiKit get() {
        if (instance == null) {
            instance = new LoginUiKit();
        }
        return instance;
    }

    /**
     * Routes a result to the callback registered for code; an unknown code or an unset field leads
     * to no call. For example callback(2, data) invokes loginCallback.action(data) when a toLogin
     * overload stored one.
     */
    public void callback(int code, Object data) {
        ILoginCallback callback = null;
        switch (code) {
            case CALLBACK_CODE_BINDPHONE:
                callback = bindPhoneCallback;
                break;
            case CALLBACK_CODE_LOGIN:
                callback = loginCallback;
                break;
            default:
                break;
        }
        if (null != callback) {
            callback.action(data);
        }
    }

    /**
     * 进入登录页，使用默认配置
     *
     * @param context 上下文
     */
    public void toLogin(Context context, ILoginCallback loginCallback) {
        // Stored before the activity starts, so it is already set when any callback(2, ...)
        // arrives.
        this.loginCallback = loginCallback;
        JFLoginActivity.start(context, CALLBACK_CODE_LOGIN);
    }

    /**
     * @param context
     * @param defaultLoginWay 默认登录方式
     */
    public void toLogin(Context context, String defaultLoginWay) {
        // Each overload below fills one more argument with its default (isHideOther false,
        // isHideGuestTips false, isHistoryLoginOpen false, hotsLoginWarning null) and ends in
        // JFLoginActivity.startActivity.
        toLogin(context, defaultLoginWay, false);
    }

    /**
     * @param context
     * @param defaultLoginWay 默认登录方式
     */
    public void toLogin(Context context, String defaultLoginWay, ILoginCallback loginCallback) {
        // Stores the callback, then follows the same default chain as the two-argument overload.
        this.loginCallback = loginCallback;
        toLogin(context, defaultLoginWay, false);
    }

    /**
     * @param isHideOther 是否隐藏第三方登录图标
     */
    public void toLogin(Context context, String defaultLoginWay, boolean isHideOther) {
        toLogin(context, defaultLoginWay, isHideOther, false);
    }

    /**
     *
     * @param isHideGuestTips 是否影藏以游客身份使用app文字提示
     */
    public void toLogin(Context context, String defaultLoginWay, boolean isHideOther, boolean isHideGuestTips) {
        toLogin(context, defaultLoginWay, isHideOther, isHideGuestTips, false);
    }

    public void toLogin(Context context, String defaultLoginWay, boolean isHideOther, boolean isHideGuestTips,
                        boolean isHistoryLoginOpen) {
        toLogin(context, defaultLoginWay, isHideOther, isHideGuestTips, isHistoryLoginOpen, null);
    }

    public void toLogin(Context context, String defaultLoginWay, boolean isHideOther, boolean isHideGuestTips,
                        boolean isHistoryLoginOpen, String hotsLoginWarning) {
        JFLoginActivity.startActivity(context, defaultLoginWay, isHideOther, isHideGuestTips, isHistoryLoginOpen,
                hotsLoginWarning);
    }

    public void toLoginForResult(Activity context, String defaultLoginWay, boolean isHideOther, int requestCode) {
        // Defaults isHistoryLoginOpen to false and hotsLoginWarning to null.
        toLoginForResult(context, defaultLoginWay, isHideOther, requestCode, false, null);
    }

    public void toLoginForResult(Activity context, String defaultLoginWay, boolean isHideOther, int requestCode,
                                 boolean isHistoryLoginOpen, String hotsLoginWarning) {
        JFLoginActivity.startActivityForResultNew(context, defaultLoginWay, isHideOther, requestCode,
                isHistoryLoginOpen, hotsLoginWarning);
    }

    /**
     * 自动登录使用
     *
     * @param context
     */
    public void toLogin(Context context, int autoLoginWay, ILoginCallback loginCallback) {
        // Same store-then-start order as the callback overload above, with the AutoLoginWay value
        // passed on to the activity.
        this.loginCallback = loginCallback;
        JFLoginActivity.start(context, CALLBACK_CODE_LOGIN, autoLoginWay);
    }

    /**
     * 进入登录页
     *
     * @param context 上下文
     */
    public static void toLogin(Context context) {
        JFLoginActivity.start(context);
    }

    /**
     * 进入可跳过的登录页
     * @param context 上下文
     */
    public static void toLoginWithSkip(Context context) {
        JFLoginActivity.start(context, "normal", false, true);
    }

    /**
     * 注册，原有跳转到登录
     *
     * @param context 上下文
     */
    public static void toRegister(Context context) {
        JFLoginActivity.start(context);
    }


    /**
     * 绑定手机号
     *
     * @param context 上下文
     */
    public static void toBindPhone(Context context) {
        JFBindTelActivity.start(context);
    }

    /**
     * 绑定手机号
     *
     * @param context 上下文
     */
    public void toBindPhone(Context context, ILoginCallback loginCallback) {
        // Replaces any earlier bind-phone callback; the activity receives code 1, so a later
        // callback(1, ...) reaches this one.
        this.bindPhoneCallback = loginCallback;
        JFBindTelActivity.start(context, CALLBACK_CODE_BINDPHONE);
    }

    /**
     * 更换绑定手机号
     * @param context 上下文
     * @param requestWay 请求方式
     */
    public static void toChangePhone(Context context, int requestWay) {
        JFChangeBindPhonenumActivity.start(context, requestWay);
    }

    /**
     * 绑定微信
     *
     * @param context 上下文
     */
    public static void toBindWeChat(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        JFBindWechatActivity.startBind((Activity) context, "native");
    }

    /**
     * 解绑微信
     *
     * @param context 上下文
     */
    public static void toUnbindWeChat(final Context context, final boolean hasBindPhone) {
        // With a bound phone, a confirm dialog leads to unbinding; without one, the warning
        // dialog's confirm opens the change-phone screen with the WeChat request code.
        if (hasBindPhone) {
            final ChangeBindDialog changeBindDialog = new ChangeBindDialog(context);
            changeBindDialog.setIcon(R.mipmap.account_icon_unbind_wx)
                    .setChangeBindTitle(context.getString(R.string.unbind_wx_title))
                    .setContent(context.getString(R.string.unbind_wx_tips));
            DialogManager.showDialog((Activity) context, changeBindDialog);
            changeBindDialog.setBaseDialogCallBack(new LoginBaseDialog.BaseDialogCallBack() {
                @Override
                public void confirm() {
                    // The token is read when the user confirms, from whatever user the bridge
                    // holds at that moment.
                    unbindWx(context, LoginUiUtils.getService().getUserInfo().getToken());
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            final BindPhonenumWarningDialog bindPhonenumWarningDialog = new BindPhonenumWarningDialog(context);
            DialogManager.showDialog((Activity) context, bindPhonenumWarningDialog);
            bindPhonenumWarningDialog.setBaseDialogCallBack(new LoginBaseDialog.BaseDialogCallBack() {
                @Override
                public void confirm() {
                    // A confirm that follows too soon after another click is ignored, so the
                    // screen is not opened twice.
                    if (!ClickUtil.isFastDoubleClick()) {
                        JFChangeBindPhonenumActivity.start(context, JFChangeBindPhonenumActivity.REQUEST_CHANGE_PHONENUM_WECHAT);
                    }
                }

                @Override
                public void cancel() {

                }
            });
        }
    }


    /**
     * 修改密码
     *
     * @param context 上下文
     */
    public static void toModifyPwd(Context context) {
        JFModifyPwdActivity.start(context);
    }

    /**
     * 退出登录
     *
     * @param context 上下文
     */
    public static void toLogout(final Context context, String token, final IRequestCallback<GeneralResponse> callback) {
        // For both success and failure, the local session is cleared through the bridge before the
        // caller's callback runs.
        LoginKit.get().logout(context, token, new IRequestCallback<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
                LoginUiUtils.getService().onLogout(context);
                if (callback != null) {
                    callback.onSuccess(response);
                }

            }

            @Override
            public void onFailed(Throwable throwable) {
                // A failed server request still logs the user out locally.
                LoginUiUtils.getService().onLogout(context);
                if (callback != null) {
                    callback.onFailed(throwable);
                }
            }

            @Override
            public void onCancel() {
                // Cancel leaves the local login in place and only informs the caller.
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public static void toLogout(final Context context, String token) {
        // Passes a null callback; each branch above checks for null before forwarding.
        toLogout(context, token, null);
    }

    /**
     * onActivity统一处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(final Context context, int requestCode, int resultCode, Intent data) {
        // Only a successful WeChat-bind result is handled; any other request or result code is
        // ignored.
        if (requestCode == JFBindWechatActivity.REQUEST_BIND_WECHAT) {   //请求码
            if (resultCode == Activity.RESULT_OK) {  //结果码
                bindWx(context, data);
            }
        }
    }

    private static void bindWx(final Context context, Intent data) {
        // A null result Intent skips the request; beyond this check the Intent's contents are not
        // read.
        if (data != null) {
            String token = LoginUiUtils.getService().getUserInfo().getToken();
            LoginKit.get().bindWeChat(context, token, new IRequestCallback<GeneralResponse>() {
                @Override
                public void onSuccess(GeneralResponse loginModelResp) {
                    UserModel userModel = LoginUiUtils.getService().getUserInfo();
                    // Marks the cached user as bound (1) and saves it through the bridge, so later
                    // getUserInfo reads see the change.
                    userModel.setIsBindWX(1);
                    LoginUiUtils.getService().updateUserInfo(context, userModel);
                    LoginUiUtils.showToast(context, "微信绑定成功");
                }

                @Override
                public void onFailed(Throwable throwable) {
                    // Shows the failure's message text as the toast.
                    LoginUiUtils.showToast(context, throwable.getMessage());
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    private static void unbindWx(final Context context, String token) {
        LoginKit.get().unbindWeChat(context, token, 1, new IRequestCallback<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
                UserModel userModel = LoginUiUtils.getService().getUserInfo();
                // Mirrors bindWx, writing 0 for unbound.
                userModel.setIsBindWX(0);
                LoginUiUtils.getService().updateUserInfo(context, userModel);
                LoginUiUtils.showToast(context, context.getResources().getString(R.string.unbind_wx_success));
            }

            @Override
            public void onFailed(Throwable throwable) {
                // API errors are shown through the Throwable overload of showToast; any other
                // failure gets a generic retry-later message.
                if (throwable instanceof LoginApiException) {
                    LoginUiUtils.showToast(context, throwable);
                } else {
                    LoginUiUtils.showToast(context, "连接失败，请稍后重试");
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

}
