/*
 * Drives a TwoLevelHeaderView through SmartRefreshLayout refresh states by calling onStateChanged
 * directly, then checks the header text, its visibility and the state codes passed to its
 * listener. The finish callback given to onInitialized counts how often the header ends its
 * second-floor display, and the main looper is advanced by hand so that delayed work runs. The
 * same config object serves both phases: turning off setJumpSecondFloor on it and applying it
 * again shows that a later release no longer reaches the finish callback.
 */
package com.norvarel.cydarex.ui.refresh.headview.twolevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvarel.cydarex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TwoLevelHeaderViewTest {

    @Test
    public void statesTextsAndSecondFloor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is only passed as the first argument of onStateChanged; the header is never
        // added to it.
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        TwoLevelHeaderView header = new TwoLevelHeaderView(activity);
        activity.setContentView(header);
        final List<Integer> states = new ArrayList<>();
        header.setOnRefreshStateListener((state, isRefresh) -> states.add(state));
        // A one-element array lets the lambda below change a count held by the enclosing method.
        final int[] finished = new int[1];
        header.onInitialized(() -> {
            finished[0]++;
            return null;
        }, 100, 200);
        // Only the release-to-second-floor text is customised here; the pull-down text checked
        // next comes from the config as newInstance builds it.
        TwoLevelRefreshConfig config = TwoLevelRefreshConfig.newInstance(null).setTextReleaseJump("松开去二楼");
        header.setRefreshData(config);
        TextView text = header.findViewById(R.id.refresh_text);

        header.onStateChanged(layout, RefreshState.None, RefreshState.PullDownToRefresh);
        assertEquals("下拉刷新", text.getText().toString());
        header.onStateChanged(layout, RefreshState.PullDownToRefresh, RefreshState.ReleaseToTwoLevel);
        assertEquals("松开去二楼", text.getText().toString());
        header.onStateChanged(layout, RefreshState.ReleaseToTwoLevel, RefreshState.TwoLevelReleased);
        header.onStateChanged(layout, RefreshState.TwoLevelReleased, RefreshState.Refreshing);
        assertEquals(View.GONE, text.getVisibility());
        // Four transitions produce four listener values in call order, so an extra or a missing
        // callback changes this string.
        assertEquals("[1, 4, 5, 3]", states.toString());

        // 进入二楼2秒后自动收起；关闭跳转时不进入
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A count of 1 after two seconds means the single release ended the second-floor display
        // exactly once.
        assertEquals(1, finished[0]);
        header.setRefreshData(config.setJumpSecondFloor(false));
        header.onStateChanged(layout, RefreshState.ReleaseToTwoLevel, RefreshState.TwoLevelReleased);
        // Three seconds is longer than the wait above, so an unchanged count shows nothing was
        // scheduled, not merely that it ran late.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, finished[0]);
    }
}
