/*
 * Base for dialogs that may appear on every page and sit at priority 1048577, level 5. buildReal
 * returns null, so asking one to show on a different context only logs a warning and the dialog is
 * not moved. fightOther decides what happens to a newly arriving dialog while this one holds the
 * screen.
 */
package com.norvarel.cydarex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.QKPageConfig;

/**
 * ForceDialog--封装强制的Dialog，强制的Dialog默认是不会被恢复的，供需要被强制的Dialog使用
 *
 */
public abstract class ForceDialog extends BaseDialog{

    public ForceDialog(@NonNull Context context) {
        super(context);
    }

    public ForceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ForceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        return true;
    }

    /**
     * 强制弹窗的优先级
     *
     * @return 1048577
     */
    @Override
    public int getPriority() {
        return 1048577;
    }

    /**
     * 强优先级的最低级别
     *
     * @return 5
     */
    @Override
    public int getPriorityLevel() {
        return 5;
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        return null;
    }

    @Override
    public void cancelReal() {
        cancel();
    }

    /**
     * 按news的优先级级别决定news取消、隐藏或显示。
     *
     * @param news 新的dialog
     * @return news为最高级别时返回1，否则返回2
     */
    @Override
    public int fightOther(DialogConstraintImp news) {
        int result = 2;
        // Exact class match: a second instance of the same dialog is cancelled whatever its level.
        if (news.getClass().equals(this.getClass())) {
            news.fightResult(3);
        } else {
            // For example, NetNoticeDialog reports level 1 and is cancelled, and a different
            // ForceDialog subclass at level 5 is hidden; levels not listed get no call and the
            // result stays 2.
            switch (news.getPriorityLevel()) {
                case 1:
                case 2:
                    // news 取消
                    news.fightResult(3);
                    break;
                case 3:
                case 4:
                case 5:
                    // news 隐藏
                    news.fightResult(1);
                    break;
                // Only a level of Integer.MAX_VALUE leaves news untouched and returns 1.
                case Integer.MAX_VALUE:
                    news.fightResult(2);
                    result = 1;
                    break;
                default:
                    break;
            }
        }
        return result;
    }
}
