/*
 * Exercises NAPIModule's request paths against a MockWebServer. The paths are: asynchronous exec
 * with headers and a signed query, form posts with and without a sign, the qdata encoding,
 * execSync on an HTTP error, postString success, failure and cancel, and rerouting through the
 * idlecartoonist.servers system property. Callbacks are delivered on the main looper, so each
 * asynchronous test waits with Recorder.await, which also idles that looper. Responses are
 * enqueued before each call and consumed in order, and takeRequest then shows what was actually
 * sent.
 */
package com.norvarel.framework.http.napi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.security.MD5Utils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.framework.http.napi.util.Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NAPIModuleTest {
    private final MockWebServer server = new MockWebServer();

    /** What a StringRequestHandler was told, and on which thread. */
    static class Recorder extends StringRequestHandler {
        /**
         * Filled by whichever callback fires: result and code only on success, error only on
         * failure, cancelled only on cancel.
         */
        String result;
        int code;
        Throwable error;
        /**
         * done is the flag await polls. onMain records whether the callback ran on the main
         * looper's thread.
         */
        boolean cancelled, done, onMain;

        @Override
        public void onSuccess(HttpRequest request, int statusCode, String response) {
            code = statusCode;
            result = response;
            finish();
        }

        @Override
        public void onFailed(HttpRequest request, String msg, Throwable throwable) {
            error = throwable;
            finish();
        }

        @Override
        public void onCancel(HttpRequest request) {
            cancelled = true;
            finish();
        }

        private void finish() {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        Recorder await() throws InterruptedException {
            // Polls up to 500 times with a 10 ms sleep, about five seconds in all. Each round
            // idles the paused Robolectric main looper, because callbacks posted there run only
            // when it is idled.
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Fails the test on timeout instead of returning a Recorder with empty fields.
            assertTrue("no callback", done);
            return this;
        }
    }

    @Before
    public void setUp() {
        System.clearProperty("idlecartoonist.servers"); // another test class may have started the servers stand-in
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("idlecartoonist.servers");
        App.setApplicationContext(null); // App.get() caches the application; each test has its own
        server.shutdown();
    }

    @Test
    public void execGetSendsHeadersAndSignedQueryAndAnswersOnMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        Recorder handler = new Recorder();
        // The query keeps insertion order, b then a. The sign covers the pairs sorted by key, so
        // MD5 is taken over a=1&b=2, as asserted below.
        NAPIModule.napi().exec(Method.Get, server.url("/x/list").toString(), Collections.singletonMap("tuid", "t1"),
                NameValueUtils.init().append("b", "2").append("a", "1").build(), handler);

        assertEquals("{\"code\":0}", handler.await().result);
        assertEquals(200, handler.code);
        assertTrue(handler.onMain);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("t1", request.getHeader("tuid"));
        assertEquals("/x/list?b=2&a=1&sign=" + MD5Utils.getMD5Code("a=1&b=2"), request.getPath());
    }

    @Test
    public void execPostSendsFormWithoutSignWhenConfiguredAndDispatchesParsedResult() throws Exception {
        server.enqueue(new MockResponse().setBody("7"));
        // An array holder lets the anonymous handler pass its result back to the test.
        final Object[] got = new Object[1];
        Recorder done = new Recorder();
        NAPIModule.napi().exec(Method.Post, server.url("/sts/token").toString(), null,
                NameValueUtils.init().append("type", 200010).build(),
                new Configure.CommonConfigure() {
                    @Override
                    public boolean needSign() {
                        return false;
                    }
                },
                new HttpRequestHandler.DefaultHttpRequestHandler() {
                    @Override
                    public Object dispatchResponse(HttpRequest request, HttpResponse response) throws Throwable {
                        // The body 7 becomes 7 times 6, that is 42, and this object rather than
                        // the raw string reaches onSuccess.
                        return Integer.parseInt(StringRequestHandler.parseToString(response)) * 6;
                    }

                    @Override
                    public void onSuccess(HttpRequest request, int code, Object result) {
                        got[0] = result;
                        // Forwarding to a Recorder reuses its await loop, while the parsed value
                        // is kept in got.
                        done.onSuccess(request, code, null);
                    }

                    @Override
                    public void onFailed(HttpRequest request, String error, Throwable throwable) {
                        done.onFailed(request, error, throwable);
                    }

                    @Override
                    public void onCancel(HttpRequest request) {
                        done.onCancel(request);
                    }
                });

        done.await();
        assertEquals(42, got[0]);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("type=200010", request.getBody().readUtf8());
    }

    @Test
    public void newEncodeSendsParamsAndSignAsQdata() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        NAPIModule.napi().execSync(Method.Post, server.url("/member/login").toString(), null,
                NameValueUtils.init().append("telephone", "13800000000").build(),
                new Configure.NewEncodeConfigure()).close();

        String form = server.takeRequest().getBody().readUtf8();
        assertTrue(form, form.startsWith("qdata="));
        // Undoes the encoding step by step: URL-decode the form value, Base64-decode it, then XOR
        // each byte with the same 0x5A key, because XOR with one key reverses itself.
        byte[] bytes = Base64.decode(java.net.URLDecoder.decode(form.substring(6), "UTF-8"), Base64.NO_WRAP);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x5A;
        }
        JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
        assertEquals("13800000000", json.getString("telephone"));
        // The sign inside the JSON is the MD5 of the params as key=value, the same scheme as in
        // the GET test.
        assertEquals(MD5Utils.getMD5Code("telephone=13800000000"), json.getString("sign"));
    }

    @Test
    public void execSyncGivesStatusAndBodyStreamEvenOnHttpError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        // execSync returns the 404 response rather than failing.
        HttpResponse response = NAPIModule.napi().execSync(Method.Get, server.url("/so.zip").toString(), null, null);

        assertEquals(404, response.statusCode());
        StreamResource resource = response.resource();
        // 7 is the byte length of the body "missing".
        assertEquals(7, resource.size());
        assertEquals("missing", new String(Util.read(resource.openStream()), "UTF-8"));
        Util.closeQuietly(response);
    }

    @Test
    public void postStringSucceedsFailsOnHttpErrorAndCancels() throws Exception {
        // Three responses are used in order by the three postString calls below: a success, a 500,
        // and a body delayed five seconds so that the third call is still waiting when it is
        // cancelled.
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("late").setBodyDelay(5, TimeUnit.SECONDS));
        String url = server.url("/report").toString();

        Recorder ok = new Recorder();
        NAPIModule.napi().postString(url, Collections.singletonMap("X-App", "cartoon"), "[{\"e\":1}]", ok);
        assertEquals("{\"ok\":1}", ok.await().result);
        RecordedRequest request = server.takeRequest();
        assertEquals("[{\"e\":1}]", request.getBody().readUtf8());
        assertEquals("cartoon", request.getHeader("X-App"));
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));

        Recorder failed = new Recorder();
        NAPIModule.napi().postString(url, null, "{}", failed);
        // A 500 goes to onFailed with a throwable whose message carries the code, and onSuccess
        // does not run.
        assertTrue(failed.await().error.getMessage().contains("500"));
        assertNull(failed.result);

        Recorder cancelled = new Recorder();
        HttpHolder holder = NAPIModule.napi().postString(url, null, "{}", cancelled);
        // Blocks until the third request reaches the server, so cancel hits a call in flight
        // rather than one not yet sent.
        server.takeRequest();
        holder.cancel();
        assertTrue(cancelled.await().cancelled);
        assertNull(cancelled.error);
    }

    @Test
    public void serversSettingPointsEveryRequestAtItKeepingPathAndQuery() throws Exception {
        server.enqueue(new MockResponse().setBody("here"));
        // With this property set, the host of a request URL is replaced by the mock server's base
        // URL.
        System.setProperty("idlecartoonist.servers", server.url("/").toString());

        HttpResponse response = NAPIModule.napi().execSync(Method.Get, "https://passport.example/member/info?token=9", null,
                null, new Configure.CommonConfigure());

        assertEquals("here", StringRequestHandler.parseToString(response));
        // Only the host is replaced; the path and query string arrive unchanged.
        assertEquals("/member/info?token=9", server.takeRequest().getPath());
    }
}
