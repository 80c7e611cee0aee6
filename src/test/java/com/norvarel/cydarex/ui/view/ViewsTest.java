package com.norvarel.cydarex.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private static List<String> runTo(ScrollNumber number, int to) {
        List<String> shown = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 120, Bitmap.Config.ARGB_8888));
        number.setNumber(to);
        for (int i = 0; i < 500 && !String.valueOf(to).equals(number.getmText()); i++) {
            number.draw(canvas);
            shadowOf(Looper.getMainLooper()).idle();
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(number.getmText())) {
                shown.add(number.getmText());
            }
        }
        return shown;
    }

    @Test
    public void scrollNumberRunsToItsNumberWrappingPastNine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollNumber number = new ScrollNumber(activity);
        activity.setContentView(number);
        assertEquals("[0, 1, 2, 3]", runTo(number, 3).toString());
        // 向上滚动到更小的数字时经过9再回到0
        assertEquals("[3, 4, 5, 6, 7, 8, 9, 0, 1]", runTo(number, 1).toString());
        assertTrue("1".equals(number.getmText()));
    }
}
