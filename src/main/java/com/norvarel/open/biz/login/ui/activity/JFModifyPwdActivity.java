/*
 * Lets a signed-in user set a new password by confirming an SMS code sent to their bound phone,
 * then signs them in again with that password. doBeforeInit resolves the phone number into tel and
 * initWidgets shows it masked. Tapping the code link registers an SMS receiver and requests a
 * code. A successful request stores the returned id in mSmsCaptchaId and starts a 60-second
 * countdown; a server demand for an image check opens a dialog that supplies the id instead.
 * Confirm validates the inputs, calls modifyPassword with tel, the code and mSmsCaptchaId, and on
 * success calls loginByPassword with the stored password. The receiver is removed on stop, on
 * request failure, on auto-fill and when the countdown ends.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.RegexUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.R2;
import com.norvarel.open.biz.login.ui.base.LoginBaseActivity;
import com.norvarel.open.biz.login.ui.config.AccountErrorCode;
import com.norvarel.open.biz.login.ui.config.LoginHelper;
import com.norvarel.open.biz.login.ui.config.LoginUiConstants;
import com.norvarel.open.biz.login.ui.receiver.LoginSmsReceiver;
import com.norvarel.open.biz.login.ui.report.Report;
import com.norvarel.open.biz.login.ui.util.CaptchaUtil;
import com.norvarel.open.biz.login.ui.util.LoginUiUtils;
import com.norvarel.open.biz.login.ui.widget.CaptchaCountdownTimer;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;
import com.norvarel.cydarex.pop.DialogManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the countdown Listener so the timer can report when its period ends, which is used to
 * stop listening for SMS.
 */
