/*
 * Robolectric tests for two custom views. ScrollNumber is drawn frame by frame through runTo until
 * its text reaches the target, and the distinct texts it shows on the way are compared with the
 * expected roll. SlideShowView is placed in a CustomRefreshLayout with a small String adapter and
 * checked for one dot per item, auto-play paging on the main looper's virtual clock, item clicks
 * reporting their position, and the refresh layout being disabled during a horizontal drag and
 * enabled again on release.
 */
package com.norvarel.cydarex.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.cydarex.ui.R;
import com.norvarel.cydarex.ui.refresh.CustomRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * Sets the target and records each distinct text the view shows while it rolls. Each pass
     * draws once and then idles the main looper, so anything the draw posts runs before the text
     * is read. The loop stops when the text equals the target or after 500 passes, so a view that
     * never arrives returns a partial list and the caller's assertion fails instead of hanging.
     */
    private static List<String> runTo(ScrollNumber number, int to) {
        List<String> shown = new ArrayList<>();
        // An off-screen bitmap canvas lets draw be called directly, outside the normal frame loop.
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 120, Bitmap.Config.ARGB_8888));
        number.setNumber(to);
        for (int i = 0; i < 500 && !String.valueOf(to).equals(number.getmText()); i++) {
            number.draw(canvas);
            shadowOf(Looper.getMainLooper()).idle();
            // The first text read is always kept because the list starts empty; after that, only a
            // text that differs from the last entry is added, so repeated frames of one digit
            // collapse into one entry.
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
        // Once runTo returns, the view still shows the target rather than moving on to a later
        // frame.
        assertTrue("1".equals(number.getmText()));
    }

    static class Holder extends SlideShowView.SlideViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    /**
     * Builds one TextView per position that shows that item's string, which is how the click loop
     * below finds a page by its text.
     */
    static class Adapter extends SlideShowView.SlideViewAdapter<String, Holder> {
        Adapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public void setData(List<String> datas) {
            this.datas = datas;
        }

        @Override
        public Holder getViewHolder(int position, ViewGroup parent) {
            TextView view = new TextView(context);
            view.setText(datas.get(position));
            return new Holder(view);
        }

        @Override
        public boolean isChange(SlideShowView.SlideViewAdapter adapter) {
            // Reports a change for any adapter object other than this one; passing the same
            // instance gives false.
            return adapter != this;
        }
    }

    /**
     * Moves the main looper's virtual clock forward by the given time and runs every task that
     * falls due, so auto-play timers fire without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void slideShowPagesItemsAndDots() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRefreshLayout refresh = new CustomRefreshLayout(activity);
        SlideShowView slide = new SlideShowView(activity);
        refresh.addView(slide);
        activity.setContentView(refresh);
        final List<Integer> clicked = new ArrayList<>();
        slide.setOnPageItemClickListener((view, position) -> clicked.add(position));
        slide.setSlideAdapter(new Adapter(activity, Arrays.asList("a", "b", "c")));
        // A zero-length idle runs only the tasks already posted by setSlideAdapter, without moving
        // the clock.
        idle(0);
        LinearLayout dots = slide.findViewById(R.id.vslideview_lin_dots);
        ViewPager pager = slide.findViewById(R.id.vslideview_viewpager);
        // Three data items give three dots, and only the first starts out selected.
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());

        // 自动轮播：每个周期翻一页，圆点跟随
        slide.setAutoPlay(true);
        // A wait a little over five seconds allows one page turn; checking dot 0 as well shows
        // that the selection moved instead of spreading to a second dot.
        idle(5100);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        idle(10100);
        // Ten more seconds take the pager through 1 to 2 and then back to 0, so auto-play wraps
        // from the last item to the first.
        assertEquals(0, pager.getCurrentItem());
        // Auto-play is stopped so that no page turns during the click and drag checks.
        slide.setAutoPlay(false);

        // Pages are looked up by their text rather than by child index, so the test does not
        // depend on the order in which the pager keeps its page views.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("b".equals(((TextView) pager.getChildAt(i)).getText().toString())) {
                pager.getChildAt(i).performClick();
            }
        }
        // Clicking the page that shows b reports 1, its index in the data list.
        assertEquals(Arrays.asList(1), clicked);

        // 横向拖动轮播时下拉刷新不可用，松手后恢复
        long now = SystemClock.uptimeMillis();
        // All four events share the same down time; x falls from 200 to 100 while y stays at 5,
        // which makes the gesture a purely horizontal drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 5, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 150, 5, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 5, 0));
        // The drag turns off the parent refresh layout before the finger lifts.
        assertFalse(refresh.isEnabled());
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, 5, 0));
        assertTrue(refresh.isEnabled());
    }
}
