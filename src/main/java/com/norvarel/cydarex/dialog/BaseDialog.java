/*
 * Shared base for managed dialogs that the popup manager can show, hide, cancel or move to another
 * Activity. Dismiss notification is split in two: the framework holds mRealDismissListener, which
 * first calls the listener set through setOnDismissListener and then each listener the manager
 * registered through addOnDismissListener. showReal either shows this dialog when the context
 * matches or swaps in a copy from buildReal, and buildNews hands that copy the same listeners.
 * fightResult applies the outcome that another dialog's fightOther chose for this one.
 */
package com.norvarel.cydarex.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.DialogManager;
import com.norvarel.cydarex.report.SensorsAnalytics;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog extends AbsReportDialog implements DialogConstraintImp, SensorsAnalytics.SensorsFlow {

    /**
     * Compared by reference in showReal and cast to Activity when manager listeners fire, so it
     * must be an Activity whenever such listeners are registered.
     */
    public Context mContext;
    protected DialogInterface.OnDismissListener mOutDismissListener;
    /**
     * True until the first show; show clears it and hide sets it, while dismiss and cancel leave
     * it unchanged.
     */
    private boolean isHide = true;
    public BaseDialogCallBack baseDialogCallBack;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    private List<DialogConstraintImp.OnDismissListener> mManagerDismissListeners;

    /**
     * 添加dialog消失监听，该方法只允许内部调用，供业务dialog使用时不会覆盖。<br>
     * 业务dialog可通过setOnDismissListener()方法添加自己的监听
     */
    @Override
    public void addOnDismissListener(@Nullable DialogConstraintImp.OnDismissListener listener) {
        if (mManagerDismissListeners == null) {
            mManagerDismissListeners = new ArrayList<>();
        }
        if (!mManagerDismissListeners.contains(listener)) {
            mManagerDismissListeners.add(listener);
        }
        // Routes through the override below so the framework gets mRealDismissListener even when
        // no outside listener was ever set; without it, manager listeners would never fire.
        setOnDismissListener(mOutDismissListener);
    }

    @Override
    public void removeCusDismissListener(@Nullable DialogConstraintImp.OnDismissListener dismissListener) {
        if (mManagerDismissListeners != null) {
            mManagerDismissListeners.remove(dismissListener);
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // Passing null clears only the outside listener; manager listeners keep firing.
        super.setOnDismissListener(mRealDismissListener);
        mOutDismissListener = listener;
    }

    @Override
    public void hide() {
        super.hide();
        isHide = true;
    }

    @Override
    public boolean isHide() {
        return isHide;
    }

    protected DialogInterface.OnDismissListener mRealDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // 外部添加的监听
            if (mOutDismissListener != null) {
                mOutDismissListener.onDismiss(dialog);
            }
            // manager添加的监听
            if (mManagerDismissListeners != null && !mManagerDismissListeners.isEmpty() && dialog instanceof DialogConstraintImp) {
                for (int i = 0; i < mManagerDismissListeners.size(); i++) {
                    mManagerDismissListeners.get(i).onDismiss(((Activity) mContext), ((DialogConstraintImp) dialog));
                }
            }
        }
    };

    @Override
    public void showReal(Context context) {
        // Reference equality: an equal but distinct Context goes down the rebuild path.
        if (context == mContext) {
            show();
        } else {
            // A null copy, as ForceDialog and NetNoticeDialog return, leaves this dialog
            // registered and unshown for the new context.
            DialogConstraintImp newsOne = buildReal(context);
            if (newsOne == null) {
                Logger.w("************build news one failed************");
                return;
            }
            DialogManager.getInstance().removeDialog(this);
            DialogManager.showDialog((Activity) context, newsOne);
        }
    }

    @Override
    public void cancelReal() {
        cancel();
    }

    protected void sensorsConfirmClick() {
    }

    protected void sensorsCancelClick() {
    }

    protected void buildNews(BaseDialog newsOne) {
        // The list object itself is shared, so listeners added or removed later on either dialog
        // affect both.
        newsOne.mManagerDismissListeners = mManagerDismissListeners;
        if (mOutDismissListener != null) {
            newsOne.setOnDismissListener(mOutDismissListener);
        }
    }

    @Override
    @Deprecated
    public void show() {
        // Cleared before super.show(), so isHide reads false even if the show throws and the
        // exception is swallowed.
        isHide = false;
        try {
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
    public void fightResult(int resultState) {
        // 3：取消，1：隐藏
        if (resultState == 3) {
            if (isShowing()) {
                cancel();
            }
        } else if (resultState == 1) {
            if (isShowing()) {
                hide();
            }
        }
    }

    public void setBaseDialogCallBack(BaseDialogCallBack baseDialogCallBack) {
        this.baseDialogCallBack = baseDialogCallBack;
    }

    public interface BaseDialogCallBack {
        void confirm();

        void cancel();
    }

}
