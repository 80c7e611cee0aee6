/*
 * A numeric EditText capped at four characters that reports each text change to an
 * OnPasswordChangedListener, and reports the finished code once the text reaches four characters.
 * The shorter constructors chain down to the three-argument one, which sets the input type, length
 * filter and text watcher, so every construction path gets them.
 */
package com.norvarel.open.biz.login.ui.widget.roundPwdView;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图形验证码输入框：输入满 4 位即回调 onInputFinish
 */
public class RoundPwdView extends AppCompatEditText {

    private static final int PASSWORD_LENGTH = 4;

    private OnPasswordChangedListener onPasswordChangedListener;

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    public RoundPwdView(Context context) {
        this(context, null);
    }

    public RoundPwdView(Context context, AttributeSet attrs) {
        // Passes the platform editTextStyle attribute so the view keeps the standard EditText
        // styling when no style is given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RoundPwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter keeps the text at most PASSWORD_LENGTH long, so the equality check in
        // the watcher marks the moment the text becomes full.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, changes are ignored; a listener set later hears only about
                // changes made after that.
                if (onPasswordChangedListener == null) {
                    return;
                }
                String psw = s.toString();
                onPasswordChangedListener.onTextChanged(psw);
                // Example: typing 1, 2, 3, 4 gives four onTextChanged calls and one onInputFinish
                // with 1234; deleting a digit and typing another fires onInputFinish again.
                if (psw.length() == PASSWORD_LENGTH) {
                    onPasswordChangedListener.onInputFinish(psw);
                }
            }
        });
    }

    public void setPasswordVisibility(boolean visible) {
        // A null transformation shows the digits as typed, while the password transformation masks
        // them.
        setTransformationMethod(visible ? null : PasswordTransformationMethod.getInstance());
    }

    public void setOuterClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        onPasswordChangedListener = listener;
    }

    public void clearPassword() {
        // This also goes through the text watcher, so the listener gets onTextChanged with an
        // empty string.
        setText("");
    }
}
