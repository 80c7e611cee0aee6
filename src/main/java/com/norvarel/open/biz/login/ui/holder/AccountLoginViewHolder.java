/*
 * Drives the phone-and-password login page: init styles the fields, the confirm button is enabled
 * only for an 11-character phone and a password of at least six characters, and valid credentials
 * go to the OnLoginClickListener. Views and the click, focus and text callbacks are wired by
 * AccountLoginViewHolder_ViewBinding. Clicks and some focus changes send reports keyed by page.
 * isShow, the colour and text overrides and the listener are inherited from V2BaseLoginViewHolder.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.RegexUtil;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.R2;
import com.norvarel.open.biz.login.ui.activity.JFFindPwdActivity;
import com.norvarel.open.biz.login.ui.config.LoginSpKeys;
import com.norvarel.open.biz.login.ui.config.LoginUiConstants;
import com.norvarel.open.biz.login.ui.util.HolderUtil;
import com.norvarel.open.biz.login.ui.util.ReportUtil;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;

import java.lang.reflect.Field;
import java.net.URLEncoder;

public class AccountLoginViewHolder extends V2BaseLoginViewHolder {

    @BindView(R2.id.edt_login_phone)
    ClearEditText edtLoginPhone;
    @BindView(R2.id.edt_login_pwd)
    ClearEditText edtLoginPwd;
    @BindView(R2.id.tv_to_phone_login)
    TextView tvToPhoneLogin;
    @BindView(R2.id.btn_confirm)
    Button btnConfirm;
    @BindView(R2.id.tv_show_pwd)
    TextView tvShowPwd;
    @BindView(R2.id.login_title)
    TextView loginTitle;

    @BindView(R2.id.view_line_1)
    View viewLine1;
    @BindView(R2.id.view_line_2)
    View viewLine2;


    /**
     * Initial enabled state applied to the confirm button in init; nothing in this class changes
     * it.
     */
    private boolean isEnabled = false;

    {
        // Page key passed to every ReportUtil call in this holder.
        page = "/login/account";
    }

    public AccountLoginViewHolder(Context context, View view, OnLoginClickListener onLoginClickListener) {
        CreateViewHolder(context, view, onLoginClickListener);
    }

    @Override
    public void init() {
        super.init();
        customUI();
        HolderUtil.setProtocol(tvProtocol, LoginUiConstants.LOGIN_WAY_NAME_ACCOUNT);
        //change Text
        HolderUtil.changeTextSize(edtLoginPhone, 16, 20);

        HolderUtil.changeTextSize(edtLoginPwd, 16, 20);

        HolderUtil.usePhoneType(edtLoginPhone);
        // The typeface is loaded from assets on every init and applied to the phone field only.
        Typeface face = Typeface.createFromAsset(App.get().getAssets(), "fonts/qtt_num_typeface.ttf");
        edtLoginPhone.setTypeface(face);
        // Starts disabled; afterTextChanged re-evaluates the button once either field's text
        // changes.
        btnConfirm.setEnabled(isEnabled);

    }

    @OnTextChanged(value = {R2.id.edt_login_pwd, R2.id.edt_login_phone}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        setEnabled();

    }

    private void customUI() {
        if (btnBackground != 0) {
            btnConfirm.setBackgroundResource(btnBackground);
        }
        if (editCursor != 0) {
            // no public API for the cursor drawable, set it through reflection
            try {
                // Any failure is swallowed, so the default cursor stays in place.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(edtLoginPhone, editCursor);
                f.set(edtLoginPwd, editCursor);
            } catch (Exception ignored) {
            }
        }
        if (hasBackGround) loginTitle.setVisibility(View.GONE);
        if (accountLoginText != 0) btnConfirm.setText(accountLoginText);

    }

    /**
     * Does nothing while isShow is false, leaving the button as it was. Example: phone 138 1234
     * 5678 strips to 11 characters, so a six-character password enables the button, while a
     * five-character password or a 10-digit phone disables it. Only lengths are checked here; the
     * number format is checked later in loginByAccount.
     */
    private void setEnabled() {
        if (isShow) {
            String tel = edtLoginPhone.getText().toString().replace(" ", "");
            String pwd = edtLoginPwd.getText().toString();
            if (tel.length() == 11 && pwd.length() >= 6) {
                btnConfirm.setEnabled(true);
            } else {
                btnConfirm.setEnabled(false);
            }
        }
    }

    @Override
    public void selected() {
        super.selected();
        // The stored count chooses the mode: above 1 the helper gets true; otherwise it gets false
        // and the phone field drops focus.
        int selectNum = PreferenceUtil.getInt(context, LoginSpKeys.KEY_SELECT_NUM);
        HolderUtil.autoEditPhoneNumber(context, edtLoginPhone, selectNum > 1);
        if (selectNum <= 1) edtLoginPhone.clearFocus();
    }

    @OnClick(R2.id.find_pwd)
    public void toFindPwd() {
        ReportUtil.report(page, "find_pwd_click");
        String tel = edtLoginPhone.getText().toString().replace(" ", "");
        // Only a number passing RegexUtil.isMobileNO is forwarded, URL-encoded; anything else,
        // including empty input, sends an empty string.
        JFFindPwdActivity.start(context, URLEncoder.encode(RegexUtil.isMobileNO(tel) ? tel : ""));
    }

    @OnClick(R2.id.btn_confirm)
    public void loginByAccount(View view) {
        // The report fires before the double-click check, so rapid repeat taps are still reported.
        ReportUtil.report(page, "login_click");
        if (!ClickUtil.isFastDoubleClick(view.getId())) {
            String tel = edtLoginPhone.getText().toString().replace(" ", "");
            if (RegexUtil.isMobileNO(tel)) {
                String pwd = edtLoginPwd.getText().toString();
                // The number is saved to preferences before the listener runs, so it persists even
                // if the login request then fails.
                PreferenceUtil.setParam(context, LoginSpKeys.KEY_TELEPHONE, tel);
                if (onLoginClickListener != null) onLoginClickListener.onLoginInAccount(tel, pwd);
                edtLoginPwd.requestFocus();
                KeyboardUtil.openSoftKeyboard(edtLoginPwd);
            }
        }
    }

    @OnFocusChange(value = {R2.id.edt_login_phone, R2.id.edt_login_pwd})
    public void focusChange(View view, boolean hasFocus) {
        // Each field forwards the change to its own ClearEditText handler, then tints its
        // underline with highLightColor while focused and login_line_color otherwise. The phone
        // field reports on gaining focus, the password field on losing it.
        if (view.getId() == R.id.edt_login_pwd) {
            edtLoginPwd.onFocusChange(view, hasFocus);
            if (hasFocus) {
                viewLine2.setBackgroundColor(context.getResources().getColor(highLightColor));
            } else {
                ReportUtil.inputReport(page, "pwd");
                viewLine2.setBackgroundColor(context.getResources().getColor(R.color.login_line_color));
            }
        } else if (view.getId() == R.id.edt_login_phone) {
            edtLoginPhone.onFocusChange(view, hasFocus);
            if (hasFocus) {

                ReportUtil.inputReport(page, "phone");
                viewLine1.setBackgroundColor(context.getResources().getColor(highLightColor));
            } else {
                viewLine1.setBackgroundColor(context.getResources().getColor(R.color.login_line_color));
            }
        }
    }

    @OnClick(R2.id.tv_to_phone_login)
    public void toPhoneLogin() {
        ReportUtil.report(page, "to_phone_login");
        // Switches to LOGIN_WAY_PHONE_NUMBER (0) through the listener; does nothing when no
        // listener is set.
        if (onLoginClickListener != null)
            onLoginClickListener.onChangeLoginWay(LoginUiConstants.LOGIN_WAY_PHONE_NUMBER);
    }

    @OnClick(R2.id.tv_show_pwd)
    public void trigger() {
        ReportUtil.report(page, "show_pwd_click");
        // The selection is captured before the transformation change so it can be put back below.
        int index = edtLoginPwd.getSelectionStart();
        int index0 = edtLoginPwd.getSelectionEnd();
        // The label decides the direction: when it reads as the show label the password becomes
        // visible and the label flips, otherwise the password is masked again.
        if ("显示密码".equals(tvShowPwd.getText().toString())) {
            edtLoginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Size is 14sp when empty and 18sp otherwise, the same in both branches.
            if (TextUtils.isEmpty(edtLoginPwd.getText().toString())) {
                edtLoginPwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            } else {
                edtLoginPwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

            }
            tvShowPwd.setText("隐藏密码");
        } else {
            edtLoginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            if (TextUtils.isEmpty(edtLoginPwd.getText().toString())) {
                edtLoginPwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            } else {
                edtLoginPwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            }
            tvShowPwd.setText("显示密码");
        }

        Editable etext = edtLoginPwd.getText();

        // restore the selection lost by switching the transformation method
        if (etext != null && etext.length() > 0 && index >= 0 && index0 >= 0)
            edtLoginPwd.setSelection(index, index0);

        if (!edtLoginPwd.hasFocusable()) {
            edtLoginPwd.requestFocus();
        }
    }
}
