/*
 * Robolectric tests for ImageLoader and NetworkImageView against a local MockWebServer. The server
 * serves one blank 80x40 PNG for any path, answers 404 for paths that start with /missing, and
 * holds /slow requests until the slow latch opens or ten seconds pass. Loads finish off the main
 * thread, so await() polls a condition while running the main looper. The shared listener records
 * ok or failed in results. Each view is the activity's 40x40 content, which gives the loader the
 * target size that the bitmap-size checks depend on.
 */
package com.norvarel.cydarex.ui.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarel.cydarex.ui.R;
import com.norvarel.cydarex.ui.imageloader.config.ImageLoadListener;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.norvarel.cydarex.ui.round.RoundCornersTransformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private MockWebServer server;
    private Activity activity;
    /**
     * Opened by the slow test once the placeholder is seen, and again in tearDown, so no held
     * request outlives its test.
     */
    private final CountDownLatch slow = new CountDownLatch(1);
    /**
     * Listener outcomes in the order they arrive. Tests clear it before a second load so
     * awaitResult waits for the new outcome.
     */
    private final List<String> results = new ArrayList<>();
    private final ImageLoadListener listener = new ImageLoadListener() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onFailed(String failMessage) {
            results.add("failed");
        }
    };

    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank ARGB image twice as wide as it is tall, so any scaling shows up in the bitmap
        // size.
        ImageIO.write(new BufferedImage(80, 40, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    @Before
    public void setUp() throws IOException {
        final byte[] png = png();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/slow")) {
                    // The wait ends on the latch or on the timeout, and in both cases the image is
                    // served afterwards.
                    slow.await(10, TimeUnit.SECONDS);
                }
                if (request.getPath().startsWith("/missing")) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
            }
        });
        // Bound to the loopback address on any free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws IOException {
        // Releases a held /slow request before shutdown.
        slow.countDown();
        server.shutdown();
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    private <T extends ImageView> T show(T view) {
        // Fixed 40x40 layout params give the view the size that images are fitted into.
        activity.setContentView(view, new ViewGroup.LayoutParams(40, 40));
        return view;
    }

    private void awaitResult() throws InterruptedException {
        await(() -> !results.isEmpty());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, and runs the main looper
        // each round so callbacks posted there arrive. On timeout it returns without failing and
        // leaves the failure to the assertions.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Bitmap bitmap(ImageView view) {
        Drawable drawable = view.getDrawable();
        // The drawable's string form is the failure message, showing what was set instead of a
        // bitmap.
        assertTrue(String.valueOf(drawable), drawable instanceof BitmapDrawable);
        return ((BitmapDrawable) drawable).getBitmap();
    }

    private int color(int res) {
        return activity.getResources().getColor(res);
    }

    @Test
    public void urlImageArrivesWithProgress() throws InterruptedException {
        ImageView view = show(new ImageView(activity));
        final List<Integer> progress = new ArrayList<>();
        ImageLoader.with(activity).load(url("/a.png")).setImageLoadListener(listener)
                .setProgressListener(progress::add).into(view);
        awaitResult();
        assertEquals("[ok]", results.toString());
        // The last progress report must be 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // 默认 fitCenter：80x40 放进 40x40
        assertEquals(40, bitmap(view).getWidth());
        // The scale factor is min(40/80, 40/40) = 0.5, which turns 80x40 into 40x20.
        assertEquals(20, bitmap(view).getHeight());
    }

    @Test
    public void failingUrlShowsPlaceholderThenError() throws InterruptedException {
        ImageView view = show(new ImageView(activity));
        ImageLoader.with(activity).load(url("/missing.png")).placeholder(R.color.color_image_loading)
                .error(R.color.color_image_load_error).setImageLoadListener(listener).into(view);
        // into() sets the placeholder color before any response has arrived.
        assertEquals(color(R.color.color_image_loading), ((ColorDrawable) view.getDrawable()).getColor());
        awaitResult();
        assertEquals("[failed]", results.toString());
        // After the 404, the error color replaces the placeholder.
        assertEquals(color(R.color.color_image_load_error), ((ColorDrawable) view.getDrawable()).getColor());
    }

    @Test
    public void circleAndRoundedCornerOptionsApply() throws InterruptedException {
        ImageView view = show(new ImageView(activity));
        ImageLoader.with(activity).load(url("/circle.png")).asCircle().setImageLoadListener(listener).into(view);
        awaitResult();
        // The circle gives a square 40x40 bitmap from the 80x40 source.
        assertEquals(40, bitmap(view).getWidth());
        assertEquals(40, bitmap(view).getHeight());

        // Reset so the second awaitResult waits for the rounded load, not the circle's result.
        results.clear();
        view = show(new ImageView(activity));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.with(activity).load(url("/round.png")).setRoundingRadius(6)
                .setCornerType(RoundCornersTransformation.CornerType.LEFT)
                .placeholder(R.color.color_image_loading).setImageLoadListener(listener).into(view);
        awaitResult();
        assertEquals("[ok]", results.toString());
        // CENTER_CROP fills the whole 40x40 box.
        assertEquals(40, bitmap(view).getWidth());
        assertEquals(40, bitmap(view).getHeight());
    }

    @Test
    public void roundedCornerLoadShowsThePlaceholderWhileLoading() throws InterruptedException {
        ImageView view = show(new ImageView(activity));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 占位图是方形的，错误图是 40x20 的
        ImageLoader.with(activity).load(url("/slow.png")).setCornerType(RoundCornersTransformation.CornerType.ALL)
                .placeholder(R.drawable.fake_ic_launcher).error(R.mipmap.icon_upgrade_percent)
                .setImageLoadListener(listener).into(view);
        // Waits until the placeholder is set as a bitmap while /slow is still held.
        await(() -> view.getDrawable() instanceof BitmapDrawable);
        // Equal sides tell the placeholder apart from the error image. The held request keeps the
        // loaded picture from arriving yet.
        assertEquals(bitmap(view).getWidth(), bitmap(view).getHeight());
        // Only now is the request served, so the load can succeed.
        slow.countDown();
        awaitResult();
        assertEquals("[ok]", results.toString());
    }

    @Test
    public void resourceAndFileImages() throws Exception {
        ImageView view = show(new ImageView(activity));
        ImageLoader.with(activity).load(R.drawable.selector_slide_dot).into(view);
        // The selector is set right away as its StateListDrawable, with no wait.
        assertTrue(view.getDrawable() instanceof StateListDrawable);

        File file = new File(activity.getCacheDir(), "local.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png());
        }
        ImageLoader.with(activity).load(file).setImageLoadListener(listener).into(view);
        awaitResult();
        assertEquals("[ok]", results.toString());
        // Width 40 comes from fitting the 80x40 file into the 40x40 view.
        assertEquals(40, bitmap(view).getWidth());
    }

    @Test
    public void networkImageViewSetImage() throws InterruptedException {
        NetworkImageView view = show(new NetworkImageView(activity));
        // setImageLoadListener returns the view, so setImage can follow in the same chain.
        view.setImageLoadListener(listener).setImage(url("/net.png"));
        awaitResult();
        assertEquals("[ok]", results.toString());
        // Height 20 matches the default fit of 80x40 into 40x40.
        assertEquals(20, bitmap(view).getHeight());

        results.clear();
        view.setImage(url("/missing-net.png"));
        awaitResult();
        assertEquals("[failed]", results.toString());
        // NetworkImageView shows the error color on failure, although none was set here.
        assertEquals(color(R.color.color_image_load_error), ((ColorDrawable) view.getDrawable()).getColor());
    }
}
