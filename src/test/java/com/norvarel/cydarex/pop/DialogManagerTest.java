/*
 * Robolectric tests of DialogManager's rules for competing dialogs, set by priority level. A
 * higher dialog cancels a light one, hides a force one until it is dismissed, or makes others
 * wait. Waiting dialogs show from the highest priority down. Blocking, per-page configuration and
 * block-and-clean keep dialogs from showing. DialogManager is one process-wide instance, so setUp
 * empties its list and resets both block flags before each test. Changes posted to the main looper
 * are run by idle() before isShowing or isHide is checked.
 */
package com.norvarel.cydarex.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvarel.cydarex.common.R;
import com.norvarel.cydarex.dialog.BaseDialog;
import com.norvarel.cydarex.dialog.ConfigShowPageDialog;
import com.norvarel.cydarex.dialog.ConfirmResultDialog;
import com.norvarel.cydarex.dialog.CusProgressDialog;
import com.norvarel.cydarex.dialog.ForceDialog;
import com.norvarel.cydarex.dialog.NetNoticeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {
    private Activity activity;

    /** 顶级弹框：其他弹框与它战斗时排队 */
    static class TopDialog extends ForceDialog {
        TopDialog(Context context) {
            super(context);
        }

        @Override
        public int getPriorityLevel() {
            // Integer.MAX_VALUE puts it above every other priority level in these tests, so the
            // others wait behind it.
            return Integer.MAX_VALUE;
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

    /**
     * A separate subclass, so the block-and-clean test can check whether a dialog of this exact
     * class is remembered.
     */
    static class CleanedDialog extends TopDialog {
        CleanedDialog(Context context) {
            super(context);
        }
    }

    /** 只在配置的页面显示 */
    static class PageDialog extends ConfigShowPageDialog {
        final String page;

        PageDialog(Context context, String page) {
            super(context);
            this.page = page;
        }

        @Override
        protected List<String> getShowPageConfig() {
            // The dialog may show only on the page whose key equals page. The test below uses root
            // for the global page.
            return Collections.singletonList(page);
        }

        @Override
        public int getPriority() {
            return 10;
        }

        @Override
        public int getPriorityLevel() {
            return 3;
        }

        @Override
        public int fightOther(DialogConstraintImp other) {
            // Returns 2 against every other dialog, so this dialog's result in a fight never
            // depends on its opponent.
            return 2;
        }

        @Override
        public DialogConstraintImp buildReal(Context context) {
            // Rebuilds the dialog with the same page on another context. The page test expects
            // this rebuilt copy to show on the detail page.
            return new PageDialog(context, page);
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

    /**
     * Its key, detail, is the page that a PageDialog built with detail matches.
     */
    public static class DetailActivity extends Activity implements QKPageConfig.TargetView {
        @Override
        public String getTargetViewKey() {
            return "detail";
        }
    }

    @Before
    public void setUp() {
        // A plain Activity that does not implement TargetView; the page test treats it as the
        // global page.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogManager manager = DialogManager.getInstance();
        manager.clearCardList();
        manager.setBlocked(false);
        manager.setBlockedAndClean(false);
    }

    private static void idle() {
        // Runs everything queued on the main looper, so posted show and hide steps take effect
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void higherDialogFightsLightOneAndHidesForceOneUntilDismissed() {
        NetNoticeDialog net = new NetNoticeDialog(activity);
        net.setType(NetNoticeDialog.TYPE_ERROR);
        // With nothing else up, the net dialog shows at once, without idle().
        DialogManager.showDialog(activity, net);
        assertTrue(net.isShowing());
        assertEquals("网络不给力哦...", ((TextView) net.findViewById(R.id.dialognn_text_content)).getText().toString());

        // 强制弹框取消轻级别弹框
        ConfirmResultDialog confirm = new ConfirmResultDialog(activity);
        DialogManager.showDialog(activity, confirm);
        idle();
        assertFalse(net.isShowing());
        assertTrue(confirm.isShowing());

        // 另一强制弹框隐藏它，自己消失后它重新显示
        CusProgressDialog progress = CusProgressDialog.show(activity, "title", "loading");
        assertTrue(progress.isShowing());
        // The confirm dialog is hidden, not dismissed, which is why it can come back after
        // progress is dismissed.
        assertTrue(confirm.isHide());
        progress.dismiss();
        idle();
        assertFalse(progress.isShowing());
        assertFalse(confirm.isHide());
        assertTrue(confirm.isShowing());
    }

    /** 排队的强制弹框，优先级由测试给出 */
    private ConfirmResultDialog waiting(int priority) {
        // Only getPriority changes, so all three waiting dialogs keep ConfirmResultDialog's
        // priority level.
        return new ConfirmResultDialog(activity) {
            @Override
            public int getPriority() {
                return priority;
            }
        };
    }

    @Test
    public void lowerDialogsWaitUntilTopDismissedAndShowByPriority() {
        TopDialog top = new TopDialog(activity);
        DialogManager.showDialog(activity, top);
        ConfirmResultDialog low = waiting(1);
        ConfirmResultDialog middle = waiting(5);
        ConfirmResultDialog high = waiting(7);
        DialogManager.showDialog(activity, low);
        DialogManager.showDialog(activity, middle);
        DialogManager.showDialog(activity, high);
        assertTrue(top.isShowing());
        // The top dialog's maximal level keeps all three from showing.
        assertFalse(low.isShowing() || middle.isShowing() || high.isShowing());

        // 按优先级从高到低依次显示
        top.dismiss();
        idle();
        // Shown by priority value from the highest down, 7 then 5 then 1, although they were
        // offered as 1, 5, 7.
        assertTrue(high.isShowing());
        assertFalse(middle.isShowing() || low.isShowing());
        high.dismiss();
        idle();
        assertTrue(middle.isShowing());
        assertFalse(low.isShowing());
        middle.dismiss();
        idle();
        assertTrue(low.isShowing());
    }

    @Test
    public void lightDialogIsDroppedAndSameForceDialogReplacesOld() {
        ConfirmResultDialog first = new ConfirmResultDialog(activity);
        DialogManager.showDialog(activity, first);
        NetNoticeDialog net = new NetNoticeDialog(activity);
        DialogManager.showDialog(activity, net);
        // Offered while a force dialog is showing, the light dialog stays hidden.
        assertFalse(net.isShowing());
        assertTrue(first.isShowing());

        ConfirmResultDialog second = new ConfirmResultDialog(activity);
        DialogManager.showDialog(activity, second);
        idle();
        // A second dialog of the same class takes the first one's place once the looper runs.
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }

    @Test
    public void blockedAndOtherPageDialogsStayQueued() {
        DialogManager manager = DialogManager.getInstance();
        // While blocked, showDialog does not show the dialog; after unblocking, onPageChange shows
        // it.
        manager.setBlocked(true);
        ConfirmResultDialog confirm = new ConfirmResultDialog(activity);
        DialogManager.showDialog(activity, confirm);
        assertFalse(confirm.isShowing());
        manager.setBlocked(false);
        manager.onPageChange(activity);
        assertTrue(confirm.isShowing());

        // root 配置的弹框可在全局页面显示，指定页面的弹框在别的页面排队，切到该页面时在新页面重建显示
        manager.clearCardList();
        Activity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        PageDialog root = new PageDialog(detail, "root");
        DialogManager.showDialog(detail, root);
        // A root dialog offered on the detail page stays hidden.
        assertFalse(root.isShowing());
        PageDialog onDetail = new PageDialog(activity, "detail");
        DialogManager.showDialog(activity, onDetail);
        // A detail dialog offered on the plain activity stays hidden.
        assertFalse(onDetail.isShowing());
        // Removing root leaves onDetail as the only dialog for the detail page.
        manager.removeDialog(root);
        manager.onPageChange(detail);
        // The dialog is fetched from the manager because the one shown is a copy built for the
        // detail context, not the onDetail object itself.
        assertTrue(manager.getTopShow((QKPageConfig.TargetView) detail) instanceof PageDialog);
        assertTrue(((BaseDialog) manager.getTopShow((QKPageConfig.TargetView) detail)).isShowing());

        PageDialog global = new PageDialog(activity, "root");
        DialogManager.showDialog(activity, global);
        // A root dialog on the plain activity shows at once.
        assertTrue(global.isShowing());
    }

    @Test
    public void blockedAndCleanDropsQueueAndRemembersDialogs() {
        DialogManager manager = DialogManager.getInstance();
        manager.setBlockedAndClean(true);
        // The test expects a dialog offered under block-and-clean to keep a later one of the same
        // class from showing, even after the flag is turned off.
        DialogManager.showDialog(activity, new CleanedDialog(activity));
        manager.setBlockedAndClean(false);
        CleanedDialog again = new CleanedDialog(activity);
        DialogManager.showDialog(activity, again);
        assertFalse(again.isShowing());
    }

    @Test
    public void confirmResultDialogButtonsCallBackAndDismiss() {
        ConfirmResultDialog dialog = new ConfirmResultDialog(activity);
        final StringBuilder calls = new StringBuilder();
        dialog.setBaseDialogCallBack(new BaseDialog.BaseDialogCallBack() {
            @Override
            public void confirm() {
                calls.append("confirm");
            }

            @Override
            public void cancel() {
                calls.append("cancel");
            }
        });
        // With null as the last text, the cancel button is hidden, as the next check shows.
        dialog.setData(0, "标题", "描述", "确定", null);
        DialogManager.showDialog(activity, dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.du_btn_cancel).getVisibility());
        assertEquals("描述", ((TextView) dialog.findViewById(R.id.dcr_text_desc)).getText().toString());

        // ButterKnife's click listener enables clicks again (for every later screen too) by a post to the drawn button
        idle();
        dialog.findViewById(R.id.du_btn_confirm).performClick();
        idle();
        // Only confirm ran, and the dismissal did not trigger cancel.
        assertEquals("confirm", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
