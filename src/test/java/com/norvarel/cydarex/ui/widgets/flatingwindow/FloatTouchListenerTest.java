/*
 * Feeds a FloatTouchListener one down, two moves and one up, as if a user dragged a 40 px view
 * toward the right edge, then runs the main looper for half a second so that delayed settling work
 * completes. Afterwards, the view's left margin and the stored x position must both equal the spot
 * next to the right edge, and the drag must not count as a click.
 */
package com.norvarel.cydarex.ui.widgets.flatingwindow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatTouchListenerTest {

    /**
     * Builds an event at the given point with time 0, hands it straight to onTouch without going
     * through view dispatch, and recycles it once onTouch returns.
     */
    private static void touch(View view, FloatTouchListener listener, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        listener.onTouch(view, event);
        event.recycle();
    }

    @Test
    public void dragSnapsToNearSideAndStoresPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View ball = new View(activity);
        parent.addView(ball, new FrameLayout.LayoutParams(40, 40));
        activity.setContentView(parent);
        // Idling runs the first layout pass, so the ball is laid out before the drag starts.
        shadowOf(Looper.getMainLooper()).idle();
        FloatTouchListener listener = new FloatTouchListener(activity);
        final int[] clicks = new int[1];
        listener.setmCallBack(new FloatTouchCallBack() {
            @Override
            public void onTouchClick() {
                clicks[0]++;
            }
        });

        int width = ScreenUtil.getScreenWidth(activity);
        touch(ball, listener, MotionEvent.ACTION_DOWN, 20, 100);
        touch(ball, listener, MotionEvent.ACTION_MOVE, width - 30, 200);
        touch(ball, listener, MotionEvent.ACTION_MOVE, width - 30, 200);
        touch(ball, listener, MotionEvent.ACTION_UP, width - 30, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // 拖到右半边后贴靠右侧边缘，位置存入本地
        int expectedX = width - 40 - ScreenUtil.dip2px(activity, 15);
        // A default of -1 cannot be mistaken for a real position, so a value that was never stored
        // fails this check.
        assertEquals(expectedX, PreferenceUtil.getParam(activity, "read_timer_position_x", -1));
        assertEquals(expectedX, ((FrameLayout.LayoutParams) ball.getLayoutParams()).leftMargin);
        // A drag that ends far from its start does not reach onTouchClick.
        assertEquals(0, clicks[0]);
    }
}
