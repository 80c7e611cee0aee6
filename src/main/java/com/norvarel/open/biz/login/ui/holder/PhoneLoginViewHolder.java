/*
 * Runs the phone-number-and-SMS-code login page. As the user types, it enables the confirm and
 * get-code controls. A code request starts a 60-second countdown, and an SMS receiver autofills
 * the code when the message arrives. Confirm checks the number, saves it, and posts a
 * CaptchaInputEvent on the default EventBus instead of logging in directly. The countdown is
 * stored under "key_find_pwd_countdown_tel", so selected() resumes a running one and getCaptcha()
 * refuses while it runs. The context is cast to JFLoginActivity throughout, so the holder must be
 * built with that activity.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ActivityUtil;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.RegexUtil;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.activity.GraphVerifyDialog;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.activity.NotGetCaptchaDialog;
import com.norvarel.open.biz.login.ui.config.AccountErrorCode;
import com.norvarel.open.biz.login.ui.config.LoginUiConstants;
import com.norvarel.open.biz.login.ui.event.CaptchaInputEvent;
import com.norvarel.open.biz.login.ui.receiver.LoginSmsReceiver;
import com.norvarel.open.biz.login.ui.report.Report;
import com.norvarel.open.biz.login.ui.util.CaptchaUtil;
import com.norvarel.open.biz.login.ui.util.HolderUtil;
import com.norvarel.open.biz.login.ui.util.LoginUiUtils;
import com.norvarel.open.biz.login.ui.util.ReportUtil;
import com.norvarel.open.biz.login.ui.widget.CaptchaCountdownTimer;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;
import com.norvarel.cydarex.pop.DialogManager;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements CaptchaCountdownTimer.Listener so the timer can call onSmsCaptchaCountdownFinish when
 * the countdown ends.
 */
public class PhoneLoginViewHolder extends V2BaseLoginViewHolder implements CaptchaCountdownTimer.Listener {

