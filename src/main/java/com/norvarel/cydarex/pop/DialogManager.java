/*
 * Keeps one shared queue of pop-up dialogs, sorted by priority, and decides which of them may
 * appear on the current page. New dialogs enter through showDialog. If nothing is visible, a new
 * dialog is queued straight away. Otherwise the newcomer's fightOther result against the visible
 * one decides whether it is shown, only queued or dropped. A shared dismiss listener and
 * onPageChange move the queue forward. Two static flags can stop display or flush the queue. The
 * flush records class names that are refused from then on.
 */
package com.norvarel.cydarex.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ThreadUtil;
import com.norvarel.cydarex.pop.model.BoxLocationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹框管理：
 * 1、判断优先级(主要是战斗类)
 * 2、限制弹框显示条件
 */
public class DialogManager {

    /**
     * 保存 弹窗显示app接口参数 到本地
     */
    private static final String KEY_DIALOG_SHOW_CONFIG = "key_dialog_show_config";
    /**
     * Volatile because a worker thread writes it (the constructor load and the save path) while
     * callers read it from other threads.
     */
    private volatile BoxLocationModel boxLocationModel;
    /**
     * Holds both showing and waiting dialogs in descending priority, so index 0 is the highest
     * priority; entries are inserted only through addDialog.
     */
    private List<DialogConstraintImp> dialogList = new ArrayList<>();
    /**
     * Canonical class names that showDialog refuses; entries are only ever added here, and the
     * same name can appear more than once.
     */
    private List<String> cleanedDialogList = new ArrayList<>();
    /**
     * A single listener instance shared by every queued dialog; when one is dismissed, it either
     * flushes the queue or shows the next eligible dialog.
     */
    private DialogConstraintImp.OnDismissListener dismissListener = (activity, dialog) -> {
        if(isBlockedAndClean) {
            cleanAndSignDialog(null);
        }else {
            // The dismissed dialog is removed first so the scan below cannot pick it again.
            removeDialog(dialog);
            if (dialogList != null && !dialogList.isEmpty()) {
                // If the page is finishing, the remaining dialogs stay queued until a later
                // dismiss or onPageChange.
                if (activity != null && !activity.isFinishing()) {
                    QKPageConfig.TargetView targetView = getDialogTargetViewByContext(activity);
                    // Stops at the first eligible dialog even while blocked, so a blocked dialog
                    // stays queued and lower-priority ones are not tried.
                    for (int i = 0; i < dialogList.size(); i++) {
                        DialogConstraintImp item = dialogList.get(i);
                        if (item.checkCanShow(targetView)) {
                            if (!isBlocked) {
                                item.showReal(activity);
                            }
                            return;
                        }
                    }
                }
            }
        }
    };
    /**
     * Static, so the instance setters and getters act on one process-wide flag; while it is set,
     * the queue still changes but showReal is skipped.
     */
    private static volatile boolean isBlocked = false;
    /**
     * While set, showDialog, dismissals and onPageChange flush the queue into cleanedDialogList
     * instead of showing anything.
     */
    private static volatile boolean isBlockedAndClean = false;

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public void setBlockedAndClean(boolean blockedAndClean) {
        isBlockedAndClean = blockedAndClean;
    }

    public boolean isIsBlocked() {
        return isBlocked;
    }

    public boolean isIsBlockedAndClean() {
        return isBlockedAndClean;
    }

    /**
     * Dialog 的状态回调
     */
    public interface DialogStateCallback {
        void stateCallback(@DialogConstraintImp.FightState int fightFlag);
    }


    private static DialogManager INSTANCE;

