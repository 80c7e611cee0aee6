/*
 * Checks how QkLinearLayout and QkTextView paint themselves from XML attributes. The attributes
 * are built with Robolectric, and each view is measured and laid out at 100 by 60 px and drawn
 * onto a bitmap canvas. The canvas shadow's record of drawn paths is then inspected: how many
 * paints were used, in what order, and with which colour, stroke width, mask filter or shader. The
 * first test covers shadow, solid fill, border and the alpha used when selected; the second covers
 * a gradient fill with no shadow or border.
 */
package com.norvarel.cydarex.ui.view.baseView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;

import com.norvarel.cydarex.ui.R;
import com.norvarel.framework.core.utils.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class QkViewsTest {

    /**
     * Exact measure specs fix the size regardless of any parent, and the layout places the view at
     * the origin. Each call draws onto a fresh canvas and returns its legacy shadow, which records
     * every path paint, so the history from one draw never mixes with another.
     */
    private static ShadowLegacyCanvas draw(android.view.View view) {
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 60);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return (ShadowLegacyCanvas) shadowOf(canvas);
    }

    @Test
    public void drawsShadowBackgroundAndBorderFromXml() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.view_bg, "#FFFF0000")
                .addAttribute(R.attr.view_radius, "8dp")
                .addAttribute(R.attr.view_border_color, "#FF00FF00")
                .addAttribute(R.attr.view_border_size, "2dp")
                .addAttribute(R.attr.view_shadow_size, "4dp")
                .addAttribute(R.attr.view_shadow_color, "#80000000")
                .addAttribute(R.attr.view_Click_Alpha, "0.5")
                .build();
        QkLinearLayout layout = new QkLinearLayout(activity, attrs);
        // The expected value is converted with ScreenUtil.dip2px so it follows the test density; a
        // left padding equal to the shadow size shows that the view keeps room for its shadow
        // inside its own bounds.
        int shadow = ScreenUtil.dip2px(activity, 4);
        assertEquals(shadow, layout.getPaddingLeft());

        ShadowLegacyCanvas canvas = draw(layout);
        // Three path draws in order: the shadow, blurred through a mask filter, then the red fill,
        // then the green border stroke.
        assertEquals(3, canvas.getPathPaintHistoryCount());
        assertNotNull(canvas.getDrawnPathPaint(0).getMaskFilter());
        assertEquals(Color.RED, canvas.getDrawnPathPaint(1).getColor());
        Paint border = canvas.getDrawnPathPaint(2);
        assertEquals(Color.GREEN, border.getColor());
        // The 0.5 tolerance covers the difference between the int pixel value and the float stroke
        // width.
        assertEquals(ScreenUtil.dip2px(activity, 2), border.getStrokeWidth(), 0.5f);

        // 选中时背景按点击透明度绘制
        layout.setSelected(true);
        canvas = draw(layout);
        // A click alpha of 0.5 applied to 255 gives 127.5, and the expected 127 shows that the
        // fraction is dropped.
        assertEquals(127, canvas.getDrawnPathPaint(1).getAlpha());
    }

    @Test
    public void gradientBackgroundWithoutShadowOrBorder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.view_start_bg, "#FFFF0000")
                .addAttribute(R.attr.view_end_bg, "#FF0000FF")
                .build();
        QkTextView text = new QkTextView(activity, attrs);
        ShadowLegacyCanvas canvas = draw(text);
        // With only start and end colours there is a single path draw, and its paint carries a
        // gradient shader instead of a plain colour.
        assertEquals(1, canvas.getPathPaintHistoryCount());
        assertNotNull(canvas.getDrawnPathPaint(0).getShader());
    }
}
