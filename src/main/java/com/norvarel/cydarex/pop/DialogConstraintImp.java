/*
 * Sets out what a dialog must offer so a central manager can queue and show it. A dialog gives a
 * priority for ordering. Through fightOther it decides whether to hide, show or cancel against the
 * dialog on screen, and it hears the outcome through fightResult. checkCanShow filters by the
 * page's TargetView, and showReal and cancelReal do the actual display. buildReal recreates the
 * dialog for a new Context, and dismiss listeners report when it goes away.
 */
package com.norvarel.cydarex.pop;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 弹框约束：由{@link DialogManager}统一调度的弹框需实现此接口
 */
public interface DialogConstraintImp {

    /**
     * 战斗结果：1 隐藏(入栈等待)，2 显示，3 取消
     */
    @IntDef({1, 2, 3})
    @Retention(RetentionPolicy.SOURCE)
    @interface FightState {
    }

    /**
     * 弹框消失回调，供manager使用
     */
    interface OnDismissListener {
        void onDismiss(Activity activity, DialogConstraintImp dialog);
    }

    /**
     * 入栈优先级，越大越靠前
     */
    int getPriority();

    /**
     * 优先级级别
     */
    int getPriorityLevel();

    /**
     * 与当前显示的弹框战斗
     *
     * @param other 当前显示的弹框
     * @return 战斗结果 {@link FightState}
     */
    @FightState
    int fightOther(DialogConstraintImp other);

    /**
     * 战斗结果回调
     */
    void fightResult(@FightState int result);

    /**
     * 是否可以在该页面显示
     */
    boolean checkCanShow(QKPageConfig.TargetView targetView);

    void showReal(Context context);

    void cancelReal();

    /**
     * 页面切换后在新页面重新构建
     */
    DialogConstraintImp buildReal(Context context);

    boolean isHide();

    void addOnDismissListener(@Nullable OnDismissListener listener);

    void removeCusDismissListener(@Nullable OnDismissListener listener);
}