public class JFModifyPwdActivity extends LoginBaseActivity implements CaptchaCountdownTimer.Listener {
    private final static String TAG = JFModifyPwdActivity.class.getSimpleName();
    @BindView(R2.id.tv_tel)
    TextView tvTel;
    @BindView(R2.id.edt_modify_sms_captcha)
    ClearEditText edtModifySmsCaptcha;
    @BindView(R2.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @BindView(R2.id.fl_container_telephone)
    LinearLayout flContainerTelephone;
    @BindView(R2.id.edt_modify_sms_new_pwd)
    ClearEditText edtModifyNewPwd;
    @BindView(R2.id.btn_confirm)
    Button btnConfirm;
    @BindView(R2.id.tv_show_pwd)
    TextView tvShowPwd;

    /**
     * Created lazily by doAfterInit or startCountDown, both with the key
     * "key_modify_pwd_countdown_tel", so a countdown started earlier resumes from the same saved
     * state when the page is created again.
     */
    private CaptchaCountdownTimer captchaTimer;
    private String tel;
    /**
     * Kept so the modifyPassword success callback can pass the same password to loginWithNewPwd.
     */
    private String pwd;
    /**
     * Created only when the code request fails with the image-check error code.
     */
    GraphVerifyDialog graphVerification;
    /**
     * Non-null exactly while a receiver is registered, which lets listenOnSms and
     * unregisterSmsReceiver be called repeatedly.
     */
    private LoginSmsReceiver mSmsReceiver;
    /**
     * Id of the issued SMS code, sent with modifyPassword; it stays 0 until a code request or the
     * image dialog supplies one.
     */
    int mSmsCaptchaId;

    /**
     * Takes any Context and starts the page with no extras, since the phone number is read later
     * from the user service or preferences.
     */
    public static void start(Context activity){
        Intent starter = new Intent(activity, JFModifyPwdActivity.class);
        activity.startActivity(starter);
    }

    @Override
    public void doBeforeInit() {
        super.doBeforeInit();
        String telephone = "";
        // The logged-in user's number is preferred; the stored preference value is used only when
        // that is missing or empty.
        UserModel userModel = LoginUiUtils.getService().getUserInfo();
        if (userModel != null) {
            telephone = userModel.getTelephone();
        }
        if (TextUtils.isEmpty(telephone)) {
            telephone = (String) PreferenceUtil.getParam(this, "key_telephone", "");
        }
        // A number that is empty or fails isMobileNO shows a "no phone bound" toast and closes the
        // page; tel is still assigned in that branch.
        if (!TextUtils.isEmpty(telephone) && RegexUtil.isMobileNO(telephone)) {
            tel = telephone;
        } else {
            Logger.d(TAG, "无法获取当前用户手机号,或获取的手机号格式不正确");
            tel = telephone;
            LoginUiUtils.showToast(this, "您还未绑定手机");
            finish();
        }
    }


    @OnClick(R2.id.tv_show_pwd)
    public void togglePwdVisibility(View view) { //密码切换显示
        // The selection is saved first because swapping the transformation method can move the
        // cursor; it is restored below.
        int start = edtModifyNewPwd.getSelectionStart();
        int end = edtModifyNewPwd.getSelectionEnd();
        // The label text itself holds the state: while it reads "show password" the field is
        // masked, and each tap flips both the masking and the label.
        if ("显示密码".equals(tvShowPwd.getText().toString())) {
//          上报数据
            Report.onClick("/page/alter_code", "showcode.click");
            edtModifyNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            tvShowPwd.setText("隐藏密码");
        } else {
//          上报数据
            Report.onClick("/page/alter_code", "hidecode.click");
            edtModifyNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            tvShowPwd.setText("显示密码");
        }

        Editable etable = edtModifyNewPwd.getText();
        // Restores the selection only when there is text and both indices are valid, because
        // setSelection throws for out-of-range positions.
        if (etable != null && etable.length() > 0 && start >= 0 && end >= 0) {
            edtModifyNewPwd.setSelection(start, end);
        }
        if (!edtModifyNewPwd.hasFocusable()) {
            edtModifyNewPwd.requestFocus();
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.account_activity_modify_pwd;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        String telShow = "";
        // tel can be empty here when doBeforeInit found no valid number, so masking is skipped and
        // the label is left blank.
        if (!TextUtils.isEmpty(tel)) {
            telShow = maskTel(tel);
        }
        tvTel.setText(!TextUtils.isEmpty(telShow) ? String.format("%1$s", telShow) : "");
    }

    private String maskTel(String tel) {
        // The lookbehind needs three digits after a word boundary and the lookahead four digits
        // after the match, so "13812345678" becomes "138****5678"; a string that does not fit is
        // returned unchanged.
        return tel.replaceFirst("(?<=\\b[0-9]{3}).*(?=[0-9]{4})", "****");
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void doAfterInit() {
        // One-element array used as an out-parameter so the utility can return the remaining time
        // alongside its boolean.
        long[] remainingMillis = new long[1];
        if (CaptchaUtil.isCountingDownWhenPageCreate(this,
                "key_modify_pwd_countdown_tel", remainingMillis)) {
            if (captchaTimer == null) {
                captchaTimer = new CaptchaCountdownTimer(this, tvGetCaptcha,
                        "key_modify_pwd_countdown_tel", JFModifyPwdActivity.this);
            }
            // Resumes with the saved remaining time; the false flag differs from the true passed
            // in startCountDown for a fresh 60-second run.
            captchaTimer.start(remainingMillis[0], false);
        }
        // Both focus listeners only report analytics events when a field gains focus; they do not
        // touch input.
        edtModifySmsCaptcha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Report.onClick("/page/alter_code", "inputsms.click");
                }
            }
        });
        edtModifyNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Report.onClick("/page/alter_code", "changecode.click");
                }
            }
        });
        // Posted so the keyboard opens after the field is attached and laid out; the null check
        // guards a view unbound before the runnable runs.
        edtModifySmsCaptcha.post(new Runnable() {
            @Override
            public void run() {
                if (edtModifySmsCaptcha != null) {
                    KeyboardUtil.openSoftKeyboard(edtModifySmsCaptcha);
                }
            }
        });
        customUI();
    }


    @Override
    protected void onResume() {
        super.onResume();
//        上报数据
        Report.onShow("/page/alter_code", "alter_code.show");
    }

    /**
     * Colours and the button background come from the login UI provider, so the page follows the
     * host's theme and not fixed values.
     */
    private void customUI() {
        tvGetCaptcha.setTextColor(ContextCompat.getColor(tvGetCaptcha.getContext(),
                LoginUiUtils.getProvider().getHighLightTextColor()));
        tvShowPwd.setTextColor(ContextCompat.getColor(tvShowPwd.getContext(),
                LoginUiUtils.getProvider().getHighLightTextColor()));

        btnConfirm.setBackgroundResource(LoginUiUtils.getProvider().getLoginButtonBackground());
        btnConfirm.setTextColor(ContextCompat.getColor(btnConfirm.getContext(),
                LoginUiUtils.getProvider().getLoginButtonTextColor()));
    }

    @OnClick(R2.id.btn_confirm)
    public void clickLogin(View view) {
//        上报数据
        Report.onClick("/page/alter_code", "confirm.click");
        String captcha = edtModifySmsCaptcha.getText().toString();
        // An empty code stops before the password check, so only one error toast is shown at a
        // time.
        if (TextUtils.isEmpty(captcha)) {
            LoginUiUtils.showToast(this, "验证码不能为空");
            return;
        }
        String pwd = edtModifyNewPwd.getText().toString();
        // checkPwdValid decides the toast for an invalid password; submission happens only when it
        // returns true.
        if (LoginUiUtils.checkPwdValid(this, pwd, true)) {
            // An empty tel at this point means the page state is inconsistent, so it closes rather
            // than submitting.
            if (!TextUtils.isEmpty(tel)) {
                modifyPassword(tel, captcha, pwd);
            } else {
                LoginUiUtils.showToast(this, "状态异常");
                finish();
            }
        }
    }

    private void modifyPassword(final String tel, String captcha, String pwd) {
        this.tel = tel;
        this.pwd = pwd;
        // The current session token is sent with the request, so the user must already be logged
        // in.
        String token =  LoginUiUtils.getService().getUserInfo().getToken();
        LoginKit.get().modifyPassword(
                this, tel, this.pwd, token, captcha, mSmsCaptchaId,
                new IRequestCallback<GeneralResponse>() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        LoginUiUtils.showToast(JFModifyPwdActivity.this, "密码修改成功");
                        // Reads the field, not the parameter, which holds the same value set two
                        // lines into this method.
                        loginWithNewPwd(tel, JFModifyPwdActivity.this.pwd);
                    }

                    @Override
                    public void onFailed(Throwable error) {
                        if (error instanceof LoginApiException) {
                            LoginApiException apiException = (LoginApiException) error;
                            // An invalid-token error logs the user out before the error toast is
                            // shown.
                            if (apiException.code == AccountErrorCode.ERROR_INVALID_TOKEN) {
                                LoginUiUtils.getService().onLogout(JFModifyPwdActivity.this);
                            }
                            LoginUiUtils.showToast(JFModifyPwdActivity.this, error);
                        } else {
                            LoginUiUtils.showToast(JFModifyPwdActivity.this, "连接失败，请稍后重试");
                        }
                        // The entered code is cleared after any failure; the null check covers
                        // views unbound by the time the callback arrives.
                        if (edtModifySmsCaptcha != null) {
                            edtModifySmsCaptcha.setText("");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }


    private void loginWithNewPwd(final String phoneNumber, String pwd) {
        LoginKit.get().loginByPassword(this, phoneNumber, pwd, new IRequestCallback<GeneralResponse<UserModel>>() {
            @Override
            public void onSuccess(GeneralResponse<UserModel> response) {
                UserModel userModel = response.data;
                // Type 1 selects the login-way name from LOGIN_WAY_NAME, used both for tracking
                // and for the service's onLogin.
                onLoginSuccess(userModel, 1);
            }

            @Override
            public void onFailed(Throwable error) {
                onLoginFailed(error, phoneNumber, 1);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void onLoginSuccess(UserModel userModel, int type) {
        LoginUiUtils.getService().updateUserInfo(this, userModel);
        // Initial capacity 16 is only a sizing hint for a map holding two entries.
        Map<String, Object> params = new HashMap<String, Object>(16);
        params.put("member_id", userModel.getMemberId());
        params.put("action", LoginUiConstants.LOGIN_WAY_NAME[type]);
        InnoMain.changeValueMap(params);
        LoginUiUtils.getService().onLogin(this, LoginUiConstants.LOGIN_WAY_NAME[type]);
    }

    private void onLoginFailed(Throwable error, String phoneNumber, int type) {
        // Without a network connection a generic "connection failed" toast is shown and no further
        // error handling happens.
        boolean isNetConnected = NetworkUtil.isNetworkConnected(getApplicationContext());
        if (!isNetConnected) {
            LoginUiUtils.showToast(this, "连接失败，请稍后重试");
        } else {
            // Only login-layer exceptions carry a message worth showing; any other throwable gets
            // the generic message.
            if (error instanceof LoginApiException || error instanceof LoginErrorException) {
                LoginUiUtils.showToast(this, error);
            } else {
                LoginUiUtils.showToast(this, "连接失败，请稍后重试");
            }
            // handleLoginError runs only when LoginHelper.checkTokenValid returns true and the
            // error is a LoginApiException.
            if (LoginHelper.checkTokenValid(this, error) && error instanceof LoginApiException) {
                handleLoginError(error, phoneNumber);
            }
        }
    }

    private void handleLoginError(Throwable error, String phoneNumber) {
        // Connectivity is checked again, so a connection drop between the two checks gives a
        // "network not connected" toast.
        boolean isNetConnected = NetworkUtil.isNetworkConnected(getApplicationContext());
        if (!isNetConnected) {
            LoginUiUtils.showToast(this, "网络尚未连接");
        } else {
            onLoginError();
            // Closes the keyboard using the root content view as the anchor.
            KeyboardUtil.closeSoftKeyboard(findViewById(android.R.id.content));
        }
    }

    private void onLoginError() {

    }


    @OnClick(R2.id.tv_get_captcha)
    public void getSmSCaptcha(View view) {
        Report.onClick("/page/alter_code", "getsms.click");
        // The receiver is registered before the request so an SMS that arrives quickly is not
        // missed.
        if (!TextUtils.isEmpty(tel)) {
            listenOnSms();
            getVerifyCode(tel);
        } else {
            LoginUiUtils.showToast(this, "状态异常");
            finish();
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering in onStop means auto-fill works only while the page is visible.
        unregisterSmsReceiver();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so it stops ticking against views of a destroyed page.
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
        super.onDestroy();
    }

    private void getVerifyCode(final String phoneNumber) {
        LoginKit.get().getSmsCaptcha(this, phoneNumber,
                LoginUiConstants.CAPTCHA_USE_WAY_MODIFY_PWD, "", 0, new IRequestCallback<GeneralResponse<SmsCaptchaModel>>() {
                    @Override
                    public void onSuccess(GeneralResponse<SmsCaptchaModel> response) {
                        SmsCaptchaModel resultModel = response.data;
                        // The id is kept for modifyPassword; a fresh 60-second countdown starts
                        // only after the server confirms sending.
                        mSmsCaptchaId = resultModel.id;
                        LoginUiUtils.showToast(JFModifyPwdActivity.this, "验证码已发送");
                        startCountDown();
                    }

                    @Override
                    public void onFailed(Throwable error) {
                        // A failed request means no SMS is expected, so listening stops at once.
                        unregisterSmsReceiver();
                        if (error instanceof LoginApiException) {
                            LoginApiException apiException = (LoginApiException) error;
                            if (apiException.code == AccountErrorCode.ERROR_INVALID_TOKEN) {
                                LoginUiUtils.showToast(JFModifyPwdActivity.this, error);
                                LoginUiUtils.getService().onLogout(JFModifyPwdActivity.this);
                            } else if (isShow && apiException.code == AccountErrorCode.ERROR_SMS_NEED_IMG_CAPTCHA) {
                                Report.onShow("/page/alter_code", "picture.show");
                                graphVerification = new GraphVerifyDialog(
                                        JFModifyPwdActivity.this, phoneNumber,
                                        LoginUiConstants.CAPTCHA_USE_WAY_MODIFY_PWD, new GraphVerifyDialog.Listener() {
                                    @Override
                                    public void onQueriedSmsCode(int smsCaptchaId) {
                                        mSmsCaptchaId = smsCaptchaId;
                                        startCountDown();
                                    }
                                });
                                DialogManager.showDialog(JFModifyPwdActivity.this, graphVerification);
                            } else {
                                LoginUiUtils.showToast(JFModifyPwdActivity.this, error);
                            }
                        } else {
                            LoginUiUtils.showToast(JFModifyPwdActivity.this, "连接失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    final void startCountDown() {
        if (captchaTimer == null) {
            captchaTimer = new CaptchaCountdownTimer(this, tvGetCaptcha,
                    "key_modify_pwd_countdown_tel", JFModifyPwdActivity.this);
        }
        // 60000 ms gives the 60-second wait before another code can be requested.
        captchaTimer.start(60000L, true);
    }

    private void listenOnSms() {
        // Repeated taps while a receiver is registered do not register a second one.
        if (mSmsReceiver == null) {
            mSmsReceiver = new LoginSmsReceiver(new LoginSmsReceiver.ISMSListener() {
                @Override
                public void onSmsReceive(String verifyCode) {
                    // 监测到获取验证码 SMS ，使用短信自动填入
                    if (!TextUtils.isEmpty(verifyCode)) {
                        edtModifySmsCaptcha.setText(verifyCode);
                        LoginUiUtils.showToast(JFModifyPwdActivity.this, "已为您自动填写验证码");
                        unregisterSmsReceiver();
                    }
                }
            });
            IntentFilter filter = new IntentFilter();
            // Listens for the system broadcast of incoming SMS; the code is read out of it by
            // LoginSmsReceiver.
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            registerReceiver(mSmsReceiver, filter);
        }
    }

    final void unregisterSmsReceiver() {
        if (mSmsReceiver != null) {
            // Nulling the field after unregistering keeps later calls from onStop, auto-fill,
            // failure and countdown end harmless, since unregistering a receiver twice throws
            // IllegalArgumentException.
            unregisterReceiver(mSmsReceiver);
            mSmsReceiver = null;
        }
    }

    @Override
    public void onSmsCaptchaCountdownFinish() {
        // Once the countdown ends a new code must be requested, which registers the receiver
        // again.
        unregisterSmsReceiver();
    }

}
