/*
 * Drives a screen where a logged-in user types a phone number, requests an SMS code and binds the
 * number to the account. doBeforeInit reads the launch extras and preferences that doAfterInit
 * later needs to prefill the field, show or hide the service link and show the forced-bind tip.
 * The captcha button validates the number, stores it in telPhone and pushes a new CaptchaFragment.
 * When that fragment returns a code, bindTel sends token, number and code to the server. On
 * success it updates the cached user, sets RESULT_OK, closes the page and, if a callback code was
 * passed, notifies LoginUiKit.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.DeviceUtil;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.RegexUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.ILoginCallback;
import com.norvarel.open.biz.login.ui.LoginUiKit;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.R2;
import com.norvarel.open.biz.login.ui.base.LoginBaseActivity;
import com.norvarel.open.biz.login.ui.config.AccountErrorCode;
import com.norvarel.open.biz.login.ui.config.LoginUiConstants;
import com.norvarel.open.biz.login.ui.event.LoginFinishEvent;
import com.norvarel.open.biz.login.ui.report.Report;
import com.norvarel.open.biz.login.ui.util.LoginUiUtils;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;
import com.norvarel.open.biz.login.ui.widget.click.IconClickView70Percent;

import org.greenrobot.eventbus.EventBus;

/**
 * description :绑定手机号
 */
public class JFBindTelActivity extends LoginBaseActivity {


    /**
     * 强制绑定手机号码 配合绑定码使用
     */
    public static final int REQUEST_FORCE_BIND_PHONENUM = 10014;
    @BindView(R2.id.ll_phone)
    ClearEditText mLlPhone;
    @BindView(R2.id.tv_get_captcha)
    Button mTvGetCaptcha;
    @BindView(R2.id.tv_custom_service)
    TextView mTvCustomService;
    @BindView(R2.id.tv_tips_bind_tel)
    TextView tvTips;
    /**
     * Taken from the "key_login_warning" preference; when empty the customer-service link is made
     * invisible instead of shown.
     */
    private String customServiceText;
    /**
     * Set only after checkTel passes, and bindTel reads it, so the server gets the number the
     * captcha was requested for even if the field is edited afterwards.
     */
    private String telPhone;
    /**
     * Stays -1 when no "callback_code" extra was given, and bindTel then skips the LoginUiKit
     * callback.
     */
    private int backcode;
    private String wxCode;
    /**
     * Read only by checkJump.
     */
    private String judge;
    /**
     * At most one instance is kept; each new captcha request replaces it.
     */
    private CaptchaFragment captchaFragment;
    private FragmentManager fragmentManager;
    /**
     * Number used to prefill the input, preferring the saved telephone over the one read from the
     * device.
     */
    private String mReadUserTelIfCan;
    private String webCallback;
    private boolean isFromWeb;
    private ILoginCallback callback;
    private String errorMsg;
    private int errorCode;
    private BindTelephoneDialog bindTelephoneDialog;

    /**
     * Starts without a callback code, so backcode becomes -1 and no LoginUiKit callback follows a
     * successful bind.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, JFBindTelActivity.class);
        context.startActivity(starter);
    }

    /**
     * The code is handed back through LoginUiKit.get().callback once binding succeeds.
     */
    public static void start(Context context, int code) {
        Intent starter = new Intent(context, JFBindTelActivity.class);
        starter.putExtra("callback_code", code);
        context.startActivity(starter);
    }

    @OnClick(R2.id.iv_close)
    public void closePage(View view) {
        finish();
    }

    @Override
    public void doBeforeInit() {
        super.doBeforeInit();
        Intent intent = getIntent();
        backcode = intent.getIntExtra("callback_code", -1);
        wxCode = intent.getStringExtra("wechat_code");
        judge = intent.getStringExtra("key_login_judge");
        webCallback = intent.getStringExtra("KEY_WEB_NEED_TOKEN_CALLBACK");
        isFromWeb = intent.getBooleanExtra("key_is_from_web", false);
        // getParam returns Object; the "" default makes a missing key behave like an empty warning
        // text.
        customServiceText = (String) PreferenceUtil.getParam(this, "key_login_warning", "");
        // Defaults to 0, so the forced-bind tip appears only when the caller passes the matching
        // error code.
        errorCode = intent.getIntExtra("key_force_bind_tel_code", 0);
        errorMsg = intent.getStringExtra("key_force_bind_tel_msg");
    }

    @Override
    public int getLayoutView() {
        return R.layout.account_activity_bind_phone;
    }