    /**
     * Creates the singleton lazily under the class lock; the first call also starts the background
     * config load.
     */
    public static synchronized DialogManager getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        INSTANCE = new DialogManager();
        return INSTANCE;
    }

    /**
     * Unlike cleanAndSignDialog, it records no class names, so the same dialog classes can still
     * be shown later.
     */
    public void clearCardList() {
        if (dialogList != null && !dialogList.isEmpty()) {
            dialogList.clear();
        }
    }


    /**
     * 从本地读取弹窗显示的配置
     */
    @SuppressLint("CheckResult")
    private DialogManager() {
        // Loads on a worker thread, so getPageTargetViewConfig returns null until this finishes.
        ThreadUtil.getInstance().execute(() -> {
            String json = (String) PreferenceUtil.getParam(App.get(), KEY_DIALOG_SHOW_CONFIG, "");
            boxLocationModel = JSONUtils.toObj(json, BoxLocationModel.class);
        });
    }


    /**
     * 入口就一个
     */
    public synchronized static void showDialog(@Nullable Activity context, DialogConstraintImp newsOne) {
        // With a null page, nothing is queued and no fight result is reported.
        if (context == null) {//传入的页面不可为null
            return;
        }
        DialogManager manager = DialogManager.getInstance();
        // The newcomer is not shown; its class and every queued class are marked as cleaned, so
        // later requests for them are refused.
        if(isBlockedAndClean) {
            manager.cleanAndSignDialog(newsOne);
            return;
        }
        if(!manager.cleanedDialogList.isEmpty() && manager.cleanedDialogList.contains(newsOne.getClass().getCanonicalName())) {
            return;
        }
        // List.contains uses equals, so a dialog that is already queued is not queued twice.
        if(manager.dialogList.contains(newsOne)) {
            return;
        }
        QKPageConfig.TargetView targetView = getDialogTargetViewByContext(context);
        // Worked out before the fight so that the same eligibility applies in both branches below.
        boolean newDialogCanShow = newsOne.checkCanShow(targetView);

        DialogConstraintImp currentDialog = manager.getTopShow(targetView);
        if (manager.dialogList.isEmpty() || currentDialog == null) {//没有弹框弹出
            manager.addDialog(newsOne);
            if (newDialogCanShow) {// 可以弹出
                if (!isBlocked) {
                    newsOne.showReal(context);
                }
            }
        } else {//有弹框弹出，则需要战斗
            // Result 1 queues the newcomer without showing it, 2 queues and shows it, and any
            // other value drops it without queueing.
            int fightResult = manager.fight(currentDialog, newsOne);
            switch (fightResult) {
                case 1:
                    manager.addDialog(newsOne);
                    break;
                case 2:
                    manager.addDialog(newsOne);
                    if (newDialogCanShow) {// 可以弹出
                        if (!isBlocked) {
                            newsOne.showReal(context);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Only reached when a dialog was already visible; the direct-show branch never calls
            // fightResult.
            newsOne.fightResult(fightResult);//战斗结果
        }
    }

    private void cleanAndSignDialog(DialogConstraintImp newsOne) {
        DialogManager manager = DialogManager.getInstance();
        if(newsOne != null) {
            manager.cleanedDialogList.add(newsOne.getClass().getCanonicalName());
        }
        if (manager.dialogList == null || manager.dialogList.isEmpty()) {
            return;
        }
        for (DialogConstraintImp dialog : manager.dialogList) {
            manager.cleanedDialogList.add(dialog.getClass().getCanonicalName());
        }
        manager.dialogList.clear();
    }

    /**
     * Walks the queue from the highest priority down and stops at the first dialog that is already
     * visible; for example, with [A hidden and not allowed here, B hidden and allowed], B is
     * shown.
     */
    public void onPageChange(Activity context) {
        if(!isBlockedAndClean) {
            QKPageConfig.TargetView targetView = getDialogTargetViewByContext(context);
            for (int i = 0; i < dialogList.size(); i++) {
                DialogConstraintImp item = dialogList.get(i);
                if (!item.isHide()) {//找到栈顶是显示的
                    return;
                }
                if (item.checkCanShow(targetView) && !isBlocked) {
                    item.showReal(context);
                    return;
                }
            }
        }else {
            cleanAndSignDialog(null);
        }
    }

    @NonNull
    private static QKPageConfig.TargetView getDialogTargetViewByContext(Activity context) {
        // Activities that do not implement TargetView get a new GlobalPage on every call.
        QKPageConfig.TargetView targetView = new QKPageConfig.GlobalPage();
        if (context instanceof QKPageConfig.TargetView) {
            targetView = (QKPageConfig.TargetView) context;
        }
        return targetView;
    }

    /**
     * 获取 当前显示并且栈优先级高的Dialog
     *
     * @param targetView 当前的页面
     * @return 没有则返回 null
     */
    @Nullable
    public DialogConstraintImp getTopShow(QKPageConfig.TargetView targetView) {
        // Returns the highest-priority dialog that is allowed on this page and not hidden.
        DialogConstraintImp imp = null;
        for (int i = 0; i < dialogList.size(); i++) {
            imp = dialogList.get(i);
            if (imp.checkCanShow(targetView)) {
                if (!imp.isHide()) {
                    return imp;
                }
            }
        }
        return null;
    }


    /**
     * 进栈，按照优先级入栈
     */
    private void addDialog(DialogConstraintImp dialog) {
        // Attaching the listener before inserting lets the dismissal of any queued dialog move the
        // queue forward.
        dialog.addOnDismissListener(dismissListener);

        boolean isAdd = false;
        // Scans from the end for the last entry whose priority is not below the new one and
        // inserts after it. For example, [5,3,1] plus a new 3 gives [5,3,new 3,1], so equal
        // priorities keep their arrival order.
        for (int i = dialogList.size() - 1; i >= 0; i--) {
            DialogConstraintImp dialogConstraintImp = dialogList.get(i);
            if (dialogConstraintImp == null) {//数据清楚
                // Removing index i while scanning backwards leaves the lower indices that are
                // still to be visited unchanged.
                dialogList.remove(i);
            } else {
                DialogConstraintImp item = dialogList.get(i);
                if ((item.getPriority() - dialog.getPriority()) >= 0) {
                    isAdd = true;
                    dialogList.add(i + 1, dialog);
                    break;
                }
            }
        }
        if (!isAdd) {
            // If no entry has a priority at least as high, the new dialog goes to the front, for
            // example [5,3] plus 6 gives [6,5,3].
            dialogList.add(0, dialog);
        }
    }

    /**
     * 出栈，弹窗结束运行了
     */
    public void removeDialog(DialogConstraintImp dialog) {
        // Detaching the listener means a later dismissal of this dialog does not move the queue
        // forward.
        dialog.removeCusDismissListener(dismissListener);
        dialogList.remove(dialog);
    }

    /**
     * 如果栈顶的弹窗是 dialogClz，则移除
     *
     * @return 被移除的栈顶弹窗，栈顶不是则返回 null
     */
    public DialogConstraintImp removeIfTopShow(Activity activity, Class dialogClz) {
        QKPageConfig.TargetView dialogTargetViewByContext = getDialogTargetViewByContext(activity);
        DialogConstraintImp topShow = getTopShow(dialogTargetViewByContext);
        // A null top dialog fails isInstance, so the method returns null; a match is only unlinked
        // from the queue, and it is not dismissed here.
        if (dialogClz.isInstance(topShow)) {
            removeDialog(topShow);
        } else {
            topShow = null;
        }
        return topShow;
    }

    /**
     * 战斗
     */
    @DialogConstraintImp.FightState
    private int fight(DialogConstraintImp current, DialogConstraintImp newsOne) {
        // The newcomer decides the outcome against the visible dialog; the manager adds no rule of
        // its own.
        int fightResult = newsOne.fightOther(current);
        return fightResult;
    }


    /**
     * 获取页面弹框的位置状态
     *
     * @return 如果为null 则没有数据
     */
    @Nullable
    public BoxLocationModel getPageTargetViewConfig() {
        return boxLocationModel;
    }

    /**
     * 保存api页面弹框的位置状态
     */
    @SuppressLint("CheckResult")
    public void saveDialogShowConfig(BoxLocationModel boxLocation) {
        // The field is set before the asynchronous write, so readers see the new value
        // immediately, even before it is stored.
        this.boxLocationModel = boxLocation;
        ThreadUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.setParam(App.get(), KEY_DIALOG_SHOW_CONFIG, JSONUtils.toJSON(boxLocation));
            }
        });
    }


}
