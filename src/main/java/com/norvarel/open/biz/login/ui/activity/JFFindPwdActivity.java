/*
 * Lets a user reset a forgotten password by phone: they enter an 11-digit number, request an SMS
 * code, type the 4-digit code and a new password of at least six characters, then confirm.
 * getCaptcha validates the number, registers an SMS broadcast receiver and requests a code; on
 * success the returned captcha id is stored and a 60-second countdown starts, and if the server
 * demands an image check, GraphVerifyDialog supplies the id instead. confirm passes number, code,
 * new password and that stored id to modifyPassword, and on success loginWithNewPwd signs in and
 * hands the user model to the login service. The SMS receiver is removed when a code is
 * auto-filled, when the request fails, when the countdown ends, and in onStop.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ActivityUtil;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.RegexUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.base.LoginBaseActivity;
import com.norvarel.open.biz.login.ui.config.AccountErrorCode;
import com.norvarel.open.biz.login.ui.config.LoginHelper;
import com.norvarel.open.biz.login.ui.config.LoginUiConstants;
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
import java.util.HashMap;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class JFFindPwdActivity extends LoginBaseActivity implements CaptchaCountdownTimer.Listener {

    private static final String TAG = JFFindPwdActivity.class.getSimpleName();

    /**
     * Intent extra key written by start and read back in initWidgets.
     */
    private static final String TEL_KEY = "_tel_key";

    /**
     * Opens the screen with the number prefilled; a null or empty tel leaves the phone field
     * blank, since initWidgets copies only a non-empty value.
     */
    public static void start(Context context, String tel) {
        Intent starter = new Intent(context, JFFindPwdActivity.class);
        starter.putExtra(TEL_KEY, tel);
        context.startActivity(starter);
    }

    @BindView(R.id.edt_login_phone)
    ClearEditText edtFindPhone;
    @BindView(R.id.edt_find_new_pwd)
    ClearEditText edtFindNewPwd;
    @BindView(R.id.edt_find_captcha)
    ClearEditText edtFindCaptcha;
    @BindView(R.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @BindView(R.id.tv_show_pwd)
    TextView tvShowPwd;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.view_line_0)
    View viewLine0;
    @BindView(R.id.view_line_1)
    View viewLine1;
    @BindView(R.id.view_line_2)
    View viewLine2;

    /**
     * Created lazily by doAfterInit or startCountDown, so a countdown resumed when the page is
     * created and one started by a new request drive the same timer; both use the key
     * key_find_pwd_countdown_tel.
     */
    private CaptchaCountdownTimer captchaTimer;

    /**
     * Set from the intent in initWidgets, overwritten with the space-stripped field text by
     * getVerifyCode and findPassword; the success callback of modifyPassword reads it to log in.
     */
    private String tel;
    private LoginSmsReceiver mSmsReceiver;
    /**
     * Id returned with the SMS code, either by getSmsCaptcha or by the image dialog; confirm sends
     * it with the typed code, and it stays 0 until one of those succeeds.
     */
    private int mSmsCaptchaId;
    private GraphVerifyDialog graphVerification;
    private String pwd;
    /**
     * A colour resource id, used for focused underlines and the enabled captcha link.
     */
    protected int highLightColor;

    @Override
    public void doBeforeInit() {
        super.doBeforeInit();
        highLightColor = LoginUiUtils.getProvider().getHighLightTextColor();
        // A provider value of 0 means no custom colour, so the module's own colour resource is
        // used.
        if (highLightColor == 0) {
            highLightColor = R.color.login_light_color;
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_find_pwd;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // Only the phone and captcha fields get the number font; the password field keeps the
        // default typeface.
        edtFindPhone.setTypeface(Typeface.createFromAsset(App.get().getAssets(), "fonts/qtt_num_typeface.ttf"));
        edtFindCaptcha.setTypeface(Typeface.createFromAsset(App.get().getAssets(), "fonts/qtt_num_typeface.ttf"));
        Intent intent = getIntent();
        if (intent != null) {
            tel = intent.getStringExtra(TEL_KEY);
            if (!TextUtils.isEmpty(tel)) {
                edtFindPhone.setText(tel);
                // Moves the cursor to the end of the prefilled number.
                edtFindPhone.setSelection(edtFindPhone.length());
            }
        }
    }

    @OnTextChanged(value = R.id.edt_login_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPhoneTextChanged(CharSequence text) {
        // Applies phone formatting and scales the text between sizes 16 and 20 depending on the
        // content; the click handlers and setEnabled strip spaces before using the number.
        HolderUtil.usePhoneType(edtFindPhone, text);
        HolderUtil.changeTextSize(edtFindPhone, text, 16, 20);
    }

    @OnTextChanged(value = R.id.edt_find_captcha, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onCaptchaTextChanged(CharSequence text) {
        HolderUtil.changeTextSize(edtFindCaptcha, text, 16, 20);
    }

    @OnTextChanged(value = R.id.edt_find_new_pwd, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPwdTextChanged(CharSequence text) {
        HolderUtil.changeTextSize(edtFindNewPwd, text, 16, 20);
    }

    /**
     * Runs after any of the three fields changes, so both button states are recomputed from the
     * current text.
     */
    @OnTextChanged(value = {R.id.edt_login_phone, R.id.edt_find_captcha, R.id.edt_find_new_pwd},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        setEnabled();
    }

    @OnFocusChange({R.id.edt_login_phone, R.id.edt_find_captcha, R.id.edt_find_new_pwd})
    public void onFocusChange(View v, boolean isFocused) {
        // Each branch forwards the event to the ClearEditText's own handler, then colours its
        // underline: phone uses viewLine0, new password viewLine2, captcha viewLine1.
        if (v.getId() == R.id.edt_login_phone) {
            edtFindPhone.onFocusChange(v, isFocused);
            if (isFocused) {
                ReportUtil.inputReport("/login/findPwd", "phone");
                viewLine0.setBackgroundColor(getResources().getColor(highLightColor));
            } else {
                viewLine0.setBackgroundColor(getResources().getColor(R.color.login_line_color));
            }
        } else if (v.getId() == R.id.edt_find_new_pwd) {
            edtFindNewPwd.onFocusChange(v, isFocused);
            if (isFocused) {
                ReportUtil.inputReport("/login/findPwd", "captcha");
                viewLine2.setBackgroundColor(getResources().getColor(highLightColor));
            } else {
                viewLine2.setBackgroundColor(getResources().getColor(R.color.login_line_color));
            }
        } else if (v.getId() == R.id.edt_find_captcha) {
            edtFindCaptcha.onFocusChange(v, isFocused);
            if (isFocused) {
                ReportUtil.inputReport("/login/findPwd", "newPWD");
                viewLine1.setBackgroundColor(getResources().getColor(highLightColor));
            } else {
                viewLine1.setBackgroundColor(getResources().getColor(R.color.login_line_color));
            }
        }
    }

    /**
     * Worked example: "138 0013 8000" becomes 11 digits after removing spaces, enabling the
     * captcha link; confirm additionally needs a captcha of exactly 4 characters and a password of
     * at least 6, so a 5-character password keeps it disabled.
     */
    private void setEnabled() {
        String phone = edtFindPhone.getText().toString().replace(" ", "");
        if (phone.length() == 11) {
            tvGetCaptcha.setEnabled(true);
            tvGetCaptcha.setTextColor(getResources().getColor(highLightColor));
        } else {
            tvGetCaptcha.setEnabled(false);
            tvGetCaptcha.setTextColor(getResources().getColor(R.color.login_input_hint_color));
        }
        if (phone.length() == 11 && edtFindCaptcha.getText().length() == 4 && edtFindNewPwd.getText().length() >= 6) {
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setEnabled(false);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void doAfterInit() {
        // One-element array used as an out-parameter: CaptchaUtil fills in the remaining
        // milliseconds when a countdown from an earlier page instance is still running.
        long[] leftTimeMillis = new long[1];
        if (CaptchaUtil.isCountingDownWhenPageCreate(this, "key_find_pwd_countdown_tel", leftTimeMillis)) {
            if (captchaTimer == null){
                captchaTimer = new CaptchaCountdownTimer(this, tvGetCaptcha, "key_find_pwd_countdown_tel", this);
            }
            // Resumes with the remaining time, passing false where a fresh request in
            // startCountDown passes true.
            captchaTimer.start(leftTimeMillis[0], false);
        }
        // Posting delays opening the keyboard until the view is processed; the null check covers
        // the bound field being gone by the time the runnable runs.
        edtFindPhone.post(new Runnable() {
            @Override
            public void run() {
                if (edtFindPhone != null) {
                    KeyboardUtil.openSoftKeyboard(edtFindPhone);
                }
            }
        });
        customUI();
        ReportUtil.report("/login/findPwd", "view_page");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Report.onShow("/page/change_code", "change_code.show");
    }

    //自定义UI
    private void customUI() {
        // 0 means no custom cursor; otherwise reflection writes the private TextView field
        // mCursorDrawableRes on all three fields, and any failure, such as the field not existing
        // on the running platform, is swallowed and the default cursor stays.
        int cursor = LoginUiUtils.getProvider().getEditCursor();
        if (cursor != 0) {
            try {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(edtFindPhone, cursor);
                f.set(edtFindCaptcha, cursor);
                f.set(edtFindNewPwd, cursor);
            } catch (Exception ignored) {

            }
        }
        int btnBackground = LoginUiUtils.getProvider().getLoginButtonBackground();
        if (btnBackground != 0) {
            btnConfirm.setBackgroundResource(btnBackground);
        }
    }

    /**
     * Returns true only for a non-empty number that passes RegexUtil.isMobileNO; each rejection
     * shows its own toast.
     */
    private boolean checkTelephone(String tel) {
        if (TextUtils.isEmpty(tel)) {
            LoginUiUtils.showToast(this, "手机号不能为空");
            return false;
        } else {
            if (!RegexUtil.isMobileNO(tel)) {
                LoginUiUtils.showToast(this, "您输入的手机号不正确");
                return false;
            }
            return true;
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tv_get_captcha)
    public void getCaptcha(View view) {
        Report.onClick("/page/change_code", "getsms.click");
        ReportUtil.report("/login/findPwd", "get_captcha_click");
        String phone = edtFindPhone.getText().toString().replace(" ", "");
        if (checkTelephone(phone)) {
            // The receiver is registered before the request is sent, so an SMS arriving right
            // after the server replies can still be caught.
            listenOnSms();
            getVerifyCode(phone);
        }
    }

    private void startCountDown() {
        if (captchaTimer == null) captchaTimer = new CaptchaCountdownTimer(this, tvGetCaptcha, "key_find_pwd_countdown_tel", this);
        // 60000 ms gives a 60-second countdown; an existing timer is reused rather than replaced.
        captchaTimer.start(60000L, true);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tv_show_pwd)
    public void togglePwdVisibility(View view) {
        ReportUtil.report("/login/findPwd", "show_pwd_click");
        // The selection is saved because swapping the transformation method can move the cursor;
        // it is restored only when there is text and both indices are non-negative.
        int selectBegin = edtFindNewPwd.getSelectionStart();
        int selectEnd = edtFindNewPwd.getSelectionEnd();
        // The label text is the only state: "显示密码" (show password) means the password is currently
        // masked, so this branch unmasks it and flips the label.
        if ("显示密码".equals(tvShowPwd.getText().toString())) {
            Report.onClick("/page/change_code", "showcode.click");
            edtFindNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            tvShowPwd.setText("隐藏密码");
        } else {
            Report.onClick("/page/change_code", "hidecode.click");
            edtFindNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            tvShowPwd.setText("显示密码");
        }
        CharSequence text = edtFindNewPwd.getText();
        if (text != null && text.length() > 0 && selectBegin >= 0 && selectEnd >= 0) {
            edtFindNewPwd.setSelection(selectBegin, selectEnd);
        }
        if (!edtFindNewPwd.hasFocusable()) {
            edtFindNewPwd.requestFocus();
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_confirm)
    public void confirm(View view) {
        ReportUtil.report("/login/findPwd", "login_click");
        Report.onClick("/page/change_code", "confirm.click");
        String phone = edtFindPhone.getText().toString().replace(" ", "");
        if (checkTelephone(phone)) {
            String captcha = edtFindCaptcha.getText().toString();
            if (TextUtils.isEmpty(captcha)) {
                LoginUiUtils.showToast(this, "验证码不能为空");
            } else {
                String pwd = edtFindNewPwd.getText().toString();
                if (LoginUiUtils.checkPwdValid(this, pwd, true)) {
                    findPassword(phone, captcha, pwd);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here means the receiver is not kept while the screen is stopped; a new
        // code request registers it again.
        unregisterSmsReceiver();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the timer stops updating tvGetCaptcha once the
        // activity is torn down.
        if (captchaTimer != null) captchaTimer.cancel();
        super.onDestroy();
    }

    private void getVerifyCode(final String tel) {
        this.tel = tel;
        LoginKit.get().getSmsCaptcha(this, tel, LoginUiConstants.CAPTCHA_USE_WAY_FIND_PWD, "", 0, new IRequestCallback<GeneralResponse<SmsCaptchaModel>>() {
            @Override
            public void onSuccess(GeneralResponse<SmsCaptchaModel> response) {
                SmsCaptchaModel smsCaptchaModel = response.data;
                // The id must be kept, because findPassword sends it with the typed code.
                mSmsCaptchaId = smsCaptchaModel.id;
                LoginUiUtils.showToast(JFFindPwdActivity.this, "验证码已发送");
                startCountDown();
                moveInputFocusToSmsLine();
            }

            @Override
            public void onFailed(Throwable exception) {
                // No SMS is expected after a failure, so listening stops.
                unregisterSmsReceiver();
                if (exception instanceof LoginApiException) {
                    LoginApiException apiException = (LoginApiException) exception;
                    // This error code asks for an image check first; the dialog is shown only
                    // while the inherited isShow flag is true, and its callback repeats the
                    // success path: store the id, start the countdown, focus the captcha field.
                    if (apiException.code == AccountErrorCode.ERROR_SMS_NEED_IMG_CAPTCHA) {
                        if(isShow){
                            Report.onShow("/page/change_code", "picture.show");
                            graphVerification = new GraphVerifyDialog(JFFindPwdActivity.this, tel, LoginUiConstants.CAPTCHA_USE_WAY_FIND_PWD,
                                    new GraphVerifyDialog.Listener() {
                                        @Override
                                        public void onQueriedSmsCode(int smsCaptchaId) {
                                            mSmsCaptchaId = smsCaptchaId;
                                            startCountDown();
                                            moveInputFocusToSmsLine();
                                        }
                                    });
                            DialogManager.showDialog(JFFindPwdActivity.this, graphVerification);
                        }
                    } else {
                        // Other API errors show the exception's message; non-API failures fall
                        // through to the generic "connection failed, try later" toast.
                        LoginUiUtils.showToast(JFFindPwdActivity.this, apiException);
                    }
                } else {
                    LoginUiUtils.showToast(JFFindPwdActivity.this, "连接失败，请稍后重试");
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void findPassword(final String tel, String code, final String pwd) {
        this.tel = tel;
        this.pwd = pwd;
        LoginKit.get().modifyPassword(this, tel, pwd, null, code, mSmsCaptchaId, new IRequestCallback<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
                LoginUiUtils.showToast(JFFindPwdActivity.this, "密码修改成功");
                // Reads the tel field, which this method set just before the request.
                loginWithNewPwd(JFFindPwdActivity.this.tel, pwd);
            }

            @Override
            public void onFailed(Throwable exception) {
                ReportUtil.loginFailReport("/login/findPwd", "修改密码失败");
                if (exception instanceof LoginApiException) {
                    LoginUiUtils.showToast(JFFindPwdActivity.this, exception);
                } else {
                    LoginUiUtils.showToast(JFFindPwdActivity.this, "连接失败，请稍后重试");
                }
                // Clearing the captcha asks for a fresh code, and through afterTextChanged it also
                // disables the confirm button.
                if (edtFindCaptcha != null) {
                    edtFindCaptcha.setText("");
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void listenOnSms() {
        // At most one receiver exists at a time; it is created only while the activity still
        // exists and the captcha field is bound.
        if (mSmsReceiver == null) {
            if (ActivityUtil.checkActivityExist(this)) {
                if (edtFindCaptcha != null) {
                    // The first non-empty code fills the captcha field, which re-runs setEnabled
                    // through the text watcher, and then stops listening.
                    mSmsReceiver = new LoginSmsReceiver(verifyCode -> {
                        if (!TextUtils.isEmpty(verifyCode)) {
                            edtFindCaptcha.setText(verifyCode);
                            LoginUiUtils.showToast(this, "已为您自动填写验证码");
                            unregisterSmsReceiver();
                        }
                    });
                    IntentFilter filter = new IntentFilter();
                    // The platform's incoming-SMS broadcast action.
                    filter.addAction("android.provider.Telephony.SMS_RECEIVED");
                    registerReceiver(mSmsReceiver, filter);
                }
            }
        }
    }

    private void loginWithNewPwd(final String tel, String pwd) {
        LoginKit.get().loginByPassword(this, tel, pwd, new IRequestCallback<GeneralResponse<UserModel>>() {
            @Override
            public void onSuccess(GeneralResponse<UserModel> response) {
                UserModel userModel = response.data;
                ReportUtil.report("/login/findPwd", "login_success");
                // Way 1 is used as the index into LOGIN_WAY_NAME here and in the failure path.
                onLoginSuccess(userModel, 1);
            }

            @Override
            public void onFailed(Throwable exception) {
                ReportUtil.loginFailReport("/login/findPwd", "用新密码登录失败");
                onLoginFailed(exception, tel, 1);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Updates the stored user first, then reports the member id and login way name through
     * changeValueMap, then notifies the login service.
     */
    private void onLoginSuccess(UserModel userModel, int way) {
        LoginUiUtils.getService().updateUserInfo(this, userModel);
        HashMap<String, Object> report = new HashMap<>(16);
        report.put("member_id", userModel.getMemberId());
        report.put("action",LoginUiConstants.LOGIN_WAY_NAME[way]);
        InnoMain.changeValueMap(report);
        LoginUiUtils.getService().onLogin(this, LoginUiConstants.LOGIN_WAY_NAME[way]);
    }

    /**
     * Offline: only a generic toast. Online: API and login errors show their own message, others
     * the generic one, and handleLoginError runs only when checkTokenValid returns true and the
     * error is a LoginApiException.
     */
    private void onLoginFailed(Throwable exception, final String tel, int way) {
        boolean networkConnected = NetworkUtil.isNetworkConnected(this
                .getApplicationContext());
        if (!networkConnected) {
            LoginUiUtils.showToast(this, "连接失败，请稍后重试");
        } else {
            if (exception instanceof LoginApiException || exception instanceof LoginErrorException) {
                LoginUiUtils.showToast(JFFindPwdActivity.this, exception);
            } else {
                LoginUiUtils.showToast(JFFindPwdActivity.this, "连接失败，请稍后重试");
            }
            if (LoginHelper.checkTokenValid(JFFindPwdActivity.this, exception)) {
                if (exception instanceof LoginApiException) {
                    handleLoginError(exception, tel);
                }
            }
        }
    }

    /**
     * Re-checks connectivity; when online it calls the onLoginError hook and closes the keyboard
     * using the activity's content view.
     */
    private void handleLoginError(Throwable exception, final String tel) {
        boolean networkConnected = NetworkUtil.isNetworkConnected(this
                .getApplicationContext());
        if (!networkConnected) {
            LoginUiUtils.showToast(this, "网络尚未连接");
        } else {
            onLoginError();
            KeyboardUtil.closeSoftKeyboard(findViewById(android.R.id.content));
        }
    }

    private void moveInputFocusToSmsLine() {
        // Skips the request when the captcha field already has focus.
        if (edtFindCaptcha != null && !edtFindCaptcha.hasFocus()) {
            edtFindCaptcha.requestFocus();
        }
    }

    public void finishCurrent() {
        finish();
    }

    /**
     * Empty hook here; subclasses can override it to react when handleLoginError runs while
     * online.
     */
    public void onLoginError() {

    }

    @Override
    public void onSmsCaptchaCountdownFinish() {
        unregisterSmsReceiver();
    }

    private void unregisterSmsReceiver() {
        // Nulling the reference lets listenOnSms register a new receiver, and keeps repeated calls
        // from onStop, the countdown and the callbacks from unregistering the same receiver twice,
        // which Android rejects with an exception.
        if (mSmsReceiver != null) {
            unregisterReceiver(mSmsReceiver);
            mSmsReceiver = null;
        }
    }
}
