/*
 * Checks FloatingButton and CustomFloatingButton inside a FrameLayout, where attributes pick size,
 * text, icon, text colour, movability and a close button. Sizes are compared in pixels converted
 * from dp with the display density. The drag test sends touch events straight to onTouchEvent,
 * then advances the main looper so the snap after the finger lifts can finish before positions are
 * read.
 */
package com.norvarel.framework.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {

    /**
     * Rounds half up to whole pixels: at density 1.5, 60dp gives (int)(90 + 0.5) = 90.
     */
    private static int dp(Activity activity, float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Calls onTouchEvent directly, bypassing the parent's dispatch, with equal down and event
     * times and no meta state.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void floatingButtonFromXmlDragsAndSnapsToTheRight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        FloatingButton button = new FloatingButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.src, "@drawable/msg_toast_bg")
                .addAttribute(R.attr.text, "签到")
                .addAttribute(R.attr.size, "big")
                .addAttribute(R.attr.movable, "true")
                .addAttribute(R.attr.button_text_color, "@color/red_point_gradient_single_color")
                .build());
        root.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Runs pending main-thread work so layout completes and getWidth returns the laid-out
        // size.
        ShadowLooper.idleMainLooper();
        assertEquals(dp(activity, 60), button.getWidth());
        TextView action = button.findViewById(R.id.tv_action);
        assertEquals("签到", action.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.red_point_gradient_single_color), action.getCurrentTextColor());
        assertEquals(View.VISIBLE, button.getIvIcon().getVisibility());
        assertEquals(dp(activity, 24), button.getIvIcon().getLayoutParams().width);

        // A move with no preceding down already makes the movable button follow the finger. It is
        // centred horizontally on x with its bottom at y, so at x = 100 its left edge is 100 minus
        // half its width.
        touch(button, MotionEvent.ACTION_MOVE, 100, 300);
        assertEquals(100 - button.getWidth() / 2, button.getLeft());
        assertEquals(300, button.getBottom());
        touch(button, MotionEvent.ACTION_UP, 100, 300);
        // Half a second of looper time after the finger lifts lets the snap end 16dp from the
        // right screen edge, with the bottom still at 300.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth - dp(activity, 16), button.getRight());
        assertEquals(300, button.getBottom());
    }

    @Test
    public void plainFloatingButtonIsSmallAndCustomButtonCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Without attributes the button takes the small 44dp size and hides the action text.
        FloatingButton plain = new FloatingButton(activity);
        CustomFloatingButton custom = new CustomFloatingButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.custom_size, "big")
                .addAttribute(R.attr.closable, "true")
                .build());
        root.addView(plain);
        root.addView(custom);
        ShadowLooper.idleMainLooper();
        assertEquals(dp(activity, 44), plain.getHeight());
        assertEquals(View.GONE, plain.findViewById(R.id.tv_action).getVisibility());
        assertEquals(dp(activity, 90), custom.getWidth());
        assertEquals(dp(activity, 90), custom.getHeight());

        // With closable set, the close image is the custom button's first child, and clicking it
        // hides the whole button with GONE.
        ImageView close = (ImageView) custom.getChildAt(0);
        assertNotNull(close.getDrawable());
        close.performClick();
        assertEquals(View.GONE, custom.getVisibility());
    }
}
