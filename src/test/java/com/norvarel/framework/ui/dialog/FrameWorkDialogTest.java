/*
 * Drives BottomOperationDialog and its compat fragment variant in Robolectric activities. Each
 * callback appends to the shared events list: item text for a single click, a list of texts for a
 * multi-select, the integer reason from the dismiss listener, and "dismiss" from onDismiss. Each
 * test can therefore assert one ordered list showing both what was reported and in what order. The
 * show helper attaches both callbacks before showing and idles the main looper, so the dialog's
 * views exist before any lookup. theme() is also used by CommonDialogBuilderTest.
 */
package com.norvarel.framework.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.ui.ColorTheme;
import com.norvarel.framework.ui.FrameWorkUI;
import com.norvarel.framework.ui.R;
import com.norvarel.framework.ui.callback.BottomDialogClickCallBack;
import com.norvarel.framework.ui.callback.BottomDialogDismissListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameWorkDialogTest {
    /**
     * Holds Strings, lists of Strings and Integer ids, one entry per callback in call order. JUnit
     * makes a new instance per test, so each test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<>();

    private final BottomDialogClickCallBack clicks = new BottomDialogClickCallBack() {
        @Override
        public void onSingleClick(DialogOperationBean item) {
            events.add(item.getText());
        }

        @Override
        public void onMultiSelect(List<DialogOperationBean> selects) {
            // Reduces the selected beans to their texts so the result can be compared with
            // Arrays.asList.
            List<String> texts = new ArrayList<>();
            for (DialogOperationBean bean : selects) {
                texts.add(bean.getText());
            }
            events.add(texts);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            events.add("dismiss");
        }
    };

    private final BottomDialogDismissListener dismissals = new BottomDialogDismissListener() {
        @Override
        public void onClickDismiss(int id) {
            events.add(id);
        }
    };

    @After
    public void tearDown() {
        FrameWorkUI.getInstance().setDialogTheme(null);
    }

    /**
     * Builds one bean per text in argument order, which is the row order the tests then rely on.
     */
    private static ArrayList<DialogOperationBean> beans(String... texts) {
        ArrayList<DialogOperationBean> list = new ArrayList<>();
        for (String text : texts) {
            DialogOperationBean bean = new DialogOperationBean();
            bean.setText(text);
            list.add(bean);
        }
        return list;
    }

    /**
     * Hex strings, nulls and one string that is not a colour fill the nineteen constructor slots.
     * Building the theme must not throw, and the tests read back blue as the main dark text colour
     * and as the item text colour.
     */
    static ColorTheme theme() {
        return new ColorTheme("#FF0000", "#00FF00", "#0000FF", "#111111", "#222222", null, null,
                "#FFFFFF", "#000000", null, null, null, null, null,
                "#333333", "#444444", "not-a-colour", null, null);
    }

    private BottomOperationDialog show(Activity activity, BottomOperationDialogBuilder builder) {
        // Both callbacks are set before show, so clicks made right after showing are already
        // reported.
        BottomOperationDialog dialog = builder.create();
        dialog.setBottomDialogClickCallBack(clicks);
        dialog.setBottomDialogDismissListener(dismissals);
        dialog.show(activity);
        // Showing commits a fragment transaction on the main looper; idling runs it so getDialog()
        // and its views are ready.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static LinearLayout container(android.app.DialogFragment dialog) {
        // Rows are looked up in the dialog's window, not in the fragment's own view.
        return (LinearLayout) dialog.getDialog().findViewById(R.id.ll_container);
    }

    @Test
    public void bottomDialogSingleClickAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameWorkUI.getInstance().init(activity, theme());
        BottomOperationDialog dialog = show(activity, new BottomOperationDialogBuilder().setItems(beans("拍照", "相册")));
        assertTrue(dialog.getDialog().isShowing());
        LinearLayout container = container(dialog);
        assertEquals(2, container.getChildCount());
        TextView second = container.getChildAt(1).findViewById(R.id.tv_item);
        assertEquals("相册", second.getText().toString());
        // Item text is blue, the colour from the theme installed by init a few lines above.
        assertEquals(Color.BLUE, second.getCurrentTextColor());
        // No icon was set on the beans, so the item icon stays hidden.
        assertEquals(View.GONE, container.getChildAt(1).findViewById(R.id.iv_item).getVisibility());

        // A single click reports only the item text, with no dismiss reason after it.
        container.getChildAt(1).performClick();
        assertEquals(Arrays.<Object>asList("相册"), events);
        TextView cancel = dialog.getDialog().findViewById(R.id.tv_cancel);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        // The dismiss listener's DISMISS_CLICK_CANCEL comes first; the onDismiss entry appears
        // once the looper has run.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.<Object>asList("相册", BottomOperationDialog.DISMISS_CLICK_CANCEL, "dismiss"), events);
    }

    @Test
    public void bottomDialogMultiSelectReportsSelectionOnDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomOperationDialog dialog = show(activity, new BottomOperationDialogBuilder()
                .setItems(beans("A", "B", "C")).setMultiSelected(true));
        LinearLayout container = container(dialog);
        // Taps A, then C, then A again. The second tap on A clears it, leaving only C selected.
        container.getChildAt(0).performClick();
        container.getChildAt(2).performClick();
        container.getChildAt(0).performClick();
        assertEquals(View.GONE, container.getChildAt(0).findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.VISIBLE, container.getChildAt(2).findViewById(R.id.iv_checked).getVisibility());
        TextView done = dialog.getDialog().findViewById(R.id.tv_cancel);
        // In multi-select mode the bottom button reads 完成, and it reports the same
        // DISMISS_CLICK_CANCEL reason as the cancel button.
        assertEquals("完成", done.getText().toString());
        done.performClick();
        // The reason comes first, then the selection as a list of texts. Only the first two
        // entries are compared.
        assertEquals(Arrays.<Object>asList(BottomOperationDialog.DISMISS_CLICK_CANCEL, Arrays.asList("C")), events.subList(0, 2));
    }

    @Test
    public void bottomDialogHeadlineCloseAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomOperationDialog closing = show(activity, new BottomOperationDialogBuilder()
                .setHeadline("分享到").setDescription("选择一个").setItems(beans("A")));
        View cross = closing.getDialog().findViewById(R.id.iv_cross);
        // With a headline, the back arrow and the bottom cancel button stay hidden, and the cross
        // closes the dialog.
        assertEquals(View.GONE, closing.getDialog().findViewById(R.id.iv_back).getVisibility());
        assertEquals(View.GONE, closing.getDialog().findViewById(R.id.tv_cancel).getVisibility());
        cross.performClick();
        ShadowLooper.idleMainLooper();

        // setShowBack swaps the cross for the back arrow.
        BottomOperationDialog back = show(activity, new BottomOperationDialogBuilder()
                .setHeadline("更多").setShowBack(true).setItems(beans("A")));
        assertEquals(View.GONE, back.getDialog().findViewById(R.id.iv_cross).getVisibility());
        back.getDialog().findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper();
        // Events from both dialogs build up in order: the close reason and dismiss for the first,
        // then the back reason and dismiss for the second.
        assertEquals(Arrays.<Object>asList(BottomOperationDialog.DISMISS_CLICK_CLOSE, "dismiss",
                BottomOperationDialog.DISMISS_CLICK_BACK, "dismiss"), events);
    }

    @Test
    public void bottomDialogPanelsLayOutRowsAndGrid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ItemsWrapper rows = new ItemsWrapper();
        // setMoreItems takes a list of lists. With two lists, each becomes one horizontal row, and
        // the first row's divider is hidden.
        rows.setItems(Arrays.<List<DialogOperationBean>>asList(beans("微信", "QQ"), beans("复制", "举报", "删除")));
        BottomOperationDialog panel = show(activity, new BottomOperationDialogBuilder().setMoreItems(rows));
        LinearLayout container = container(panel);
        assertEquals(2, container.getChildCount());
        assertEquals(View.GONE, container.getChildAt(0).findViewById(R.id.view_divider).getVisibility());
        LinearLayout secondRow = container.getChildAt(1).findViewById(R.id.ll_container_horizontal);
        assertEquals(3, secondRow.getChildCount());
        secondRow.getChildAt(2).performClick();
        // Dismissed in code, so no dismiss-listener reason is recorded, only the onDismiss entry.
        // That entry is in the list by the time the next show has idled the looper.
        panel.dismiss();

        ItemsWrapper grid = new ItemsWrapper();
        // A single list of five items lays out as a grid of four per row, a full row of four and a
        // second row holding 5.
        grid.setItems(Arrays.<List<DialogOperationBean>>asList(beans("1", "2", "3", "4", "5")));
        BottomOperationDialog gridDialog = show(activity, new BottomOperationDialogBuilder().setMoreItems(grid));
        container = container(gridDialog);
        assertEquals(2, container.getChildCount());
        assertEquals(4, ((ViewGroup) container.getChildAt(0)).getChildCount());
        ((ViewGroup) container.getChildAt(1)).getChildAt(0).performClick();
        // 删除 from the row panel, the onDismiss entry from its dismissal in code, then 5 from the
        // grid. Neither item click adds a dismiss reason.
        assertEquals(Arrays.<Object>asList("删除", "dismiss", "5"), events);
    }

    /**
     * Compat subclass whose extra view is appended after the item rows. Its button dismissal
     * removes the fragment at once with commitNow, so the fragment manager can be checked right
     * after the click.
     */
    public static class ShareCompat extends BottomOperationDialogCompat {
        @Override
        protected View createSpecialView(ViewGroup parent) {
            TextView special = new TextView(parent.getContext());
            special.setText("special");
            return special;
        }

        @Override
        protected void clickButtonToDismiss() {
            getFragmentManager().beginTransaction().remove(this).commitNow();
        }
    }

    @Test
    public void compatFragmentAddsSpecialViewAndDismissesFromButtons() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareCompat compat = new ShareCompat();
        // Arguments come from a builder-made BottomOperationDialog, so the compat fragment reads
        // the same bundle the builder writes.
        compat.setArguments(new BottomOperationDialogBuilder().setItems(beans("A", "B")).create().getArguments());
        compat.setBottomDialogClickCallBack(clicks);
        compat.setBottomDialogDismissListener(dismissals);
        // commitNow creates the fragment's view synchronously, so it can be queried on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, compat).commitNow();

        LinearLayout container = compat.getView().findViewById(R.id.ll_container);
        // Two item rows plus the special view at index 2.
        assertEquals(3, container.getChildCount());
        assertEquals("special", ((TextView) container.getChildAt(2)).getText().toString());
        // Hiding row 0 does not affect the others; row 1 still reports B when clicked.
        compat.setRowVisible(0, false);
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
        container.getChildAt(1).performClick();
        // A background tap reports DISMISS_CLICK_CANCEL but leaves the fragment and its view in
        // place. The cancel click below then removes the fragment, so findFragmentById returns
        // null.
        compat.getView().findViewById(R.id.fst_view_background).performClick();
        assertNotNull(compat.getView());
        compat.getView().findViewById(R.id.tv_cancel).performClick();
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertEquals(Arrays.<Object>asList("B", BottomOperationDialogCompat.DISMISS_CLICK_CANCEL,
                BottomOperationDialogCompat.DISMISS_CLICK_CANCEL), events);
    }
}
