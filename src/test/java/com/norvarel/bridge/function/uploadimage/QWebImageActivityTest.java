/*
 * Robolectric test of QWebImageActivity's image pager against a local MockWebServer, where paths
 * starting with /ok return the fixed PNG bytes and every other path returns 404. It starts the
 * activity with four URLs, one of them empty, and a start position. It then checks the page count,
 * the current page and the position/total title. For each page it waits until the loading view
 * hides and checks for either the image or the failure view. The await helper idles the main
 * looper on every round so callbacks posted to it run between checks.
 */
package com.norvarel.bridge.function.uploadimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.bridge.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class QWebImageActivityTest {
    // 2x2 的 PNG
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEUlEQVR4nGP4z8AARGDiPwMAHfAD/aAzCYkAAAAASUVORK5CYII=", 0);
    /**
     * One server per test instance; tearDown shuts it down even when an assertion fails.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void pagesShowTheImagesWithTheirPositionInTheTitle() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The prefix matches /ok1.png and /ok2.png; /broken.png gets a 404, so its page
                // must show the failure view.
                return request.getPath().startsWith("/ok")
                        ? new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG))
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Bound to the loopback address on the port the server picked when it started.
        String base = "http://127.0.0.1:" + server.getPort();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QWebImageActivity.class);
        intent.putStringArrayListExtra("image_urls", new ArrayList<>(Arrays.asList(
                base + "/ok1.png", base + "/broken.png", "", base + "/ok2.png")));
        // Position 1 opens page index 1, and the title reads 2/3, one-based over the three
        // non-empty URLs.
        intent.putExtra("image_url_position", 1);
        // setup takes the activity through create, start, resume and visible before the views are
        // looked up.
        QWebImageActivity activity = Robolectric.buildActivity(QWebImageActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.aip_viewpager);
        TextView title = activity.findViewById(R.id.text_title);
        ImageViewPagerAdapter adapter = (ImageViewPagerAdapter) pager.getAdapter();

        // 空地址跳过
        assertEquals(3, adapter.getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", title.getText().toString());

        // Page 1 is the 404 URL, so the failure view must appear while loading hides.
        View broken = await(adapter.getItem(1), R.id.ll_download_fail);
        assertEquals(View.GONE, broken.findViewById(R.id.ll_loading).getVisibility());

        // With ll_loading as the target, await only waits for loading to hide; the test then
        // checks that the failure view stayed hidden and that a drawable was set.
        View first = await(adapter.getItem(0), R.id.ll_loading);
        assertEquals(View.GONE, first.findViewById(R.id.ll_download_fail).getVisibility());
        assertNotNull(((ImageView) first.findViewById(R.id.photoIm)).getDrawable());

        // Index 2 is /ok2.png because the empty URL was dropped, and the title follows the page
        // change.
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
        View last = await(adapter.getItem(2), R.id.ll_loading);
        assertNotNull(((ImageView) last.findViewById(R.id.photoIm)).getDrawable());
    }

    /** Waits until the page's image has loaded (loading view hidden) and the view with the given id shows its end state. */
    private static View await(android.support.v4.app.Fragment page, int id) throws InterruptedException {
        // When the target is ll_loading itself, its GONE state is the end state, so no second view
        // needs to become visible.
        boolean loading = id == R.id.ll_loading;
        // Up to 500 rounds of looper idling and a 10 ms sleep, roughly five seconds, before
        // failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getView stays null until the fragment has created its view, so early rounds just
            // keep waiting.
            View root = page.getView();
            if (root != null && root.findViewById(R.id.ll_loading).getVisibility() == View.GONE
                    && (loading || root.findViewById(id).getVisibility() == View.VISIBLE)) {
                return root;
            }
            Thread.sleep(10);
        }
        // This assertion always throws, so the return after it is never reached.
        assertTrue("page did not finish loading", false);
        return null;
    }
}