    @Override
    public void setListener() {
        mLlPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled from 11 characters upward, but checkTel still checks the
                // format on tap. The report fires only at exactly 11, e.g. on typing the 11th
                // digit but not the 12th.
                mTvGetCaptcha.setEnabled(s.length() >= 11);
                if (s.length() == 11) {
                    Report.onEvent("/page/banding_page", "inputtel.done", "done");
                }
            }
        });
        mLlPhone.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear(String editString) {
                Report.onClick("/page/banding_page", "clear.click");
            }

            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    Report.onClick("/page/banding_page", "inputtel.click");
                }
            }
        });
    }

    /**
     * 初始化相关数据与界面等
     */
    @Override
    public void doAfterInit() {
        String userPhoneNumber = DeviceUtil.getUserPhoneNumber(this);
        mReadUserTelIfCan = (String) PreferenceUtil.getParam(this, "key_telephone", "");
        // The device number is only a fallback; a saved non-empty telephone always wins.
        if (TextUtils.isEmpty(mReadUserTelIfCan) && !TextUtils.isEmpty(userPhoneNumber)) {
            mReadUserTelIfCan = userPhoneNumber;
        }
        // Hint stays at 16 while the field is empty; any entered text is shown at 24.
        changeTextSize(mLlPhone, 16, 24);
        if (!TextUtils.isEmpty(customServiceText)) {
            mTvCustomService.setText(customServiceText);
            // Both texts are the same, so pressing only changes the color.
            setPressState(mTvCustomService, customServiceText, customServiceText);
        } else {
            mTvCustomService.setVisibility(View.INVISIBLE);
        }
        // Must run after mReadUserTelIfCan is resolved. setText fires the watchers added in
        // setListener and changeTextSize, so a prefilled 11-digit number enables the button,
        // switches to the larger size and sends the inputtel.done report.
        helpUserWriteTel(mLlPhone);
        //强制绑定手机号时显示提示
        if (AccountErrorCode.LOGIN_CODE_WECHAT_BIND_TEL_LIMIT == errorCode) {
            // An empty or missing message falls back to the tips_bind_tel string.
            tvTips.setText(TextUtils.isEmpty(errorMsg) ? getString(R.string.tips_bind_tel) : errorMsg);
            tvTips.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.GONE);
        }
        customUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Report.onShow("/page/banding_page", "banding_page.show");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void customUI() {
        mTvGetCaptcha.setBackgroundResource(LoginUiUtils.getProvider().getLoginButtonBackground());
        mTvGetCaptcha.setTextColor(ContextCompat.getColor(mTvGetCaptcha.getContext(),
                LoginUiUtils.getProvider().getLoginButtonTextColor()));
    }

    @OnClick(R2.id.tv_custom_service)
    public void jumpCustomService() {
        LoginUiUtils.getService().toCustomerService(this);
    }

    @OnClick(R2.id.tv_get_captcha)
    public void getSmsCaptcha(View view) {
        // Ignores a tap that follows the previous one too quickly, so one press cannot push two
        // captcha fragments.
        if (!ClickUtil.isFastDoubleClick()) {
            if (!NetworkUtil.isNetworkConnected(this)) {
                LoginUiUtils.showToast(this, "网络尚未连接");
            }
            Report.onClick("/page/banding_page", "getsms.click");

            String tel = mLlPhone.getText().toString();
            if (checkTel(tel, true)) {
                telPhone = tel;
                // The fragment manager is fetched lazily on first use and reused afterwards.
                if (fragmentManager == null) {
                    fragmentManager = getSupportFragmentManager();
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Removing the old fragment in the same transaction that adds the new one keeps
                // only the newest captcha screen attached after repeated requests.
                if (captchaFragment != null) {
                    fragmentTransaction.remove(captchaFragment);
                    captchaFragment = null;
                }
                captchaFragment = CaptchaFragment.newInstance(telPhone, "BindTel");
                captchaFragment.setUseWay(LoginUiConstants.CAPTCHA_USE_WAY_BIND_PHONE);
                // The fragment is closed before binding starts, so the bind result toasts appear
                // over this screen.
                captchaFragment.setCodeCallback(captcha -> {
                    captchaFragment.finish();
                    bindTel(captcha);
                });
                // addToBackStack lets Back pop the captcha screen. commitAllowingStateLoss lets
                // the commit go through even after the activity state has been saved, at the cost
                // of the transaction being lost on restore.
                fragmentTransaction.add(R.id.lc_activity_frame, captchaFragment).addToBackStack(null).commitAllowingStateLoss();
            }
        }
    }


    /**
     * 向服务器发送绑定手机号信息
     *
     * @param captcha 短信验证码
     */
    private void bindTel(String captcha) {
        // The token comes from the current user's info, so this call depends on a logged-in user
        // being present.
        LoginKit.get().bindPhone(this, LoginUiUtils.getService().getUserInfo().getToken(), telPhone, 0, captcha, new IRequestCallback<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
                LoginUiUtils.showToast(getApplicationContext(), "绑定成功");
                UserModel user = LoginUiUtils.getService().getUserInfo();
                // Updating the cached user marks it bound with the new number, so later reads see
                // the bound state without another server request.
                user.setIsbindTel(1);
                user.setTelephone(telPhone);
                LoginUiUtils.getService().updateUserInfo(JFBindTelActivity.this, user);
                setResult(RESULT_OK);
                finish();
                // The callback runs after finish() is requested and only when a code was supplied
                // at launch.
                if (backcode != -1) {
                    LoginUiKit.get().callback(backcode, "");
                }

            }

            @Override
            public void onCancel() {

            }

            // An invalid-token error also logs the user out, and the error toast is still shown.
            // Any other failure type gets a generic connection message.
            @Override
            public void onFailed(Throwable throwable) {
                if (throwable instanceof LoginApiException) {
                    LoginApiException apiException = ((LoginApiException) throwable);
                    if (apiException.code == AccountErrorCode.ERROR_INVALID_TOKEN) {
                        LoginUiUtils.getService().onLogout(JFBindTelActivity.this);
                    }
                    LoginUiUtils.showToast(JFBindTelActivity.this, throwable);
                } else {
                    LoginUiUtils.showToast(JFBindTelActivity.this, "连接失败，请稍后重试");
                }
            }
        });
    }
    /**
     * 校验手机号是否为空且格式正确
     */
    private boolean checkTel(String tel, boolean prompt) {
        // Empty input is rejected before the regex check. prompt only controls whether a toast
        // explains the rejection.
        boolean checkSuccess = false;
        if (TextUtils.isEmpty(tel)) {
            if (prompt) {
                LoginUiUtils.showToast(this, "手机号不能为空");
            }
        } else if (!RegexUtil.isMobileNO(tel)) {
            if (prompt) {
                LoginUiUtils.showToast(this, "您输入的手机号不正确");
            }
        } else {
            checkSuccess = true;
        }
        return checkSuccess;
    }

    /**
     * Returns false only when judge contains the literal text "key_login_judge"; a null or empty
     * judge yields true.
     */
    public boolean checkJump() {
        if (TextUtils.isEmpty(judge)) {
            return true;
        }
        if (judge.contains("key_login_judge")) {
            return false;
        }
        return true;
    }


    /**
     * Posts a LoginFinishEvent on the default EventBus before finishing this page.
     */
    public void finishCurrent() {
        EventBus.getDefault().post(new LoginFinishEvent());
        finish();
    }


    /**
     * 改变字体大小
     *
     * @param editText 输入框
     * @param hintTextSize 默认显示为hint文案提示
     * @param normalTextSize 手机号输入之后正常字体大小
     */
    private void changeTextSize(final EditText editText, final int hintTextSize, final int normalTextSize) {
        // beforeTextChanged resets to the hint size on every edit, then onTextChanged picks the
        // final size. Deleting the last character leaves 16, and typing one digit gives 24.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editText.setTextSize(hintTextSize);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    editText.setTextSize(hintTextSize);
                } else {
                    editText.setTextSize(normalTextSize);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setPressState(TextView tv, final String resNomral, final String resPressed) {
        // The system touch slop is passed to pointInView as a margin, so a finger drifting
        // slightly outside the view still counts as inside.
        final int slop = ViewConfiguration.get(tv.getContext())
                .getScaledTouchSlop();
        tv.setOnTouchListener((v, event) -> {
            int action = MotionEventCompat.getActionMasked(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    tv.setText(resPressed);
                    tv.setTextColor(getResources().getColor(R.color.grey_login_clicked));
                    break;
                case MotionEvent.ACTION_UP:
                    tv.setText(resNomral);
                    tv.setTextColor(getResources().getColor(R.color.gray_999999));
                    break;
                case MotionEvent.ACTION_MOVE:
                    Rect r = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    // Once the finger moves beyond the view plus slop, the normal look is restored
                    // even though no ACTION_UP has arrived yet.
                    if (!IconClickView70Percent.pointInView(event.getX(), event.getY(), slop, r)) {
                        tv.setText(resNomral);
                        tv.setTextColor(getResources().getColor(R.color.gray_999999));
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs and jumpCustomService receives the tap.
            return false;
        });
    }

    /**
     * Fills the field only when a number is known and puts the cursor after the last digit so the
     * user can edit from the end.
     */
    private void helpUserWriteTel(ClearEditText editText) {
        if (!TextUtils.isEmpty(mReadUserTelIfCan)) {
            editText.setText(mReadUserTelIfCan);
            CharSequence charSequence = editText.getText();
            if (charSequence != null && charSequence.length() > 0) {
                editText.setSelection(charSequence.length());
            }
        }
    }


}
