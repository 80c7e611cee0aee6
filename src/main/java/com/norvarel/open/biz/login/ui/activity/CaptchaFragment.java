/*
 * Collects a four-digit SMS verification code in four single-character input fields and hands the
 * finished code onward. When the view is bound, it reads the phone number and origin from its
 * arguments, requests an SMS code, listens for incoming SMS to autofill the fields, and on success
 * starts a 60-second resend countdown. Each field's TextWatcher moves focus forward; once all four
 * fields hold a digit, the code goes to CaptchaCallback if one is set, otherwise a
 * CaptchaInputEvent is posted on EventBus. If the server asks for a picture captcha,
 * GraphVerifyDialog is shown and its onQueriedSmsCode callback restarts the countdown, while
 * LoginErrorEvent either closes the fragment or clears the fields. EventBus and clipboard
 * registration happen in onCreate and are undone in onDestroy, together with the timer and the SMS
 * receiver.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvarel.framework.core.utils.ActivityUtil;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.R2;
import com.norvarel.open.biz.login.ui.base.LoginBaseFragment;
import com.norvarel.open.biz.login.ui.config.AccountErrorCode;
import com.norvarel.open.biz.login.ui.config.LoginUiConfig;
import com.norvarel.open.biz.login.ui.config.LoginUiConstants;
import com.norvarel.open.biz.login.ui.event.CaptchaInputEvent;
import com.norvarel.open.biz.login.ui.event.CaptchaSwitchLoginWayEvent;
import com.norvarel.open.biz.login.ui.event.LoginErrorEvent;
import com.norvarel.open.biz.login.ui.receiver.LoginSmsReceiver;
import com.norvarel.open.biz.login.ui.report.Report;
import com.norvarel.open.biz.login.ui.util.LoginUiUtils;
import com.norvarel.open.biz.login.ui.widget.ListenEditText;
import com.norvarel.open.biz.login.ui.widget.click.ViewClickEffectListener;
import com.norvarel.open.biz.login.ui.widget.span.Spans;
import com.norvarel.cydarex.pop.DialogManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入手机收到的验证码fragment
 */
public class CaptchaFragment extends LoginBaseFragment implements GraphVerifyDialog.Listener {


    /**
     * Built on the first startCountDown call and reused for every later resend; onDestroy cancels
     * it and sets it to null.
     */
    private CountDownTimer captchaTimer;

    /**
     * Compared with from: when the argument equals this value, the alternative login entries are
     * shown and their clicks are acted on.
     */
    public static final String loginFrom = "loginFrom";
    /**
     * Origin read from the arguments; the value BindTel sends every report to
     * "/page/banding_proving", any other value to "/page/tel_login_proving".
     */
    private String loginComFrom;
    private static final String LOGIN_COME_BIND_TEL = "BindTel";


    /**
     * 从登录页面，绑定手机号页面过来的标识
     */
    private String from;


    /**
     * Copied from LoginUiConfig.showWay at bind time: "1" selects the _1 texts and icons, "2"
     * hides the alternative entries, and any other value uses the _2 resources.
     */
    private String showWay;


    @BindView(R2.id.tv_other_way_1)
    TextView tvOtherWay1;

    @BindView(R2.id.tv_other_way_2)
    TextView tvOtherWay2;

    @BindView(R2.id.ll_others_login_way)
    LinearLayout llOtherLoginWay;

    /**
     * 填写验证码
     */
    @BindView(R2.id.edt_input_1)
    ListenEditText edtInput1;

    @BindView(R2.id.edt_input_2)
    ListenEditText edtInput2;

    @BindView(R2.id.edt_input_3)
    ListenEditText edtInput3;

    @BindView(R2.id.edt_input_4)
    ListenEditText edtInput4;

    /**
     * 验证码已经发送
     */
    @BindView(R2.id.tv_has_send_captcha)
    TextView tvHasSendCaptcha;


    /**
     * 倒计时
     */
    @BindView(R2.id.tv_count_down)
    TextView tvCountDown;


