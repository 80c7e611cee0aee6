/*
 * Shows a modal confirmation dialog with an icon, a title and a message. Each of its two buttons
 * reports to the optional baseDialogCallBack inherited from LoginForceDialog and then dismisses
 * the dialog. Views are looked up once in the constructor, so the chainable setters work any time
 * after construction, e.g. new ChangeBindDialog(ctx).setIcon(id).setContent(text).
 */
package com.norvarel.open.biz.login.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.base.LoginForceDialog;

/**
 * 更换/解除绑定确认弹窗：图标、标题、内容，取消与确定
 */
public class ChangeBindDialog extends LoginForceDialog {

    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvContent;

    public ChangeBindDialog(@NonNull Context context) {
        super(context, R.style.AlphaDialog);
        // A ColorDrawable created with no color is transparent, so only the layout's own
        // background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setContentView(R.layout.account_dialog_change_bind);
        // Taps outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        ivIcon = findViewById(R.id.iv_icon);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; with none set, the button only dismisses the dialog.
                if (null != baseDialogCallBack) {
                    baseDialogCallBack.cancel();
                }
                dismiss();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != baseDialogCallBack) {
                    baseDialogCallBack.confirm();
                }
                dismiss();
            }
        });
    }

    public ChangeBindDialog setIcon(int resId) {
        ivIcon.setImageResource(resId);
        return this;
    }

    public ChangeBindDialog setChangeBindTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public ChangeBindDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }
}
