/*
 * Checks under Robolectric that the three red point views take their size, padding, background
 * shape and text colour from dimension and colour resources, driven by a style attribute and by
 * their text. Each view goes through measureAndDraw, which measures it, lays it out at that size
 * and draws it onto a bitmap, so every assertion reads the state left by a full pass. The count
 * view goes through that pass again after each text or stroke change.
 */
package com.norvarel.framework.ui.redpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.norvarel.framework.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedPointTest {

    /**
     * UNSPECIFIED specs let the view report its own wanted size instead of one clamped by a
     * parent, and layout and drawing then use exactly that size. A view that measures to zero
     * width or height makes Bitmap.createBitmap throw, so this helper also fails on an empty view.
     */
    private static void measureAndDraw(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void redPointsMeasureByStyleAndContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Resources res = activity.getResources();
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);

        SampleRedPointView simple = new SampleRedPointView(activity);
        measureAndDraw(simple);
        assertEquals(res.getDimensionPixelSize(R.dimen.red_point_simple_size), simple.getMeasuredWidth());
        SampleRedPointView stroked = new SampleRedPointView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.rp_stroke, "true").build());
        measureAndDraw(stroked);
        assertTrue(stroked.isSupportStroke());
        assertEquals(res.getDimensionPixelSize(R.dimen.red_point_simple_with_stroke_size), stroked.getMeasuredHeight());

        int height = res.getDimensionPixelSize(R.dimen.red_point_prompt_height);
        RegularRedPointView count = new RegularRedPointView(activity);
        root.addView(count);
        count.setText("8");
        measureAndDraw(count);
        // A single digit keeps the count view square at the prompt height, with an oval background
        // and no left padding.
        assertEquals(height, count.getMeasuredWidth());
        assertEquals(height, count.getMeasuredHeight());
        assertEquals(GradientDrawable.OVAL, ((GradientDrawable) count.getBackground()).getShape());
        assertEquals(0, count.getPaddingLeft());

        // Three characters no longer fit the circle, so a rounded rectangle padded by
        // red_point_prompt_padding is expected instead.
        count.setText("99+");
        measureAndDraw(count);
        assertEquals(GradientDrawable.RECTANGLE, ((GradientDrawable) count.getBackground()).getShape());
        assertEquals(res.getDimensionPixelSize(R.dimen.red_point_prompt_padding), count.getPaddingLeft());
        // Turning on the stroke after the text is set must change the measured height on the next
        // pass.
        count.setSupportStroke(true);
        measureAndDraw(count);
        assertEquals(res.getDimensionPixelSize(R.dimen.red_point_prompt_with_stroke_height), count.getMeasuredHeight());

        // Unlike the count view showing "8", the irregular view gets padding and a rectangle even
        // for a single character, plus the red point text colour.
        IrregularRedPointView prompt = new IrregularRedPointView(activity);
        root.addView(prompt);
        prompt.setText("新");
        measureAndDraw(prompt);
        assertEquals(height, prompt.getMeasuredHeight());
        assertEquals(res.getDimensionPixelSize(R.dimen.red_point_prompt_padding), prompt.getPaddingLeft());
        assertEquals(GradientDrawable.RECTANGLE, ((GradientDrawable) prompt.getBackground()).getShape());
        assertEquals(res.getColor(R.color.red_point_text_color), prompt.getCurrentTextColor());
    }
}
