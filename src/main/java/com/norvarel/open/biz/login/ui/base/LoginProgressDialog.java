/*
 * Wraps a platform ProgressDialog in a login dialog type so that the spinner is queued through
 * DialogManager instead of being shown directly. The static show overloads fill in defaults and
 * pass down to the six-argument form. That form builds the wrapper, copies title, message,
 * indeterminate and cancelable onto the inner dialog, and hands the wrapper to DialogManager.
 * Display, cancel and dismiss calls are forwarded to the inner ProgressDialog, and dismiss events
 * are rerouted so that listeners receive the wrapper. fightOther ranks this dialog against another
 * queued dialog by class and priority level.
 */
package com.norvarel.open.biz.login.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.DialogManager;
import com.norvarel.cydarex.pop.QKPageConfig;

public class LoginProgressDialog extends LoginBaseDialog {
    
    /**
     * Inner platform dialog that does the drawing; it is created in the constructor with the same
     * theme, and most overrides delegate to it.
     */
    private ProgressDialog progressDialog;
    
    public static LoginProgressDialog show(Context context, CharSequence title,
                                           CharSequence message) {
        return show(context, title, message, false);
    }
    
    public static LoginProgressDialog show(Context context, CharSequence title,
                                           CharSequence message, boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }
    
    public static LoginProgressDialog show(Context context, CharSequence title,
                                           CharSequence message, boolean indeterminate,
                                           boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }
    
    /**
     * The context must be an Activity because it is cast before being given to DialogManager; the
     * returned wrapper lets callers dismiss it later.
     */
    public static LoginProgressDialog show(Context context, CharSequence title,
                                           CharSequence message, boolean indeterminate,
                                           boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        LoginProgressDialog dialog = new LoginProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        // Set straight on the inner dialog because the wrapper has no cancel-listener override;
        // the shorter overloads pass null, which leaves no callback.
        dialog.progressDialog.setOnCancelListener(cancelListener);
        DialogManager.showDialog((Activity) context, dialog);
        return dialog;
    }
    
    public LoginProgressDialog(@NonNull Context context) {
        this(context, 0);
    }
    
    /**
     * The one-argument constructor passes theme 0, which reaches both the base dialog and the
     * inner ProgressDialog.
     */
    public LoginProgressDialog(@NonNull Context context, int themeResId) {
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
        // Hides both the wrapper's own dialog and the inner one.
        super.hide();
        progressDialog.hide();
    }
    
    @Override
    public boolean isShowing() {
        return progressDialog.isShowing();
    }
    
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) {
        // The inner dialog always gets mCusDismissListener; the caller's listener is only stored
        // in mOutDismissListener and is not attached to the inner dialog.
        progressDialog.setOnDismissListener(mCusDismissListener);
        mOutDismissListener = onDismissListener;
    }
    
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        progressDialog.setCanceledOnTouchOutside(cancel);
    }
    
    @Override
    public void setCancelable(boolean flag) {
        progressDialog.setCancelable(flag);
    }
    
    private DialogInterface.OnDismissListener mCusDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Forwards the inner dialog's dismiss to mRealDismissListener, passing this wrapper
            // rather than the ProgressDialog.
            mRealDismissListener.onDismiss(LoginProgressDialog.this);
        }
    };
    
    @Override
    public void cancelReal() {
        // Goes through the overridden cancel, so it cancels the inner dialog.
        cancel();
    }
    
    @Override
    public DialogConstraintImp buildReal(Context activity) {
        return null;
    }
    
    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        // Always true, so this check never blocks the dialog for any target view.
        return true;
    }
    
    @Override
    public int getPriority() {
        return 1048577;
    }
    
    @Override
    public int getPriorityLevel() {
        return 5;
    }
    
    @Override
    public int fightOther(DialogConstraintImp other) {
        //确保同类弹窗已经移除
        if (other.getClass().equals(getClass())) {
            // Another instance of this same class is always sent result 3, and this method then
            // returns 2.
            other.fightResult(3);
            return 2;
        } else {
            // For other classes, the other dialog's level picks the result. Levels 1 or 2 get 3,
            // and levels 3 to 5 get 1. Integer.MAX_VALUE gets 2, and this method returns 1. Any
            // other level is sent nothing. For example, a level 4 dialog is sent 1, and 2 is
            // returned.
            int otherLevel = other.getPriorityLevel();
            switch (otherLevel) {
                case 1:
                case 2:
                    other.fightResult(3);
                    break;
                case 3:
                case 4:
                case 5:
                    other.fightResult(1);
                    break;
                case Integer.MAX_VALUE:
                    other.fightResult(2);
                    return 1;
                default:
                    break;
            }
        }
        // Every path except the Integer.MAX_VALUE case ends here with 2.
        return 2;
    }
}
