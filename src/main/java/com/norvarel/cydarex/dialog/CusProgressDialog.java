/*
 * Presents a progress dialog that the rest of the app can treat as a ForceDialog. Every instance
 * owns an inner ProgressDialog, and the showing, dismissing, cancelling, text and listener calls
 * are all forwarded to it. The static show overloads build and configure an instance, then hand it
 * to DialogManager. Because it is the inner dialog that appears on screen, its dismiss event is
 * relayed back so that it reports this wrapper.
 */
package com.norvarel.cydarex.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norvarel.cydarex.pop.DialogManager;

public class CusProgressDialog extends ForceDialog {
    private ProgressDialog progressDialog;
    /**
     * The inner ProgressDialog fires this listener, which passes CusProgressDialog.this to the
     * inherited mRealDismissListener so callers see the wrapper rather than the hidden
     * ProgressDialog.
     */
    private DialogInterface.OnDismissListener mCusDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            mRealDismissListener.onDismiss(CusProgressDialog.this);
        }
    };

    /**
     * 构建一个进度条dialog
     *
     * @param context context
     * @return dialog
     */
    public static CusProgressDialog show(Context context, CharSequence title, CharSequence message) {
        // With only title and message given, the dialog is determinate, not cancelable, and has no
        // cancel listener.
        return show(context, title, message, false);
    }

    public static CusProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }

    public static CusProgressDialog show(Context context, CharSequence title, CharSequence message,
                                         boolean indeterminate, boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }

    public static CusProgressDialog show(Context context, CharSequence title,
                                         CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CusProgressDialog dialog = new CusProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        // The cancel listener goes straight onto the inner dialog, since this class does not
        // forward setOnCancelListener.
        dialog.progressDialog.setOnCancelListener(cancelListener);
        // The context is cast to Activity, so passing any other kind of Context throws a
        // ClassCastException here.
        DialogManager.showDialog((Activity) context, dialog);
        return dialog;
    }

    public CusProgressDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * The wrapper and the inner dialog get the same theme, and a themeResId of 0 selects the
     * platform's default dialog theme.
     */
    public CusProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        progressDialog = new ProgressDialog(context, themeResId);
    }

    public void setIndeterminate(boolean indeterminate) {
        progressDialog.setIndeterminate(indeterminate);
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        progressDialog.setOnKeyListener(onKeyListener);
    }

    @Override
    public void setTitle(CharSequence title) {
        progressDialog.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        progressDialog.setMessage(message);
    }

    @Override
    public void show() {
        progressDialog.show();
    }

    @Override
    public void cancel() {
        progressDialog.cancel();
    }

    @Override
    public void dismiss() {
        progressDialog.dismiss();
    }

    @Override
    public void hide() {
        // Unlike the other overrides, hide also reaches the base dialog, so both windows are
        // hidden.
        super.hide();
        progressDialog.hide();
    }

    @Override
    public boolean isShowing() {
        return progressDialog.isShowing();
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // 由内部的ProgressDialog转发消失回调
        progressDialog.setOnDismissListener(mCusDismissListener);
        // The caller's listener is only stored, while the inner dialog always gets
        // mCusDismissListener as its relay.
        mOutDismissListener = listener;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        progressDialog.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void setCancelable(boolean flag) {
        progressDialog.setCancelable(flag);
    }

    @Override
    protected void sensorsCancelClick() {
        super.sensorsCancelClick();
    }

    @Override
    protected void sensorsConfirmClick() {
        super.sensorsConfirmClick();
    }

    @Override
    public String sensorsFlowName() {
        return "";
    }

    @Override
    public String sensorsFlowTargetUrl() {
        return "";
    }
}
