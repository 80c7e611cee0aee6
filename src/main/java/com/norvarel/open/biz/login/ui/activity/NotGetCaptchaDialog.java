/*
 * Builds a dialog that shows a tip and a single button that closes it; the provider can override
 * the button background and the tip text, and the one-argument constructor applies the AlphaDialog
 * theme.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.base.LoginForceDialog;
import com.norvarel.open.biz.login.ui.util.LoginUiUtils;

public class NotGetCaptchaDialog extends LoginForceDialog {

    TextView tvTips;

    Button btnConfirm;

    public NotGetCaptchaDialog(Context context) {
        this(context, R.style.AlphaDialog);
    }

    public NotGetCaptchaDialog(Context context, int theme) {
        super(context, theme);
        // An empty ColorDrawable is transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        // The layout must be set first, or the lookups below return null.
        setContentView(R.layout.dialog_not_get_captcha);
        tvTips = findViewById(R.id.tv_tips);
        btnConfirm = findViewById(R.id.btn_confirm);

        int btnBackground = LoginUiUtils.getProvider().getLoginButtonBackground();
        // Zero means no resource was given, so the layout's button background stays.
        if (btnBackground != 0) {
            btnConfirm.setBackgroundResource(btnBackground);
        }

        String tips = LoginUiUtils.getProvider().getNoCaptchaTip();
        // A null or empty tip keeps the layout's text.
        if (tips != null && !tips.equals("")) {
            tvTips.setText(tips);
        }

        btnConfirm.setOnClickListener(v -> {
            dismiss();
        });
    }
}
