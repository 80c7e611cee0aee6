/*
 * Exercises TopBar's assembly of left, center and right slots: views are handed in through
 * setters, placed by build or createWithLine, and read back through the containers and getters.
 * The first test covers the defaults built when only a right view and a title are given, the
 * divider line, the back button finishing the activity, and reset emptying the bar. The second
 * shows that a listener on a custom left view replaces the finish, and that setTitle writes into a
 * supplied CenterView.
 */
package com.norvarel.framework.ui.topbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.ui.R;
import com.norvarel.framework.ui.common.UICallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopBarTest {

    @Test
    public void topBarBuildsDefaultLeftAndCenterWithTitleAndRightIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopBar topBar = new TopBar(activity);
        activity.setContentView(topBar);
        // Before anything is built no left view exists, and getLeftView(0) returns null rather
        // than throwing.
        assertNull(topBar.getLeftView(0));

        final List<Object> clicks = new ArrayList<>();
        IconView icon = new IconView(activity);
        icon.set(new UICallback() {
            @Override
            public void action(Object data) {
                clicks.add("icon");
            }
        }, R.drawable.msg_toast_bg);
        topBar.setRightView(icon);
        // Setting the same icon twice must still leave a single child in the right container.
        topBar.setRightView(icon);
        // createWithLine supplies a default LeftView and a title center and shows the divider
        // line.
        topBar.createWithLine("设置");

        assertTrue(topBar.getLeftView(0) instanceof LeftView);
        assertEquals("设置", ((TextView) topBar.centerContainer.findViewById(R.id.tv_top_center)).getText().toString());
        assertEquals(1, topBar.rightContainer.getChildCount());
        assertSame(icon, topBar.getRightView(0));
        // An index past the last right view gives null.
        assertNull(topBar.getRightView(1));
        assertEquals(View.VISIBLE, topBar.findViewById(R.id.v_top_line).getVisibility());
        topBar.hideLine();
        assertEquals(View.GONE, topBar.findViewById(R.id.v_top_line).getVisibility());

        icon.findViewById(R.id.iv_web_top_icon).performClick();
        assertEquals(1, clicks.size());

        // 左侧返回：未设置监听时关闭页面
        assertFalse(activity.isFinishing());
        // The default left view has no click listener, so its back button finishes the activity.
        topBar.leftContainer.findViewById(R.id.rl_top_back).performClick();
        assertTrue(activity.isFinishing());

        // Reset removes the center view and empties the left container.
        topBar.reset();
        assertNull(topBar.getCenterView(0));
        assertEquals(0, topBar.leftContainer.getChildCount());
    }

    @Test
    public void leftViewClickListenerReplacesFinishAndTitleGoesToCustomCenter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopBar topBar = new TopBar(activity);
        final List<View> clicked = new ArrayList<>();
        LeftView left = new LeftView(activity);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v);
            }
        });
        CenterView center = new CenterView(activity);
        topBar.setLeftView(left);
        topBar.setCenterView(center);
        topBar.build();
        topBar.setTitle("第一");
        // A second build after setTitle must not add a second center child, and the title goes
        // into the custom CenterView's text view.
        topBar.build();
        assertEquals(1, topBar.centerContainer.getChildCount());
        assertEquals("第一", center.getTextView().getText().toString());
        left.findViewById(R.id.rl_top_back).performClick();
        assertEquals(1, clicked.size());
        // The listener runs in place of finishing the activity.
        assertFalse(activity.isFinishing());
    }
}
