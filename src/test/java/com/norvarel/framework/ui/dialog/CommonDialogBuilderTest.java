/*
 * Builds dialogs with CommonDialogBuilder inside a Robolectric activity. The tests check which
 * parts of the layout appear for the content given, and that a button click reaches the listener
 * with that button's DialogInterface constant and dismisses the dialog. The first test installs
 * the shared theme from FrameWorkDialogTest through the FrameWorkUI singleton, so tearDown clears
 * it again.
 */
package com.norvarel.framework.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.ui.FrameWorkUI;
import com.norvarel.framework.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogBuilderTest {

    @After
    public void tearDown() {
        // FrameWorkUI is a process-wide singleton; clearing the theme here keeps it out of other
        // tests.
        FrameWorkUI.getInstance().setDialogTheme(null);
    }

    @Test
    public void commonDialogShowsTitleMessageIconAndButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameWorkUI.getInstance().init(activity, FrameWorkDialogTest.theme());
        // Two values read back from the theme built by theme(): blue from a hex string, and 0 for
        // the light divider colour.
        assertEquals(Color.BLUE, FrameWorkUI.getInstance().getDialogTheme().getMainTextColorDark());
        assertEquals(0, FrameWorkUI.getInstance().getDialogTheme().getMainDividerColorLight());

        // Collects the which argument of every click, across both showings of the dialog.
        final List<Integer> which = new ArrayList<>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                which.add(w);
            }
        };
        CommonDialogBuilder builder = new CommonDialogBuilder(activity);
        builder.setTitle("标题").setMessage("内容").setIconDrawable(new ColorDrawable(Color.RED));
        builder.setNegativeButton("取消", listener).setPositiveButton("确定", listener);
        AlertDialog dialog = builder.show();
        assertTrue(dialog.isShowing());
        assertEquals("标题", ((TextView) dialog.findViewById(R.id.title_text_view)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.message_text_view).getVisibility());
        // The icon view is reached through the builder rather than by id.
        assertEquals(View.VISIBLE, builder.getIconImageView().getVisibility());
        // The gap view is shown when there are two buttons; the second test finds it gone with
        // only one.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_button_gap).getVisibility());
        // No close button was configured, so the top close button stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.close_top_button).getVisibility());

        dialog.findViewById(R.id.positive_button).performClick();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), which);
        // A button click also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // The same dialog is shown again with its listeners intact, so the negative click is
        // appended after the earlier positive one.
        dialog.show();
        dialog.findViewById(R.id.negative_button).performClick();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), which);
    }

    @Test
    public void verticalDialogHidesEmptyPartsAndClosesFromBottomButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> which = new ArrayList<>();
        CommonDialogBuilder builder = new CommonDialogBuilder(activity, AbstractDialogBuilder.OrientationMode.VERTICAL);
        // The empty title and null message hide their text views. The single positive button,
        // which has no listener, leaves the negative button and the gap hidden.
        builder.setTitle("").setMessage(null).setPositiveButton("好的", null);
        builder.setCloseButton(AbstractDialogBuilder.CloseLayoutMode.BOTTOM, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                which.add(w);
            }
        });
        AlertDialog dialog = builder.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.title_text_view).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.message_text_view).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_button_gap).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.negative_button).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close_bottom_button_layout).getVisibility());
        dialog.findViewById(R.id.close_bottom_button).performClick();
        // The bottom close button reports BUTTON_NEUTRAL to its listener and dismisses the dialog.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_NEUTRAL), which);
        assertFalse(dialog.isShowing());
    }
}
