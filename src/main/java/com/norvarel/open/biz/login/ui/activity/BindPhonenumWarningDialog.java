/*
 * Shows a warning dialog from its layout with a confirm button and a close control, and touching
 * outside does not cancel it. Confirm first notifies the baseDialogCallBack inherited from
 * LoginForceDialog and then dismisses the dialog. Close only dismisses it. Only the
 * single-argument constructor calls initView, so the other constructors leave the content unset
 * until initView is called.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.base.LoginForceDialog;

public class BindPhonenumWarningDialog extends LoginForceDialog{

    public BindPhonenumWarningDialog(@NonNull Context context) {
        super(context, R.style.AlphaDialog);
        initView();
    }

    public BindPhonenumWarningDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.AlphaDialog);
    }

    public BindPhonenumWarningDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void initView() {
        // A ColorDrawable made with no arguments is transparent, so the window's default frame is
        // replaced and only the layout's own shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setContentView(R.layout.account_dialog_bind_phonenumber);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The callback is optional, so a missing one still lets the dialog close.
              if(null != baseDialogCallBack){
                  baseDialogCallBack.confirm();
              }
              dismiss();
            }
        });
        findViewById(R.id.dismiss_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
