/*
 * Runs the http layer against an OkHttp MockWebServer under Robolectric. setUp fills a 100 KB byte
 * pattern and points the shared HttpContext at the server's base url. Each test queues responses,
 * starts a request through RequestManager, JFObservable or RequestUtils.Builder, and polls the
 * main looper until a callback lands in a Calls record. Covered are context headers and user
 * agent, parsing into AbsBaseResult with non-zero codes returned as APIStatus failures, downloads
 * with progress, range headers, resume from .tmp and .progress files and HTTP errors, uploads with
 * progress, and CDNSource host rewriting and fallback.
 */
package com.norvarel.framework.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.basic.AbstractHeader;
import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.callback.FileCallback;
import com.norvarel.framework.http.cdn.CDN;
import com.norvarel.framework.http.cdn.CDNSource;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.AbsBaseResult;
import com.norvarel.framework.http.model.DownloadInfo;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.http.model.RequestType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.Okio;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class HttpStackTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own server, and
     * tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The payload serves both as the downloaded file and as the upload body; setUp fills it.
     */
    private final byte[] apk = new byte[100 * 1024];

    /**
     * Retrofit service whose paths are relative to the base url set in setUp.
     */
    interface Api {
        @GET("x/info")
        Observable<Response<String>> info();

        @FormUrlEncoded
        @POST("x/report")
        Observable<Response<String>> report(@Field("step") int step);
    }

    /**
     * Parse target for the get helper: code 0 is success, and any other code comes back through
     * onFailed with this code and message, as the second test checks.
     */
    public static class Result extends AbsBaseResult {
        int code;
        String message;

        public boolean success() {
            return code == 0;
        }

        public int code() {
            return code;
        }

        public String message() {
            return message;
        }
    }

    /** Records the callbacks of an ApiCallback / DownloadCallback / FileCallback. */
    static class Calls {
        /**
         * Written by whichever callback fires and read by await and the assertions; the first
         * success or failure ends the wait.
         */
        Object success;
        APIStatus failed;
        ProgressUpdateEvent progress;

        /**
         * Polls up to 500 times with 10 ms sleeps, about five seconds in all. The real sleep gives
         * network work time to progress, and idle delivers anything posted to the main looper. If
         * neither success nor failure has arrived by then, the test fails with no callback.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 500 && success == null && failed == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no callback", success != null || failed != null);
        }

        ApiCallback api() {
            return new ApiCallback() {
                public void onSuccess(Object result) {
                    success = result;
                }

                public void onFailed(APIStatus status) {
                    failed = status;
                }
            };
        }

        /**
         * Also keeps the most recent progress event, so the assertions see the last values
         * reported.
         */
        DownloadCallback download() {
            return new DownloadCallback() {
                public void onProgress(ProgressUpdateEvent event) {
                    progress = event;
                }

                public void onSuccess(Object result) {
                    success = result;
                }

                public void onFailed(APIStatus status) {
                    failed = status;
                }
            };
        }
    }

    @Before
    public void setUp() {
        // Multiplying by 31 and casting to byte gives a varying pattern, for example index 9 gives
        // 279, which is stored as 23, so a misplaced or missing byte shows up in
        // assertArrayEquals.
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        // url("/") ends with a slash, so relative paths such as x/info resolve under the server
        // root.
        HttpContext.getInstance().baseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        App.setApplicationContext(null); // App.get() caches the application; each test has its own
    }

    /**
     * Issues GET x/info, asks for the body to be parsed into clz, and waits for the callback. Each
     * call uses up one queued response, so the enqueue order matches the call order.
     */
    private Calls get(Class<?> clz) throws InterruptedException {
        Calls calls = new Calls();
        Api api = new RequestManager().getService(Api.class);
        new RequestManager().getResponse(new RequestUtils.Builder("x/info"), api.info(), clz, calls.api());
        calls.await();
        return calls;
    }

    @Test
    public void getAndPostThroughContextConfigCarryHeadersAndReturnBody() throws Exception {
        // The user agent and the extra tk header are set on the shared context, and build applies
        // them to requests made afterwards.
        HttpContext.getInstance().userAgent("cartoon/1").header(new AbstractHeader() {
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("tk", "abc");
            }
        }).build();
        // MockWebServer serves queued responses first in, first out, so the first goes to the GET
        // and the second to the POST.
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.enqueue(new MockResponse().setBody("saved"));
        Api api = new RequestManager().getService(Api.class);

        Calls got = new Calls();
        new JFObservable<>(new RequestUtils.Builder("x/info"), api.info()).get(got.api());
        got.await();
        Calls posted = new Calls();
        new JFObservable<>(new RequestUtils.Builder("x/report"), api.report(2)).post(posted.api());
        posted.await();

        // Without a parse class, the callback receives the body text as it arrived.
        assertEquals("{\"code\":0}", got.success);
        assertEquals("saved", posted.success);
        // takeRequest returns recorded requests in arrival order, so this one is the GET.
        RecordedRequest request = server.takeRequest();
        assertEquals("/x/info", request.getPath());
        assertEquals("abc", request.getHeader("tk"));
        assertEquals("cartoon/1", request.getHeader("User-Agent"));
        // The form field is sent url-encoded as step=2.
        assertEquals("step=2", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void responsesBecomeResultsOrApiStatusFailures() throws Exception {
        // Three responses for three get calls in order: a success, an application-level refusal,
        // and an HTTP error.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"message\":\"ok\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":3,\"message\":\"bad\"}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));

        assertEquals("ok", ((Result) get(Result.class).success).message);

        Calls refused = get(Result.class);
        // A body code of 3 becomes a failure that carries that code and message, with the parsed
        // Result in data.
        assertEquals(3, refused.failed.code);
        assertEquals("bad", refused.failed.message);
        assertTrue(refused.failed.data instanceof Result);

        // For an HTTP error, the failure code is the HTTP status itself.
        assertEquals(500, get(Result.class).failed.code);
    }

    @Test
    public void downloadWritesFileWithProgressAndClearsTempFiles() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        File target = new File(App.get().getCacheDir(), "game.apk");

        Calls calls = new Calls();
        // With breakPoint on and nothing saved yet, the request asks for the range from byte 0.
        new RequestUtils.Builder(server.url("/game.apk").toString()).breakPoint(true)
                .callback(calls.download()).download(target);
        calls.await();

        assertNull(calls.failed);
        assertArrayEquals(apk, Okio.buffer(Okio.source(target)).readByteArray());
        // The last progress event reports the whole file as both bytes read and total.
        assertEquals(apk.length, calls.progress.bytes);
        assertEquals(apk.length, calls.progress.total);
        assertEquals("bytes=0-", server.takeRequest().getHeader("RANGE"));
        // After success, neither the temporary data file nor the progress record remains.
        assertFalse(new File(target.getPath() + ".tmp").exists());
        assertFalse(new File(target.getPath() + ".progress").exists());
    }

    @Test
    public void downloadResumesFromSavedBreakPoint() throws Exception {
        File target = new File(App.get().getCacheDir(), "resume.apk");
        // 40960 of the 102400 bytes are written to the .tmp file, and the .progress file records
        // that offset together with the full length.
        int half = 40 * 1024;
        Okio.buffer(Okio.sink(new File(target.getPath() + ".tmp"))).write(apk, 0, half).close();
        DownloadInfo saved = new DownloadInfo();
        saved.readLength = half;
        saved.contentLength = apk.length;
        Okio.buffer(Okio.sink(new File(target.getPath() + ".progress"))).writeUtf8(JSONUtils.toJSON(saved)).close();
        // Answers any request with 206 and the bytes from the range start to the end: bytes=40960-
        // loses its non-digits and becomes 40960, so the remaining 61440 bytes are sent.
        server.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest request) {
                int from = Integer.parseInt(request.getHeader("RANGE").replaceAll("\\D", ""));
                return new MockResponse().setResponseCode(206).setBody(new Buffer().write(apk, from, apk.length - from));
            }
        });

        Calls calls = new Calls();
        new RequestUtils.Builder(server.url("/resume.apk").toString()).breakPoint(true)
                .callback(calls.download()).download(target);
        calls.await();

        // The resumed request starts at the saved offset rather than at 0.
        assertEquals("bytes=" + half + "-", server.takeRequest().getHeader("RANGE"));
        assertArrayEquals(apk, Okio.buffer(Okio.source(target)).readByteArray());
        // Progress counts the bytes already on disk plus those received, 40960 + 61440 = 102400,
        // and reaches 100.
        assertEquals(apk.length, calls.progress.bytes);
        assertEquals(100, calls.progress.progress);
    }

    @Test
    public void downloadHttpErrorFailsWithThrowable() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        File target = new File(App.get().getCacheDir(), "missing.apk");

        Calls calls = new Calls();
        new RequestUtils.Builder(server.url("/missing.apk").toString()).callback(calls.download()).download(target);
        calls.await();

        // The failure carries Retrofit's HttpException with status 404, and no target file is left
        // behind.
        assertEquals(404, ((HttpException) calls.failed.throwable).code());
        assertFalse(target.exists());
    }

    @Test
    public void uploadPostsBodyReportingProgressThenAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"url\":\"/img/1.png\"}"));
        final Calls calls = new Calls();
        FileCallback callback = new FileCallback() {
            public void onProgress(ProgressUpdateEvent event) {
                calls.progress = event;
            }

            public void onSuccess(Object result) {
                super.onSuccess(result);
                calls.success = result;
            }

            public void onFailed(APIStatus status) {
                calls.failed = status;
            }
        };
        RequestManager manager = new RequestManager();
        // The same callback is passed here and to getResponse below; the test expects both
        // progress events and the final answer on it.
        Observable<Response<String>> upload = manager.getService(RequestType.Upload, callback)
                .upload("upload/image", RequestBody.create(RequestManager.STREAM, apk));
        manager.getResponse(new RequestUtils.Builder("upload/image"), upload, callback);
        calls.await();

        assertEquals("{\"url\":\"/img/1.png\"}", calls.success);
        // The final progress event is marked done with the full body length, and the server
        // received exactly that many bytes.
        assertTrue(calls.progress.done);
        assertEquals(apk.length, calls.progress.bytes);
        assertEquals(apk.length, server.takeRequest().getBodySize());
    }

    @Test
    public void cdnPlanRewritesHostAndFallsToNextCdnWhenTopFails() {
        // CDNSource is a shared instance, so its switch, CDN list and failure marks persist across
        // calls; the test switches it off again at the end.
        CDNSource source = CDNSource.getInstance();
        source.setServerOpen(true);
        // Both entries serve res.example; the assertions below show cdn-a, numbered 2, being tried
        // before cdn-b, numbered 1.
        source.addCDN(Arrays.asList(new CDN(2, "cdn-a.example", "res.example"), new CDN(1, "cdn-b.example", "res.example")));
        String url = "https://res.example/img/a.png?v=1";

        // Only the host changes; scheme, path and query stay as they were.
        assertEquals("https://cdn-a.example/img/a.png?v=1", source.useCDNPlan(url));
        assertTrue(source.hasUse());
        source.setTopCDNFailed(url);
        // After the top CDN is marked failed, the next one is used.
        assertEquals("https://cdn-b.example/img/a.png?v=1", source.useCDNPlan(url));
        source.setTopCDNFailed(url);
        // Once both have failed, the plan returns null and hasUse turns false.
        assertNull("all failed: plain url", source.useCDNPlan(url));
        assertFalse(source.hasUse());
        // The call that returned null also cleared the failure marks, so the plan starts again
        // from cdn-a.
        assertEquals("failures cleared", "https://cdn-a.example/img/a.png?v=1", source.useCDNPlan(url));
        // A host that no CDN entry lists gets no rewrite.
        assertNull("other host", source.useCDNPlan("https://other.example/a.png"));
        source.setServerOpen(false);
        // With the server switch off, even a listed host is not rewritten.
        assertNull(source.useCDNPlan(url));
    }
}
