/*
 * Runs a screen where a signed-in user enters a phone number and an SMS code to bind or replace
 * the account's phone number. getCaptchaCode checks the number and requests an SMS code, and a
 * successful send starts a 60-second countdown on the resend label. If the server requires an
 * image captcha, a GraphVerifyDialog opens. Its onQueriedSmsCode callback sets isInputPicture and
 * starts the countdown, and closing the dialog without that flag closes the screen. changePhonenum
 * checks the inputs and the stored token, then calls changePhone. On success it updates the cached
 * user model and returns RESULT_OK.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.RegexUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.R2;
import com.norvarel.open.biz.login.ui.base.LoginBaseActivity;
import com.norvarel.open.biz.login.ui.config.AccountErrorCode;
import com.norvarel.open.biz.login.ui.config.LoginUiConstants;
import com.norvarel.open.biz.login.ui.report.Report;
import com.norvarel.open.biz.login.ui.util.LoginUiUtils;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;
import com.norvarel.open.biz.login.ui.widget.span.Spans;
import com.norvarel.cydarex.pop.DialogManager;

/**
 * 更换绑定手机号
 */
public class JFChangeBindPhonenumActivity extends LoginBaseActivity implements GraphVerifyDialog.Listener {

    /**
     * Values callers pass as the "requestway" extra. doAfterInit compares only against 10011 and
     * 10013 to pick the title.
     */
    public static final int REQUEST_CHANGE_PHONENUM = 10011;
    public static final int REQUEST_CHANGE_PHONENUM_LOGOUT = 10012;
    public static final int REQUEST_CHANGE_PHONENUM_WECHAT = 10013;

    @Nullable
    @BindView(R2.id.rl_real_container)
    LinearLayout rlRealContainer;
    @Nullable
    @BindView(R2.id.back_change)
    ImageView backChange;
    @Nullable
    @BindView(R2.id.contact_kefu_change)
    TextView contactKefuChange;
    @Nullable
    @BindView(R2.id.textView_change)
    TextView textViewChange;
    @Nullable
    @BindView(R2.id.edt_login_tel_change)
    ClearEditText edtLoginTelChange;
    @Nullable
    @BindView(R2.id.ll_login_pwd_change)
    LinearLayout llLoginPwdChange;
    @Nullable
    @BindView(R2.id.ll_inout_captcha_change)
    ClearEditText llInoutCaptchaChange;
    @Nullable
    @BindView(R2.id.tv_get_captcha_change)
    TextView tvGetCaptchaChange;
    @Nullable
    @BindView(R2.id.btn_confirm_change)
    Button btnConfirmChange;
    /**
     * Created on the first countdown and reused for later sends. onDestroy cancels it so ticks
     * stop touching views after the activity is gone.
     */
    private CountDownTimer captchaTimer;
    private int requestway;
    private String phonenum;
    private String captcha;
    private String token;
    /**
     * False while an SMS request is pending. It becomes true only when the image-captcha dialog
     * reports a sent code, and the dialog's dismiss listener finishes the activity while it is
     * still false.
     */
    private boolean isInputPicture = false;
    BindTelephoneDialog bindTelephoneDialog;

