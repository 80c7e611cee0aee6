/*
 * Base class for forced dialogs that the dialog manager ranks above ordinary ones. Each instance
 * reports a fixed priority and level 5, always allows itself to be shown, and returns no copy from
 * buildReal, so showReal for another activity only logs a warning. fightOther sets how it treats a
 * competing dialog, based on the other dialog's class and priority level.
 */
package com.norvarel.open.biz.login.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.QKPageConfig;

/**
 * 强制弹窗基类
 */

public abstract class LoginForceDialog extends LoginBaseDialog {
    
    
    public LoginForceDialog(@NonNull Context context) {
        super(context);
    }
    
    
    public LoginForceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    
    
    public LoginForceDialog(@NonNull Context context, boolean cancelable,
                            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    @Override
    public void cancelReal() {
        cancel();
    }
    
    @Override
    public DialogConstraintImp buildReal(Context activity) {
        return null;
    }
    
    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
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
    
    /**
     * Example: a dialog at level 4 receives fightResult(1), which in LoginBaseDialog hides it if
     * it is showing. Levels 1 and 2 receive 3, and Integer.MAX_VALUE receives 2 and makes this
     * method return 1. Any other level is left untouched. Every path except Integer.MAX_VALUE
     * returns 2.
     */
    @Override
    public int fightOther(DialogConstraintImp other) {
        //确保同类弹窗已经移除
        if (other.getClass().equals(getClass())) {
            other.fightResult(3);
            return 2;
        } else {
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
        return 2;
    }
}
