/*
 * Checks through ShadowToast that ToastUtils shows toasts whose custom view wraps a card holding
 * an optional icon followed by the text, with short and long durations. It also checks that an
 * empty message shows nothing.
 */
package com.norvarel.framework.ui.toast;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    /**
     * The toast view is a group whose first child is the card, and the card puts the icon, if any,
     * before the text.
     */
    private static ViewGroup card(Toast toast) {
        return (ViewGroup) ((ViewGroup) toast.getView()).getChildAt(0);
    }

    @Test
    public void shortAndLongToastsShowTextAndIcon() {
        ToastUtils.shortToast("已复制");
        Toast toast = ShadowToast.getLatestToast();
        // The short toast is expected to carry 3000 as its duration rather than
        // Toast.LENGTH_SHORT.
        assertEquals(3000, toast.getDuration());
        assertEquals("已复制", ((TextView) card(toast).getChildAt(0)).getText().toString());

        ToastUtils.longToast("保存成功", new ColorDrawable());
        toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals(2, card(toast).getChildCount());
        assertEquals(ImageView.class, card(toast).getChildAt(0).getClass());
        assertEquals("保存成功", ((TextView) card(toast).getChildAt(1)).getText().toString());
        assertEquals(2, ShadowToast.shownToastCount());

        // The shown count stays at 2, so no toast appears for an empty text.
        ToastUtils.longToast("");
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