    @BindView(R.id.edt_login_phone)
    public ClearEditText edtLoginPhone;
    @BindView(R.id.edt_login_captcha)
    ClearEditText edtLoginCaptcha;
    @BindView(R.id.tv_not_get_captcha)
    TextView tvNotGetCaptcha;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_other_login)
    Button btnOtherLogin;
    @BindView(R.id.login_title)
    TextView loginTitle;
    @BindView(R.id.view_line_1)
    View viewLine1;
    @BindView(R.id.view_line_2)
    View viewLine2;

    /**
     * Created lazily by selected() or startCountDown(), both times with the same view, key and
     * listener, so only one timer drives tvGetCaptcha.
     */
    private CaptchaCountdownTimer captchaTimer;
    private static final String TAG = "V2PhoneLoginViewHolder";

    // captcha tips dialog
    private NotGetCaptchaDialog dialog;
    /**
     * Built anew each time the server asks for an image captcha before sending the SMS.
     */
    private GraphVerifyDialog graphVerification;
    // get captcha button
    @BindView(R.id.tv_get_captcha)
    TextView tvGetCaptcha;
    // account (password) login entry
    @BindView(R.id.tv_to_pwd_login)
    TextView tvToPwdLogin;

    /**
     * Non-null only while registered on the activity; listenOnSms() checks it to avoid registering
     * twice, and unregisterSmsReceiver() resets it.
     */
    private LoginSmsReceiver mSmsReceiver;
    //是否可以发送验证码
    private boolean isEnabled = false;


    public PhoneLoginViewHolder(Context context, View view, OnLoginClickListener onLoginClickListener) {
        // page is assigned before the base CreateViewHolder call, so it is already set when that
        // call runs; the report calls in this class use it as their page path.
        page = "/login/phone";
        super.CreateViewHolder(context, view, onLoginClickListener);
    }

    @Override
    public void init() {
        super.init();
        customUI();

        //如果包含密码登录的方式则显示
        if (LoginUiUtils.getProvider().getLoginWays().contains("account_login")){
            tvToPwdLogin.setVisibility(View.VISIBLE);
        }
        //如果需要，隐藏其他登录方式并显示切换按钮
        boolean isHideOther = PreferenceUtil.getBoolean(context, "is_hide_other", false);
        if (isHideOther) {
            btnOtherLogin.setVisibility(View.VISIBLE);
            hideOtherWay();
        }

        HolderUtil.setProtocol(tvProtocol, "tel_login");
        HolderUtil.changeTextSize(edtLoginPhone, 16, 20);
        HolderUtil.changeTextSize(edtLoginCaptcha, 16, 20);

        HolderUtil.usePhoneType(edtLoginPhone);
        edtLoginPhone.setTypeface(Typeface.createFromAsset(App.get().getAssets(), "fonts/qtt_num_typeface.ttf"));
        edtLoginCaptcha.setTypeface(Typeface.createFromAsset(App.get().getAssets(), "fonts/qtt_num_typeface.ttf"));
    }

    private void customUI() {
        if (btnBackground != 0) {
            btnConfirm.setBackgroundResource(btnBackground);
        }
        if (editCursor != 0) {
            try {
                // Sets the private TextView field mCursorDrawableRes by reflection; any failure is
                // swallowed, so the cursor keeps its default drawable.
                Field cursor = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursor.setAccessible(true);
                cursor.set(edtLoginPhone, editCursor);//仅更改光标颜色
                cursor.set(edtLoginCaptcha, editCursor);
            } catch (Exception e) {
            }
        }
        if (hasBackGround) {
            loginTitle.setVisibility(View.GONE);
        }
        if (accountLoginText != 0){
            btnConfirm.setText(accountLoginText);
        }
    }

    /**
     * Both inputs share this handler, so any edit to either field re-runs setEnabled().
     */
    @OnTextChanged(value = {R.id.edt_login_captcha, R.id.edt_login_phone}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        setEnabled();
    }

    /**
     * 显示其他登录方式
     */
    @OnClick(R.id.btn_other_login)
    public void showOtherLogin() {
        btnOtherLogin.setVisibility(View.GONE);
        showOtherWay();
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void selected() {
        super.selected();
        // A stored count above 1 lets autoEditPhoneNumber fill in the number; at 1 or below, the
        // phone field loses focus instead.
        int selectNum = PreferenceUtil.getInt(context, "key_select_num");
        //自动填充
        boolean autoFill = selectNum > 1;
        HolderUtil.autoEditPhoneNumber(context, edtLoginPhone, autoFill);
        if (selectNum<=1){
            edtLoginPhone.clearFocus();
        }

        // A one-element array used as an out-parameter: when the check returns true, total[0] is
        // passed on as the countdown length, so a countdown still running resumes with what it has
        // left.
        long[] total = new long[1];
        boolean b = CaptchaUtil.isCountingDownWhenPageCreate(context, "key_find_pwd_countdown_tel", total);
        if (b) {
            if (captchaTimer == null) {
                captchaTimer = new CaptchaCountdownTimer((JFLoginActivity) context, tvGetCaptcha, "key_find_pwd_countdown_tel", this);
            }
            // Passes false as the second argument, where a new countdown in startCountDown()
            // passes true.
            captchaTimer.start(total[0], false);
        }
    }

    private void startCountDown() {
        // The request callback can arrive after the page is hidden; in that case no countdown is
        // started.
        if (isShow) {
            if (captchaTimer == null) {
                captchaTimer = new CaptchaCountdownTimer((JFLoginActivity) context, tvGetCaptcha,
                        "key_find_pwd_countdown_tel", this);
            }
            // 60 * 1000 = 60000 ms, a one-minute wait before a new code can be requested.
            captchaTimer.start(60 * 1000, true);
        }

    }

    @Override
    public void release() {
        super.release();
        // Stops the timer and drops the SMS receiver so neither outlives the page.
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
        unregisterSmsReceiver();
    }

    @OnClick(R.id.tv_not_get_captcha)
    public void showDialog() {
        ReportUtil.report(page, "no_captcha_click");
        if (dialog == null) {
            dialog = new NotGetCaptchaDialog(context);
        }
        DialogManager.showDialog((JFLoginActivity) context, dialog);
    }

    @OnClick(R.id.tv_to_pwd_login)
    public void toPwdLogin() {
        ReportUtil.report(page, "to_account_login");
        if (onLoginClickListener != null) {
            // With no listener set, the tap only sends its report.
            onLoginClickListener.onChangeLoginWay(1);
        }
    }

    @OnClick(R.id.btn_confirm)
    public void LoginByPhone() {
        ReportUtil.report(page, "login_click");
        // Spaces from the phone formatting are stripped, e.g. "138 1234 5678" becomes
        // "13812345678".
        String tel = edtLoginPhone.getText().toString().replace(" ", "");

        // Only a number that passes RegexUtil.isMobileNO is saved and sent on; otherwise a toast
        // is shown and nothing is posted.
        if (RegexUtil.isMobileNO(tel)) {
            PreferenceUtil.setParam(context, "key_telephone", tel);
            String captcha = edtLoginCaptcha.getText().toString();
            CaptchaInputEvent captchaInputEvent = new CaptchaInputEvent();
            captchaInputEvent.captcha = captcha;
            captchaInputEvent.phoneNumber = tel;
            // The login itself continues in whatever subscribes to CaptchaInputEvent; the code
            // text is passed as typed, without trimming.
            EventBus.getDefault().post(captchaInputEvent);
        } else {
            LoginUiUtils.showToast(context, "您输入的手机号不正确");
        }
    }

    @OnClick(R.id.tv_get_captcha)
    public void getCaptcha() {
        ReportUtil.report(page, "get_captcha_click");
        String tel = edtLoginPhone.getText().toString().replace(" ", "");

        // The click report above is sent even when this guard returns. isEnabled holds the result
        // of the last setEnabled(), so the click is ignored until the number has 11 characters.
        if (ClickUtil.isFastDoubleClick() || isEnabled == false) {
            return;
        }

        long[] total = new long[1];
        // A countdown still running, even one left over from an earlier page, blocks a new request
        // and shows a retry toast.
        boolean b = CaptchaUtil.isCountingDownWhenPageCreate(context, "key_find_pwd_countdown_tel", total);
        if (b) {
            LoginUiUtils.showToast(context, "请稍后再试");
        } else {
            edtLoginCaptcha.requestFocus();
            KeyboardUtil.openSoftKeyboard(edtLoginCaptcha);
            // The receiver is registered before the request goes out, so an SMS that arrives
            // quickly is still caught.
            listenOnSms();
            getVerifyCode(tel);
        }
    }

    private void getVerifyCode(String mPhoneNumber) {
        LoginKit.get().getSmsCaptcha(context, mPhoneNumber, LoginUiConstants.CAPTCHA_USE_WAY_FAST_LOGIN, "", 0,
                new IRequestCallback<GeneralResponse<SmsCaptchaModel>>() {
                    @Override
                    public void onSuccess(GeneralResponse<SmsCaptchaModel> response) {
                        SmsCaptchaModel smsCaptchaModel = response.data;
                        LoginUiUtils.showToast(context, "验证码已发送");
                        // startCountDown定时器
                        startCountDown();
                        // Runs after the countdown starts, so the get-code text switches to the
                        // hint color.
                        setEnabled();
                    }

                    @Override
                    public void onFailed(Throwable error) {
                        // A failed request stops listening for the SMS.
                        unregisterSmsReceiver();
                        JFLoginActivity jfLoginActivity = (JFLoginActivity) context;
                        if (error instanceof LoginApiException) {
                            LoginApiException apiException = (LoginApiException) error;
                            // When the server needs an image captcha, the dialog is shown only if
                            // the activity is visible. Its callback starts the countdown once the
                            // SMS is sent through the dialog.
                            if (apiException.code == AccountErrorCode.ERROR_SMS_NEED_IMG_CAPTCHA) {
                                if (jfLoginActivity.getActivityShow()) {
                                    Report.onShow("/page/change_code", "picture.show");
                                    graphVerification = new GraphVerifyDialog(jfLoginActivity,
                                            mPhoneNumber, LoginUiConstants.CAPTCHA_USE_WAY_FAST_LOGIN, new GraphVerifyDialog.Listener() {
                                        @Override
                                        public void onQueriedSmsCode(int captchaId) {
                                            startCountDown();
                                        }
                                    });
                                    DialogManager.showDialog(jfLoginActivity, graphVerification);
                                }
                            } else {
                                // Other API errors are shown through the toast overload that takes
                                // the exception.
                                LoginUiUtils.showToast(context, apiException);
                            }
                        } else {
                            // Errors that are not LoginApiException get a generic connection
                            // toast.
                            LoginUiUtils.showToast(context, "连接失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @OnFocusChange({R.id.edt_login_phone, R.id.edt_login_captcha})
    public void focusChange(final View v, boolean hasFocus) {
        // Each event is passed to the ClearEditText's own onFocusChange. Then the matching
        // underline is colored: viewLine2 for the code, viewLine1 for the phone, highLightColor
        // while focused and login_line_color otherwise.
        if (v.getId() == R.id.edt_login_captcha) {
            edtLoginCaptcha.onFocusChange(v, hasFocus);
            if (hasFocus) {
                ReportUtil.inputReport(page, "captcha");
                viewLine2.setBackgroundColor(context.getResources().getColor(highLightColor));
            } else {
                viewLine2.setBackgroundColor(context.getResources().getColor(R.color.login_line_color));
            }

        } else if (v.getId() == R.id.edt_login_phone) {
            edtLoginPhone.onFocusChange(v, hasFocus);
            if (hasFocus) {
                ReportUtil.inputReport(page, "phone");
                viewLine1.setBackgroundColor(context.getResources().getColor(highLightColor));
            } else {
                viewLine1.setBackgroundColor(context.getResources().getColor(R.color.login_line_color));
            }
        }
    }

    @Override
    public void onSmsCaptchaCountdownFinish() {
        unregisterSmsReceiver();
        setEnabled();
    }

    /**
     * 监听收到短信获取验证码
     */
    private void listenOnSms() {
        // Already listening, so nothing is done.
        if (mSmsReceiver != null) {
            return;
        }
        JFLoginActivity jfLoginActivity = (JFLoginActivity) context;
        // Skips registration if the activity no longer exists or the code field is not bound.
        if (!ActivityUtil.checkActivityExist(jfLoginActivity) || edtLoginCaptcha == null) {
            return;
        }
        mSmsReceiver = new LoginSmsReceiver(new LoginSmsReceiver.ISMSListener() {
            @Override
            public void onSmsReceive(String captchaOrSms) {
                // An empty result is ignored and the receiver stays registered. A non-empty one
                // fills the code field, which fires afterTextChanged, and then the receiver is
                // dropped.
                if (!TextUtils.isEmpty(captchaOrSms)) {
                    edtLoginCaptcha.setText(captchaOrSms);
                    LoginUiUtils.showToast(context, "已为您自动填写验证码");
                    unregisterSmsReceiver();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        // SMS_RECEIVED is a system broadcast, delivered only when the app holds the SMS receive
        // permission.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        jfLoginActivity.registerReceiver(mSmsReceiver,
                intentFilter);
    }

    private void unregisterSmsReceiver() {
        JFLoginActivity jfLoginActivity = (JFLoginActivity) context;
        if (mSmsReceiver != null) {
            // Errors such as unregistering a receiver the activity no longer holds are ignored;
            // the field is cleared either way.
            try {
                jfLoginActivity.unregisterReceiver(mSmsReceiver);
            } catch (Exception e) {
            }
            mSmsReceiver = null;
        }
    }

    private void setEnabled() {
        // Does nothing while the page is not shown.
        if (isShow) {
            String tel = edtLoginPhone.getText().toString().replace(" ", "");

            // Only the length is checked here, e.g. any 11 characters count; the full
            // mobile-number check happens on confirm.
            isEnabled = tel.length() == 11;

            // Confirm needs an 11-character number and a code of at least 4 characters, e.g.
            // "1234" enables it and "123" does not.
            if (isEnabled && edtLoginCaptcha.getText().toString().length() >= 4) {
                btnConfirm.setEnabled(true);
            } else {
                btnConfirm.setEnabled(false);
            }

            tvGetCaptcha.setEnabled(isEnabled);

            long[] total = new long[1];
            // The get-code text is highlighted only when the number has 11 characters and no
            // countdown is running; otherwise it uses the hint color.
            if (isEnabled && !CaptchaUtil.isCountingDownWhenPageCreate(context,
                    "key_find_pwd_countdown_tel", total)) {
                tvGetCaptcha.setTextColor(context.getResources().getColor(highLightColor));
            } else {
                tvGetCaptcha.setTextColor(
                        context.getResources().getColor(R.color.login_input_hint_color));
            }
        }
    }
}