    /**
     * Puts the caller's source value in the "requestway" extra that doAfterInit reads back.
     */
    public static void start(Context context, int requestWay) {
        Intent starter = new Intent(context, JFChangeBindPhonenumActivity.class);
        starter.putExtra("requestway", requestWay);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutView() {
        return R.layout.account_view_change_phonenumber;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
    }

    @Override
    public void doBeforeInit() {
        super.doBeforeInit();
    }

    @Override
    public void doAfterInit() {
        super.doAfterInit();

        //requestway是上一个页面的来源
        requestway = getIntent().getExtras().getInt("requestway");

        //requestway == REQUEST_CHANGE_PHONENUM(更换绑定手机号)；requestway == REQUEST_CHANGE_PHONENUM_WECHAT(微信登录绑定手机号完善信息)
        if (requestway == REQUEST_CHANGE_PHONENUM) {
            textViewChange.setText("更换手机号");
        } else if (requestway == REQUEST_CHANGE_PHONENUM_WECHAT) {
            textViewChange.setText("绑定手机号");
        } else {
            textViewChange.setText("绑定手机号");
        }

        // This listener only reports analytics: taps on the clear button and the moment the phone
        // field gains focus.
        edtLoginTelChange.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear(String editString) {
                Report.onClick("/page/change_banding", "clear.click");

            }

            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    Report.onClick("/page/change_banding", "inputtel.click");
                }
            }
        });

        // The captcha field reports an analytics click each time it gains focus.
        llInoutCaptchaChange.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Report.onClick("/page/change_banding_proving", "inputsms.click");
                }
            }
        });
        // Runs after view binding so the confirm button can take the provider's background and
        // text color.
        customUI();
    }

    private void customUI() {
        // Views are @Nullable because a layout may omit them, so the button is null-checked before
        // styling.
        if (btnConfirmChange != null) {
            btnConfirmChange.setBackgroundResource(LoginUiUtils.getProvider().getLoginButtonBackground());
            btnConfirmChange.setTextColor(ContextCompat.getColor(btnConfirmChange.getContext(), LoginUiUtils.getProvider().getLoginButtonTextColor()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page show on every resume, including returns from dialogs or other screens.
        Report.onShow("/page/change_banding", "change_banding.show");
    }

    @Override
    protected void onDestroy() {
        // The timer exists only if a countdown was ever started.
        if (null != captchaTimer) {
            captchaTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R2.id.back_change)
    @Optional
    public void back() {
        finish();
    }

    @OnClick(R2.id.tv_get_captcha_change)
    @Optional
    public void getCaptchaCode() {
        Report.onClick("/page/change_banding", "getsms.click");
        final String tel = edtLoginTelChange.getText().toString();
        // Ignores rapid repeat taps so one press doesn't send several SMS requests.
        if (!ClickUtil.isFastDoubleClick()) {
            if (!NetworkUtil.isNetworkConnected(this)) {
                LoginUiUtils.showToast(this, "网络尚未连接");
            }
            // checkTel with prompt set toasts the reason when the number is empty or fails
            // RegexUtil.isMobileNO.
            if (checkTel(tel, true) && !TextUtils.isEmpty(tel)) {
                getCaptcode(tel);
            }
        }
    }


    private void judgeNetworkAndCheckTel(String tel) {
    }

    @OnClick(R2.id.contact_kefu_change)
    @Optional
    public void contactKefu() {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        LoginUiUtils.getService().toCustomerService(this);
    }

    @OnClick(R2.id.btn_confirm_change)
    @Optional
    public void changePhonenum() {
        phonenum = edtLoginTelChange.getText().toString();
        captcha = llInoutCaptchaChange.getText().toString();

        // The token comes from the stored user info, not from this screen's input.
        token = LoginUiUtils.getService().getUserInfo().getToken();

        if (!NetworkUtil.isNetworkConnected(this)) {
            LoginUiUtils.showToast(this, "网络尚未连接");
        }

        // The request is sent only if the number is valid and the captcha and token are both
        // non-empty. Otherwise only checkTel's toast, if any, appears.
        if (checkTel(phonenum, true) && !TextUtils.isEmpty(phonenum) && !TextUtils.isEmpty(captcha) && !TextUtils.isEmpty(token)) {
            bindTel(phonenum, captcha, token);
        }
    }

    private void startCountDown() {
        if (captchaTimer == null) {
            // 60000 ms total with 1000 ms ticks. For example, at 42500 ms remaining the label
            // reads "42s可发送", because integer division drops the fraction.
            captchaTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Spans spans = Spans.builder()
                            .text(String.format("%ss可发送", millisUntilFinished / 1000))
                            .color(getResources().getColor(R.color.gray_999999))
                            .build();
                    tvGetCaptchaChange.setText(spans);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the label gets its prompt text and green color
                    // back.
                    tvGetCaptchaChange.setText(getResources().getString(R.string.get_captcha));
                    tvGetCaptchaChange.setTextColor(getResources().getColor(R.color.green_main_35AF5D));
                }
            };
        }
        // Calling start() on the reused timer restarts it from the full 60 seconds.
        captchaTimer.start();
    }

    @Override
    public void onQueriedSmsCode(int smsCaptchaId) {
        isInputPicture = true;
        startCountDown();
    }

    /**
     * Returns true only for a non-empty number that matches RegexUtil.isMobileNO. prompt decides
     * whether the failure reason is toasted.
     */
    private boolean checkTel(String tel, boolean prompt) {
        boolean isValid = false;
        if (TextUtils.isEmpty(tel)) {
            if (prompt) {
                LoginUiUtils.showToast(this, "手机号不能为空");
            }
        } else {
            if (!RegexUtil.isMobileNO(tel)) {
                if (prompt) {
                    LoginUiUtils.showToast(this, "您输入的手机号不正确");
                }
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * 更换或者绑定手机号
     */
    private void bindTel(final String telPhone, String code, String token) {
        // Sends the token read fresh from user info, the new number and the captcha field value.
        LoginKit.get().changePhone(this, LoginUiUtils.getService().getUserInfo().getToken(), telPhone, captcha, 0, new IRequestCallback<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse changePhoneInfoResult) {
                LoginUiUtils.showToast(getApplicationContext(), "绑定成功");
                // Marks the cached user model as bound (1) with the new number and saves it
                // through updateUserInfo before returning RESULT_OK and finishing.
                UserModel userModel = LoginUiUtils.getService().getUserInfo();
                userModel.setIsbindTel(1);
                userModel.setTelephone(telPhone);
                LoginUiUtils.getService().updateUserInfo(JFChangeBindPhonenumActivity.this, userModel);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (throwable instanceof LoginApiException) {
                    final LoginApiException apiException = (LoginApiException) throwable;
                    // An invalid-token error logs the user out, then the API error is still
                    // toasted.
                    if (apiException.code == AccountErrorCode.ERROR_INVALID_TOKEN) {
                        LoginUiUtils.getService().onLogout(JFChangeBindPhonenumActivity.this);
                    }
                    LoginUiUtils.showToast(JFChangeBindPhonenumActivity.this, throwable);
                } else {
                    // Any throwable that isn't a LoginApiException gets a generic retry toast.
                    LoginUiUtils.showToast(JFChangeBindPhonenumActivity.this, "连接失败，请稍后重试");
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void getCaptcode(String tel) {
        // Reset before each request, so a later image-captcha dialog starts from "not yet passed".
        isInputPicture = false;
        LoginKit.get().getSmsCaptcha(this, tel, 2, "", 0, new IRequestCallback<GeneralResponse<SmsCaptchaModel>>() {
            @Override
            public void onSuccess(GeneralResponse<SmsCaptchaModel> smsCaptchaResult) {
                LoginUiUtils.showToast(JFChangeBindPhonenumActivity.this, "验证码已发送");
                startCountDown();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (throwable instanceof LoginApiException) {
                    // ERROR_SMS_NEED_IMG_CAPTCHA opens the image-captcha dialog, but only if the
                    // activity isn't finishing, so no dialog is attached to a closing window.
                    // Other API errors are toasted.
                    if (!JFChangeBindPhonenumActivity.this.isFinishing() && ((LoginApiException) throwable).code == AccountErrorCode.ERROR_SMS_NEED_IMG_CAPTCHA) {
                        onGetSmsCodeFailed();
                    } else {
                        LoginUiUtils.showToast(JFChangeBindPhonenumActivity.this, throwable);
                    }
                } else {
                    LoginUiUtils.showToast(JFChangeBindPhonenumActivity.this, "连接失败，请稍后重试");
                }
            }
        });
    }

    private void onGetSmsCodeFailed() {
        Report.onShow("/page/change_banding_proving", "picture.show");
        // The dialog gets the current phone field text and the change-bind-phone use-way constant.
        // This activity is its Listener and receives onQueriedSmsCode.
        GraphVerifyDialog graphVerifyDialog = new GraphVerifyDialog(this, edtLoginTelChange.getText().toString(), LoginUiConstants.CAPTCHA_USE_WAY_CHANGE_BIND_PHONE, this);
        // Closing the dialog without a sent code ends the screen. After success the flag is true,
        // so the user stays on the screen to type the SMS code.
        graphVerifyDialog.setOnDismissListener(dialogInterface -> {
            if (!isInputPicture) {
                finish();
            }
        });
        DialogManager.showDialog(JFChangeBindPhonenumActivity.this, graphVerifyDialog);
    }
}
