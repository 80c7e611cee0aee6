/*
 * Base dialog that takes part in a dialog manager through DialogConstraintImp. It installs one
 * internal dismiss listener on the platform dialog, which forwards first to the caller's listener
 * and then to each listener the manager registered. showReal either shows the dialog when the
 * given context is its own, or asks the subclass for a copy built for the other activity and hands
 * that copy to DialogManager. fightResult applies the manager's decision: code 1 hides a showing
 * dialog and code 3 cancels it.
 */
package com.norvarel.open.biz.login.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.DialogManager;

import java.util.ArrayList;
import java.util.List;

public abstract class LoginBaseDialog extends Dialog implements DialogConstraintImp {
    
    private List<DialogConstraintImp.OnDismissListener> mManagerDismissListeners;
    
    public Context mContext;
    
    protected DialogInterface.OnDismissListener mOutDismissListener;
    
    private boolean isHide = true;
    
    /**
     * Forwards to the caller's listener, then to every manager listener, passing mContext cast to
     * Activity, so the context must be an Activity whenever manager listeners are present.
     */
    protected DialogInterface.OnDismissListener mRealDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mOutDismissListener != null) {
                mOutDismissListener.onDismiss(dialog);
            }
            if (mManagerDismissListeners == null || mManagerDismissListeners.isEmpty()) return;
            if (dialog instanceof DialogConstraintImp) {
                for (int i = 0; i < mManagerDismissListeners.size(); i++) {
                    mManagerDismissListeners.get(i).onDismiss((Activity) mContext, (DialogConstraintImp) dialog);
                }
            }
        }
    };
    
    
    public LoginBaseDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }
    
    
    public LoginBaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }
    
    
    public LoginBaseDialog(@NonNull Context context, boolean cancelable,
                           @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }
    
    @Override
    public void addOnDismissListener(@Nullable DialogConstraintImp.OnDismissListener onManagerDismissListener) {
        // The list is created lazily, and a listener already present by equals is not added a
        // second time.
        if (mManagerDismissListeners == null) {
            mManagerDismissListeners = new ArrayList<>();
        }
        if (!mManagerDismissListeners.contains(onManagerDismissListener)) {
            mManagerDismissListeners.add(onManagerDismissListener);
        }
        // Calls the setter below, which installs mRealDismissListener on the platform dialog even
        // when no caller listener was set, while keeping the current caller listener.
        setOnDismissListener(mOutDismissListener);
    }
    
    @Override
    public void removeCusDismissListener(@Nullable DialogConstraintImp.OnDismissListener onManagerDismissListener) {
        if (mManagerDismissListeners != null) {
            mManagerDismissListeners.remove(onManagerDismissListener);
        }
    }
    
    /**
     * The platform dialog always receives the wrapper; the caller's listener is only stored and is
     * reached through that wrapper.
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) {
        super.setOnDismissListener(mRealDismissListener);
        mOutDismissListener = onDismissListener;
    }
    
    @Override
    public void hide() {
        super.hide();
        // isHide starts as true and is cleared only by show, so dismiss and cancel leave it
        // unchanged.
        isHide = true;
    }
    
    @Override
    public boolean isHide() {
        return isHide;
    }
    
    @Override
    public void showReal(Context activity) {
        // Identity comparison: only the exact context the dialog was built with is shown directly.
        if (activity == mContext) {
            show();
        } else {
            // A null result from buildReal leaves this dialog where it is and only logs a warning.
            DialogConstraintImp newsOne = buildReal(activity);
            if (newsOne == null) {
                Logger.w("************build news one failed************");
            } else {
                // This instance is removed from the manager before the copy is shown on the other
                // activity.
                DialogManager.getInstance().removeDialog(this);
                DialogManager.showDialog((Activity) activity, newsOne);
            }
        }
    }
    
    @Override
    public void cancelReal() {
        cancel();
    }
    
    protected void buildNews(LoginBaseDialog newsOne) {
        // The copy shares the same listener list instance, so listeners added to either dialog
        // afterwards reach both.
        newsOne.mManagerDismissListeners = mManagerDismissListeners;
        if (mOutDismissListener != null) {
            newsOne.setOnDismissListener(mOutDismissListener);
        }
    }
    
    
    @Override
    @Deprecated
    public void show() {
        // Cleared before the try block, so isHide reads false even if super.show throws.
        isHide = false;
        try {
            // Any exception from super.show is printed and swallowed, so callers receive no error.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void fightResult(int result) {
        // Codes other than 1 and 3 do nothing, and neither action runs unless the dialog is
        // currently showing.
        switch (result) {
            case 1:
                if (isShowing()) {
                    hide();
                }
                break;
            case 3:
                if (isShowing()) {
                    cancel();
                }
                break;
        }
    }
    
    public BaseDialogCallBack baseDialogCallBack;
    
    public void setBaseDialogCallBack(BaseDialogCallBack baseDialogCallBack) {
        this.baseDialogCallBack = baseDialogCallBack;
    }
    
    public interface BaseDialogCallBack {
        
        void cancel();
        
        void confirm();
    }
}
