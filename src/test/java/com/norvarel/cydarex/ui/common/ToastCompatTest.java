/*
 * Checks that a toast still shows its text after ToastCompat.executeReflect is applied before
 * show, reading the latest toast text through Robolectric's ShadowToast.
 */
package com.norvarel.cydarex.ui.common;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastCompatTest {

    @Test
    public void toastShows() {
        Toast toast = Toast.makeText(RuntimeEnvironment.getApplication(), "已保存", Toast.LENGTH_SHORT);
        ToastCompat.executeReflect(toast);
        toast.show();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }
}