    /**
     * 手机号码
     */
    private String phoneNumber;

    /**
     * 是否输入图形验证码
     */
    private boolean isInputPicture = false;


    /**
     * Digit position equals array index; requestFocus, getCaptcha, setCaptcha and the delete-key
     * handler all rely on this order.
     */
    private ListenEditText[] inputViewMap;

    /**
     * newInstance stores the same origin string under both loginComFromTag and fromTag, so from
     * and loginComFrom hold the same value for fragments created through it.
     */
    private static String phoneTag = "phoneTag";

    private static String loginComFromTag = "loginComFrom";

    private static String fromTag = "from";


    /**
     * Passed to both the SMS request and GraphVerifyDialog; because the first request is sent in
     * onBindViewOrData, setUseWay only affects it when called before the view is bound.
     */
    private int mUseWay = LoginUiConstants.CAPTCHA_USE_WAY_FAST_LOGIN;

    /**
     * 监听短信验证码
     */
    private LoginSmsReceiver mSmsReceiver;

    /**
     * Puts the phone number and origin into the arguments so onBindViewOrData can read them back,
     * including after the fragment is recreated.
     */
    public static CaptchaFragment newInstance(String phone, String loginComFrom) {
        CaptchaFragment fragment = new CaptchaFragment();
        Bundle data = new Bundle();
        data.putString(phoneTag, phone);
        data.putString(loginComFromTag, loginComFrom);
        data.putString(fromTag, loginComFrom);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * 设置验证码类型
     */
    public void setUseWay(int useWay) {
        mUseWay = useWay;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both registrations made here are reversed in onDestroy: EventBus is unregistered and the
        // clipboard listener is removed.
        EventBus.getDefault().register(this);
        registerClipEvents();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_fragment_input_authentication;
    }

    @Override
    protected void onLazyBindViewOrData() {

    }

    @Override
    protected void onBindViewOrData() {
        // Binding has to come first, because every view field used below stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, fragmentRootView);


        // getArguments is dereferenced directly, so the fragment expects to be created through
        // newInstance.
        phoneNumber = getArguments().getString(phoneTag);
        from = getArguments().getString(fromTag);

        loginComFrom = getArguments().getString(loginComFromTag);


        // Two grey lines with the phone number in the provider's highlight colour: send-notice
        // part 1, number, line break, send-notice part 2.
        Spans spans = Spans.builder()
                .text(mFragmentActivity.getResources().getString(R.string.has_send_captcha_1))
                .color(mFragmentActivity.getResources().getColor(R.color.gray_999999))
                .text(phoneNumber)
                .color(mFragmentActivity.getResources().getColor(LoginUiUtils.getProvider().getHighLightTextColor()))
                .text("\n")
                .text(mFragmentActivity.getResources().getString(R.string.has_send_captcha_2))
                .color(mFragmentActivity.getResources().getColor(R.color.gray_999999))
                .build();
        tvHasSendCaptcha.setText(spans);


        // Every bind sends a fresh SMS request and, through getVerifyCode, registers the SMS
        // receiver.
        getVerifyCode(phoneNumber);

        // Index 0 is the first digit; the order here fixes how typed, pasted and received codes
        // are spread across the fields.
        inputViewMap = new ListenEditText[]{edtInput1, edtInput2, edtInput3, edtInput4};


        // Only the first field reports focus; the page path is chosen from the origin in the same
        // way as in the other reports.
        edtInput1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (LOGIN_COME_BIND_TEL.equals(loginComFrom)) {
                        Report.onClick("/page/banding_proving", "inputsms.click");
                    } else {
                        Report.onClick("/page/tel_login_proving", "inputsms.click");
                    }
                }
            }
        });

        inputListener();


        InputMethodManager imm = (InputMethodManager) mFragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Focuses the first field and asks for the soft keyboard; this is skipped if the input
        // method service is unavailable.
        if (imm != null) {
            edtInput1.requestFocus();
            imm.showSoftInput(edtInput1, 0);
        }

        showWay = LoginUiConfig.showWay;


        //从登录页面过来
        if (loginFrom.equals(from)) {


            // Entries are made visible and configured first; when showWay is "2" they are hidden
            // again just below.
            llOtherLoginWay.setVisibility(View.VISIBLE);

            //设置触摸效果
            tvOtherWay1.setOnTouchListener(new ViewClickEffectListener());
            tvOtherWay2.setOnTouchListener(new ViewClickEffectListener());

            // With showWay "1" the first entry uses login_wechat_1 and its _1 icon, otherwise the
            // _2 text and icon; the second entry keeps the same text and only changes its icon.
            setOtherLoginWay(tvOtherWay1,
                    mFragmentActivity.getResources().getString("1".equals(showWay) ? R.string.login_wechat_1 : R.string.login_wechat_2),
                    "1".equals(showWay) ? R.mipmap.account_icon_wechat_login_1 : R.mipmap.account_icon_wechat_login_2);
            setOtherLoginWay(tvOtherWay2,
                    mFragmentActivity.getResources().getString(R.string.login_user_pass_word),
                    "1".equals(showWay) ? R.mipmap.account_btn_secret_login_1 : R.mipmap.account_btn_secret_login_2);


            //showWay 为 2 时隐藏其他登录方式
            if ("2".equals(showWay)) {
                llOtherLoginWay.setVisibility(View.GONE);
            }
        } else {
            llOtherLoginWay.setVisibility(View.GONE);
        }


        // Runs after the fields are bound so the provider's underline drawable can be applied to
        // each one.
        customUI();

        if (LOGIN_COME_BIND_TEL.equals(loginComFrom)) {
            Report.onShow("/page/banding_proving", "banding_proving.show");
        } else {
            Report.onShow("/page/tel_login_proving", "tel_login_proving.show");
        }
    }

    /**
     * Puts the same provider-supplied drawable under all four fields, as the bottom compound
     * drawable.
     */
    private void customUI() {


        edtInput1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, LoginUiUtils.getProvider().getSmsCaptchaBottomLine());
        edtInput2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, LoginUiUtils.getProvider().getSmsCaptchaBottomLine());
        edtInput3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, LoginUiUtils.getProvider().getSmsCaptchaBottomLine());
        edtInput4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, LoginUiUtils.getProvider().getSmsCaptchaBottomLine());

    }


    /**
     * Clears isInputPicture so that a later picture-captcha dialog closed without success will
     * close this fragment. The receiver is registered before the request goes out, so an SMS that
     * arrives quickly is still caught; the empty string and 0 are passed as the request's last two
     * values.
     */
    private void getVerifyCode(String phone) {
        isInputPicture = false;

        listenOnSms();

        LoginKit.get().getSmsCaptcha(mFragmentActivity, phone, mUseWay, "", 0, new IRequestCallback<GeneralResponse<SmsCaptchaModel>>() {

            @Override
            public void onSuccess(GeneralResponse<SmsCaptchaModel> response) {

                // The persisted "key_get_code" counter, which defaults to 0, is incremented on
                // success and on failure alike, so it counts requests rather than delivered codes.
                int getCodeTime = (int) PreferenceUtil.getParam(
                        mFragmentActivity, "key_get_code", 0);
                getCodeTime++;
                PreferenceUtil.setParam(mFragmentActivity, "key_get_code",
                        getCodeTime);
                LoginUiUtils.showToast(mFragmentActivity, "验证码已发送");

                // After a successful send the first field gets focus, the keyboard is forced open,
                // and the 60-second resend lock begins.
                requestFocus(0);
                KeyboardUtil.openKeyboardByForce(mFragmentActivity);
                startCountDown();

            }

            @Override
            public void onFailed(Throwable throwable) {
                int getCodeTime = (int) PreferenceUtil.getParam(
                        mFragmentActivity, "key_get_code", 0);
                getCodeTime++;
                PreferenceUtil.setParam(mFragmentActivity, "key_get_code", getCodeTime);


                // The receiver is dropped on every failure; a later resend registers a new one
                // through listenOnSms.
                unregisterSmsReceiver();
                if (throwable instanceof LoginApiException) {
                    LoginApiException apiException = (LoginApiException) throwable;
                    // Invalid token: toast and log out. Picture captcha required: show
                    // GraphVerifyDialog, but only while the fragment is not being removed and the
                    // activity is not finishing. Any other API error shows its own toast, and
                    // non-API throwables show a generic connection toast.
                    if (apiException.code == AccountErrorCode.ERROR_INVALID_TOKEN) {
                        LoginUiUtils.showToast(mFragmentActivity, throwable);
                        LoginUiUtils.getService().onLogout(mFragmentActivity);
                    } else if (!isRemoving() && !mFragmentActivity.isFinishing() && apiException.code == AccountErrorCode.ERROR_SMS_NEED_IMG_CAPTCHA) {


                        if (LOGIN_COME_BIND_TEL.equals(loginComFrom)) {
                            Report.onShow("/page/banding_proving", "picture.show");
                        } else {
                            Report.onShow("/page/tel_login_proving", "picture.show");
                        }


                        GraphVerifyDialog dialog =
                                new GraphVerifyDialog(mFragmentActivity, phoneNumber, mUseWay, CaptchaFragment.this);
                        // If the dialog is closed before onQueriedSmsCode sets isInputPicture to
                        // true, the whole fragment is closed, because no code was sent.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!isInputPicture) {
                                    finish();
                                }
                            }
                        });
                        DialogManager.showDialog(mFragmentActivity, dialog);
                    } else {
                        LoginUiUtils.showToast(mFragmentActivity, throwable);
                    }
                } else {
                    LoginUiUtils.showToast(mFragmentActivity, "连接失败，请稍后重试");
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Registers only while no receiver is held; unregisterSmsReceiver sets the field back to null,
     * so the next request registers a fresh one. The filter asks for the SMS_RECEIVED broadcast
     * with the highest priority.
     */
    private void listenOnSms() {
        if (mSmsReceiver == null) {
            mSmsReceiver = new LoginSmsReceiver(new LoginSmsReceiver.ISMSListener() {
                @Override
                public void onSmsReceive(String verifyCode) {
                    // An empty code is ignored; a non-empty one fills the fields, shows a toast
                    // and stops listening, so each request autofills at most once.
                    if (!TextUtils.isEmpty(verifyCode)) {
                        setCaptcha(verifyCode);
                        LoginUiUtils.showToast(mFragmentActivity, "已为您自动填写验证码");
                        unregisterSmsReceiver();
                    }
                }
            });
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            filter.setPriority(Integer.MAX_VALUE);
            mFragmentActivity.registerReceiver(mSmsReceiver, filter);
        }
    }

    /**
     * Safe to call repeatedly: the null check and the reset to null stop a second unregister of
     * the same receiver.
     */
    private void unregisterSmsReceiver() {
        if (mSmsReceiver != null) {
            mFragmentActivity.unregisterReceiver(mSmsReceiver);
            mSmsReceiver = null;
        }
    }

    /**
     * Closes the keyboard, does nothing when the activity no longer exists, and otherwise removes
     * this fragment with commitAllowingStateLoss, so the removal does not throw after the activity
     * has saved its state.
     */
    public void finish() {

        KeyboardUtil.closeSoftKeyboard(edtInput1);


        if (!ActivityUtil.checkActivityExist(mFragmentActivity)) {
            return;
        }

        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

    }


    /**
     * GraphVerifyDialog calls this after sending the SMS itself; setting the flag first stops the
     * dismiss listener from closing the fragment.
     */
    @Override
    public void onQueriedSmsCode(int smsCaptchaId) {
        isInputPicture = true;
        startCountDown();
    }

    private String captchaNumber;

    /**
     * The first call creates a 60000 ms timer that ticks every 1000 ms; later calls start the same
     * timer again, beginning a new 60-second run.
     */
    private void startCountDown() {
        if (captchaTimer == null) {
            captchaTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {


                    // The remaining time is shown in whole seconds using integer division: 42300
                    // ms left shows "42s" between the two grey text parts.
                    Spans spans = Spans.builder()
                            .text(mFragmentActivity.getResources().getString(R.string.captcha_count_down_1))
                            .color(mFragmentActivity.getResources().getColor(R.color.gray_999999))
                            .text(String.format("%ss", (millisUntilFinished / 1000)))
                            .color(mFragmentActivity.getResources().getColor(LoginUiUtils.getProvider().getHighLightTextColor()))
                            .text(mFragmentActivity.getResources().getString(R.string.captcha_count_down_2))
                            .color(mFragmentActivity.getResources().getColor(R.color.gray_999999))
                            .build();
                    tvCountDown.setText(spans);
                }

                @Override
                public void onFinish() {

                    // onViewClicked compares the label text with send_again, so a resend is
                    // possible only after this runs.
                    tvCountDown.setText(mFragmentActivity.getResources().getString(R.string.send_again));
                    tvCountDown.setTextColor(mFragmentActivity.getResources().getColor(LoginUiUtils.getProvider().getHighLightTextColor()));

                }
            };
        }

        captchaTimer.start();

        KeyboardUtil.openKeyboardByForce(mFragmentActivity);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops onTick from updating a view that is being torn down; the
        // receiver, EventBus and clipboard registrations are released as well.
        super.onDestroy();
        if (captchaTimer != null) {
            captchaTimer.cancel();
            captchaTimer = null;
        }

        unregisterSmsReceiver();


        fragmentRootView = null;
        EventBus.getDefault().unregister(this);
        if (onPrimaryClipChangedListener != null) {
            manager.removePrimaryClipChangedListener(onPrimaryClipChangedListener);
        }

    }


    @OnClick({R2.id.tv_last_step, R2.id.tv_custom_service, R2.id.tv_count_down, R2.id.ll_phone_captcha, R2.id.tv_other_way_1, R2.id.tv_other_way_2})
    public void onViewClicked(View view) {
        // Rapid repeated clicks are dropped, as decided by ClickUtil, before any report or action
        // runs.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.tv_last_step) {

            if (LOGIN_COME_BIND_TEL.equals(loginComFrom)) {
                Report.onClick("/page/banding_proving", "back.click");
            } else {
                Report.onClick("/page/tel_login_proving", "back.click");
            }

            finish();

        } else if (i == R.id.tv_custom_service) {
            Report.onClick("/page/captcha_get", "help.click");
            LoginUiUtils.getService().toCustomerService(mFragmentActivity);

        } else if (i == R.id.tv_count_down) {

            if (LOGIN_COME_BIND_TEL.equals(loginComFrom)) {
                Report.onClick("/page/banding_proving", "resend.click");
            } else {
                Report.onClick("/page/tel_login_proving", "resend.click");
            }

            // During the countdown the label shows the remaining time, so this comparison fails
            // and the click is only reported; once the label reads send_again, a new request is
            // sent.
            String countDown = tvCountDown.getText().toString().trim();

            if (countDown.equals(mFragmentActivity.getResources().getString(R.string.send_again))) {
                getVerifyCode(phoneNumber);
            }
        } else if (i == R.id.tv_other_way_1) {
            // The first entry posts login way 2 and the second posts 1; both act only when the
            // fragment came from the login page, and both then close the fragment.
            if (loginFrom.equals(from)) {
                postCaptchaSwitchLoginWayEvent(2);
                finish();
            }
        } else if (i == R.id.tv_other_way_2) {
            if (loginFrom.equals(from)) {
                postCaptchaSwitchLoginWayEvent(1);

                finish();
            }
        }
    }


    /**
     * Listeners subscribed to CaptchaSwitchLoginWayEvent receive the chosen way number and switch
     * screens; this fragment only posts it.
     */
    private void postCaptchaSwitchLoginWayEvent(int loginWay) {
        CaptchaSwitchLoginWayEvent captchaSwitchLoginWayEvent = new CaptchaSwitchLoginWayEvent();
        captchaSwitchLoginWayEvent.loginWay = loginWay;
        EventBus.getDefault().post(captchaSwitchLoginWayEvent);
    }


    /**
     * Only the field at focusIndex gets focus, with the cursor placed after its trimmed text;
     * every other field loses focus. An index outside 0–3 leaves no field focused.
     */
    private void requestFocus(int focusIndex) {
        for (int i = 0; i < inputViewMap.length; i++) {
            EditText editText = inputViewMap[i];
            if (i == focusIndex) {
                editText.setFocusable(true);
                editText.requestFocus();
                editText.setFocusableInTouchMode(true);
                editText.setSelection(editText.getText().toString().trim().length());

            } else {
                editText.clearFocus();
            }
        }
    }

    /**
     * Takes the first character of each field in order and stops at the first empty one: fields
     * "1","2","","4" give "12". So the result reaches length 4 only when all fields are filled.
     */
    private String getCaptcha() {
        String captcha = "";
        for (int i = 0; i < inputViewMap.length; i++) {
            if (TextUtils.isEmpty(getText(inputViewMap[i]))) {
                break;
            }
            captcha += getText(inputViewMap[i]).substring(0, 1);
        }
        return captcha;
    }

    /**
     * Writes one character per field, up to four: "123456" fills 1, 2, 3, 4, while "12" fills only
     * the first two and leaves the rest unchanged. Each setText fires that field's TextWatcher, so
     * focus moves along and filling the last field delivers the code.
     */
    private void setCaptcha(String captcha) {
        if (TextUtils.isEmpty(captcha)) {
            return;
        }

        if (captcha.length() < 1) {
            return;
        }

        int inputLength = Math.min(captcha.length(), inputViewMap.length);

        for (int i = 0; i < inputLength; i++) {
            EditText editText = inputViewMap[i];
            editText.setText(captcha.substring(i, i + 1));
            editText.setSelection(editText.getText().toString().trim().length());
        }
    }

    /**
     * Clearing fires each TextWatcher with empty text, which returns early; focus then goes back
     * to the first field with the keyboard open.
     */
    private void cleanCaptcha() {
        for (int i = 0; i < inputViewMap.length; i++) {
            EditText editText = inputViewMap[i];
            editText.setText("");
        }
        requestFocus(0);

        KeyboardUtil.openKeyboardByForce(mFragmentActivity);
    }

    private String getText(EditText editText) {
        // Returns the trimmed text of the field, or "" when it is empty or only whitespace.
        return TextUtils.isEmpty(editText.getText().toString().trim()) ? "" : editText.getText().toString().trim();
    }


    /**
     * When set, the finished code goes here instead of being posted as a CaptchaInputEvent.
     */
    private CaptchaCallback codeCallback;

    public void setCodeCallback(CaptchaCallback codeCallback) {
        this.codeCallback = codeCallback;
    }

    public interface CaptchaCallback {
        void captchaCallback(String captcha);
    }


    private ClipboardManager manager;
    private ClipboardManager.OnPrimaryClipChangedListener onPrimaryClipChangedListener;

    /**
     * The manager stored here is also used by the paste handler in inputListener, so it has to be
     * set before any paste happens; onDestroy removes the listener added here.
     */
    private void registerClipEvents() {
        manager = (ClipboardManager) mFragmentActivity.getSystemService(Context.CLIPBOARD_SERVICE);


        onPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                if (manager.hasPrimaryClip() && manager.getPrimaryClip().getItemCount() > 0) {

                    CharSequence clip = manager.getPrimaryClip().getItemAt(0).getText();


                }
            }

        };
        manager.addPrimaryClipChangedListener(onPrimaryClipChangedListener);


    }

    /**
     * Matches the first run of four consecutive digits: "code 123456" gives "1234".
     */
    private Pattern pattern = Pattern.compile("\\d{4}");

    private void inputListener() {

        for (int i = 0; i < inputViewMap.length; i++) {
            final int finalIndex = i;
            ListenEditText editText = inputViewMap[i];

            editText.setClipCallback(new ListenEditText.IClipCallback() {
                @Override
                public void onCut(Object value) {

                }

                @Override
                public void onCopy(Object value) {


                }

                // Reads the text of the first clip item, treating a missing clip or missing text
                // as "", then replaces the clipboard with an empty plain-text clip. Only the first
                // four-digit match is used; with no match, setCaptcha gets "" and changes nothing.
                @Override
                public void onPaste(Object value) {

                    CharSequence clip = "";

                    if (manager != null && manager.getPrimaryClip() != null && manager.getPrimaryClip().getItemAt(0) != null && manager.getPrimaryClip().getItemAt(0).getText() != null) {
                        clip = manager.getPrimaryClip().getItemAt(0).getText();
                    }

                    manager.setPrimaryClip(ClipData.newPlainText(null, ""));

                    String captcha = "";


                    Matcher m = pattern.matcher(clip);
                    while (m.find()) {
                        captcha = m.group();
                        break;
                    }


                    setCaptcha(captcha);


                }

            });


            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                    // A single character moves focus to the next field, except in the last field.
                    // Typing in index 1 focuses index 2, and setCaptcha filling several fields
                    // moves focus along the same way.
                    if (s.length() == 1 && finalIndex < inputViewMap.length - 1) {
                        requestFocus(finalIndex + 1);

                    }
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }

                    // Checked on every non-empty change; getCaptcha has length 4 only when all
                    // fields are filled, so the code is delivered once per change that completes
                    // it.
                    if (getCaptcha().length() == inputViewMap.length) {
                        if (CaptchaFragment.this.codeCallback != null) {
                            CaptchaFragment.this.codeCallback.captchaCallback(getCaptcha());
                        } else {
                            CaptchaInputEvent captchaInputEvent = new CaptchaInputEvent();
                            captchaInputEvent.captcha = getCaptcha();
                            captchaInputEvent.phoneNumber = phoneNumber;
                            EventBus.getDefault().post(captchaInputEvent);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Delete key on the first field keeps focus there. On the second to fourth
                    // field, when that field is already empty, the previous field is cleared and
                    // focused, so repeated presses erase backwards. Returning false lets the
                    // normal delete handling still run.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (finalIndex > 3 || finalIndex < 1) {
                            requestFocus(0);
                        } else {
                            if (TextUtils.isEmpty(editText.getText().toString())) {
                                //移除上一个
                                ListenEditText previousEditT = inputViewMap[finalIndex - 1];
                                previousEditT.setText("");
                                requestFocus(finalIndex - 1);
                            }
                        }

                    }

                    return false;
                }
            });

        }
    }


    /**
     * 设置其他登录方式入口
     */
    private void setOtherLoginWay(TextView textView, String text, int imgCode) {
        // A null view is skipped. Bounds are set from the drawable's minimum size because
        // setCompoundDrawables uses the bounds it is given; the icon is placed above the text with
        // 6dp padding.
        if (textView != null) {


            textView.setText(text);

            Drawable drawable = textView.getContext().getResources().getDrawable(imgCode);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawablePadding(ScreenUtil.dp2px(textView.getContext(), 6));

            textView.setCompoundDrawables(null, drawable, null, null);
        }
    }


    /**
     * 是否关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputCapchaEvent(LoginErrorEvent loginErrorEvent) {

        // Handled on the main thread. Error code -125 and the two device-login codes close the
        // fragment; any other non-zero code clears the fields for a new entry; 0 is ignored.
        int errorCode = loginErrorEvent.errorCode;

        if (errorCode == -125 || AccountErrorCode.LOGIN_CODE_DEVICE_HAS_WEIXIN_LOG == errorCode || AccountErrorCode.LOGIN_CODE_DEVICE_HAS_PHONE_LOG == errorCode) {
            finish();
        } else if (errorCode != 0) {
            cleanCaptcha();
        }

    }


}
