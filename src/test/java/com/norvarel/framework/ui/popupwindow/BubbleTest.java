/*
 * Checks BubblePopupWindow built through its Builder, and BubbleLayout inflated from XML
 * attributes. The tests cover which views each bubble style shows, margins and sizes in
 * density-scaled dp, and auto-dismiss timing. Timing is tested by advancing Robolectric's main
 * looper clock in steps, so each timeout is bracketed between a still-showing assertion and a
 * dismissed one. draw renders a background view into a bitmap so that its drawing code runs.
 */
package com.norvarel.framework.ui.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvarel.framework.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BubbleTest {

    private static void draw(View view) {
        // Bitmap.createBitmap rejects zero sizes, and a view that was never laid out reports 0, so
        // each side is at least one pixel.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void simpleBubbleShowsAndDismissesAfterThreeSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        BubblePopupWindow window = new BubblePopupWindow.Builder().setContext(activity)
                .useSimpleImageView(true).setSubtitle("点这里领取奖励").setRoundCorner(4)
                .setArrowPosition(BubblePopupWindow.TOP_ARROW).setArrowIndex(BubblePopupWindow.SECOND)
                .autoDismiss(true).create();
        window.showAsDropDown(anchor);
        // Runs the layout pass and the posted work that show queues, so the widths and margins
        // below are set.
        ShadowLooper.idleMainLooper();
        assertTrue(window.isShowing());
        View content = window.getContentView();
        assertEquals("点这里领取奖励", ((TextView) content.findViewById(R.id.tv_subtitle)).getText().toString());
        assertEquals(View.GONE, content.findViewById(R.id.iv_icon).getVisibility());
        View container = content.findViewById(R.id.ll_container);
        // 气泡背景按文字区域撑开：宽 +24dp，箭头在上时容器下移 3dp
        assertEquals(container.getWidth() + dp(activity, 24), content.findViewById(R.id.biv_background).getLayoutParams().width);
        assertEquals(dp(activity, 3), ((FrameLayout.LayoutParams) container.getLayoutParams()).topMargin);
        draw(content.findViewById(R.id.biv_background));

        // Still showing at 2900 ms and gone by 3100 ms, so the simple bubble's timeout lies
        // between the two.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertTrue(window.isShowing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(window.isShowing());
    }

    private static int dp(Activity activity, float dp) {
        // Scales by density and rounds to nearest. At density 1.5, 24 dp gives 36 + 0.5, cast to
        // 36; 17 dp gives 25.5 + 0.5, cast to 26.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Test
    public void pictureBubbleStaysFiveSecondsAndCustomBubbleShowsTitleOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        BubblePopupWindow window = new BubblePopupWindow.Builder().setContext(activity)
                .isPictureExist(true).isBigPicture(true).setIconResId(R.drawable.msg_toast_bg)
                .setBackgroundImageResId(R.drawable.msg_toast_bg)
                .setTitle("大图标题").setSubtitle("副标题").setArrowPosition(BubblePopupWindow.LEFT_ARROW)
                .autoDismiss(true).create();
        window.showAsDropDown(anchor);
        ShadowLooper.idleMainLooper();
        View content = window.getContentView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.iv_icon).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.tv_title).getVisibility());
        // With the arrow on the left, the content sits 17 dp in from the left edge.
        assertEquals(dp(activity, 17), ((FrameLayout.LayoutParams) content.findViewById(R.id.ll_container).getLayoutParams()).leftMargin);
        draw(content.findViewById(R.id.biv_background));
        // Showing at 4000 ms and gone by 5100 ms, so the picture bubble stays longer than the
        // simple one.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertTrue(window.isShowing());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertFalse(window.isShowing());

        BubblePopupWindow custom = new BubblePopupWindow.Builder().setContext(activity).useSimpleImageView(true)
                .isCustomPicture(true).setTitle("定制").create();
        custom.showAsDropDown(anchor);
        // A custom picture bubble shows its title in tv_custom and hides the regular text
        // container.
        assertEquals(View.VISIBLE, custom.getContentView().findViewById(R.id.tv_custom).getVisibility());
        assertEquals(View.GONE, custom.getContentView().findViewById(R.id.ll_container).getVisibility());
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertTrue(custom.isShowing());
    }

    @Test
    public void bubbleLayoutFromXmlAttributesHidesItselfWhenAutoDismissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Attribute values are given as strings, the form XML supplies them in.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bubble_layout_arrow_position, "4")
                .addAttribute(R.attr.bubble_layout_subtitle, "新功能")
                .addAttribute(R.attr.bubble_layout_subtitle_text_size, "16")
                .addAttribute(R.attr.bubble_layout_need_auto_dismiss, "true")
                .build();
        BubbleLayout bubble = new BubbleLayout(activity, attrs);
        activity.setContentView(bubble);
        ShadowLooper.idleMainLooper();
        TextView subtitle = bubble.findViewById(R.id.tv_subtitle);
        assertEquals("新功能", subtitle.getText().toString());
        // The subtitle size is read as sp, so 16 becomes 16 times scaledDensity pixels.
        assertEquals(16f * activity.getResources().getDisplayMetrics().scaledDensity, subtitle.getTextSize(), 0.01f);
        // For the arrow position given in the attributes, the container gets a 3 dp bottom margin.
        assertEquals(dp(activity, 3), ((FrameLayout.LayoutParams) bubble.findViewById(R.id.ll_container).getLayoutParams()).bottomMargin);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // An auto-dismissing BubbleLayout hides itself rather than being removed, so its
        // visibility is GONE after 3100 ms.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, bubble.getVisibility());

        // Switching to custom picture at runtime sends a title set afterwards to tv_custom.
        bubble.setCustomPicture(true);
        bubble.setTitle("定制");
        assertEquals("定制", ((TextView) bubble.findViewById(R.id.tv_custom)).getText().toString());
    }
}
