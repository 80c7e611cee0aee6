/*
 * Drives two refresh header views by hand, without a real drag. Each test calls onMoving with
 * growing pull fractions and offsets, then onStateChanged into Refreshing, then onFinish, and
 * checks the loading indicator's progress and which child views show. onFinish returning 350 is,
 * under SmartRefreshLayout's contract, the delay in milliseconds before the layout finishes
 * closing.
 */
package com.norvarel.cydarex.ui.refresh.headview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import com.norvarel.cydarex.ui.R;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RefreshHeadersTest {

    @Test
    public void myHeadViewFollowsDragRefreshAndFinish() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        MyHeadView header = new MyHeadView(activity);
        int height = ScreenUtil.dip2px(activity, 60);
        // Measuring and laying out at 300 wide and 60dp tall gives loading.getHeight() a real
        // value for the threshold math below.
        header.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        header.layout(0, 0, 300, height);
        LoadingHeadView loading = header.findViewById(R.id.loading_head_view);
        View icon = header.findViewById(R.id.img_refresh_icon);

        // 圆圈露出一半前不转，之后按比例转，完全拉出为1
        header.onMoving(true, 0.3f, height / 3, height, height * 2);
        assertEquals(0f, loading.getPercentage(), 0f);
        // start is the offset where the centred circle is half pulled into view. For example, with
        // a 60px header and a 20px circle, start is 40, so offset 20 gives 0 and offset 50 gives a
        // value between 0 and 1.
        int start = height / 2 + loading.getHeight() / 2;
        header.onMoving(true, 0.9f, (start + height) / 2, height, height * 2);
        assertTrue(loading.getPercentage() > 0f && loading.getPercentage() < 1f);
        // An offset past the full header height is held at 1.
        header.onMoving(true, 1.2f, height + 10, height, height * 2);
        assertEquals(1f, loading.getPercentage(), 0f);

        header.onStateChanged(layout, RefreshState.ReleaseToRefresh, RefreshState.Refreshing);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());

        // The loading view hides at once. The icon comes back only after the looper is advanced.
        assertEquals(350, header.onFinish(layout, true));
        assertEquals(View.GONE, loading.getVisibility());
        // Advances the main looper's clock by 500 ms, past the 350 ms delay, so the delayed
        // restore of the icon runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void twoHeadViewFollowsDragRefreshAndFinish() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        TwoHeadView header = new TwoHeadView(activity);
        LoadingTwoView loading = header.findViewById(R.id.loading_view);
        // Uses the float overload of dip2px because this header is not measured or laid out.
        int height = ScreenUtil.dip2px(60F);
        // 等待动画文件加载
        for (int i = 0; i < 200 && loading.getComposition() == null; i++) {
            // Up to 200 rounds of 10 ms, about 2 seconds. Idling the main looper lets a load
            // posted there finish.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // A half pull leaves progress at exactly 0, and a full pull brings it to about 1, within
        // 0.05.
        header.onMoving(true, 0.5f, height / 2, height, height * 2);
        assertEquals(0f, loading.getProgress(), 0f);
        header.onMoving(true, 1f, height, height, height * 2);
        assertEquals(1f, loading.getProgress(), 0.05f);

        header.onStateChanged(layout, RefreshState.ReleaseToRefresh, RefreshState.Refreshing);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // A failed finish (false) returns the same 350 delay and also hides the loading view.
        assertEquals(350, header.onFinish(layout, false));
        assertEquals(View.GONE, loading.getVisibility());
    }
}
