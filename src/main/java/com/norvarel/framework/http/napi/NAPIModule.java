/*
 * Builds every call from one shared OkHttp client, whose interceptor can redirect requests to a
 * server named in a system property. newCall turns headers plus either parameters or a ready body
 * into a request, and applies the Configure's timeouts on a per-call copy of the client. enqueue
 * parses the outcome on OkHttp's thread, then posts success, failure or cancel to the main thread.
 * buildParams merges caller and common parameters, signs them when asked, and lets the Configure
 * encode the final list.
 */
package com.norvarel.framework.http.napi;

import android.os.Handler;
import android.os.Looper;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.basic.HttpManager;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.framework.http.napi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求模块, 基于OkHttp
 */
public class NAPIModule implements INAPIModule {
    /**
     * 服务地址设置(系统属性): 设置后所有请求的scheme/host/port指向该地址, path与query不变
     */
    private static final String SERVERS = "idlecartoonist.servers";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Configure DEFAULT = new Configure.CommonConfigure();
    /**
     * Volatile so the double-checked locking in napi() publishes a fully built instance.
     */
    private static volatile NAPIModule napi;

    /**
     * Bound to the main looper, so onSuccess, onFailed and onCancel all run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;

    private NAPIModule() {
        client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The property is read on every request, so changing it takes effect without
                // rebuilding the client. An unset or unparsable value yields null and leaves the
                // url alone.
                HttpUrl servers = HttpUrl.parse(System.getProperty(SERVERS, ""));
                if (servers != null) {
                    // HttpUrl.port() gives the scheme's default port when the property names none,
                    // so a bare https server is reached on 443.
                    request = request.newBuilder().url(request.url().newBuilder()
                            .scheme(servers.scheme()).host(servers.host()).port(servers.port()).build()).build();
                }
                return chain.proceed(request);
            }
        }).build();
    }

    public static INAPIModule napi() {
        if (napi == null) {
            synchronized (NAPIModule.class) {
                if (napi == null) {
                    napi = new NAPIModule();
                }
            }
        }
        return napi;
    }

    @Override
    public HttpHolder exec(Method method, String url, Map<String, String> headers,
                           List<NameValueUtils.NameValuePair> params, HttpRequestHandler handler) {
        return exec(method, url, headers, params, null, handler);
    }

    @Override
    public HttpHolder exec(Method method, String url, Map<String, String> headers,
                           List<NameValueUtils.NameValuePair> params, Configure configure, HttpRequestHandler handler) {
        HttpRequest request = new HttpRequest(method, url);
        return enqueue(request, newCall(method, url, headers, params, configure, null), handler);
    }

    @Override
    public HttpResponse execSync(Method method, String url, Map<String, String> headers,
                                 List<NameValueUtils.NameValuePair> params) throws IOException {
        return execSync(method, url, headers, params, null);
    }

    @Override
    public HttpResponse execSync(Method method, String url, Map<String, String> headers,
                                 List<NameValueUtils.NameValuePair> params, Configure configure) throws IOException {
        // Unlike the async path, non-2xx responses are returned here rather than turned into
        // failures.
        return new HttpResponse(newCall(method, url, headers, params, configure, null).execute());
    }

    @Override
    public HttpHolder postString(String url, Map<String, String> headers, String content, StringRequestHandler handler) {
        HttpRequest request = new HttpRequest(Method.Post, url);
        // Because a body is passed, newCall skips parameter building, so no common parameters or
        // sign pair are added to the JSON content.
        return enqueue(request, newCall(Method.Post, url, headers, null, null, RequestBody.create(JSON, content)), handler);
    }

    /**
     * Get的参数放在url上, Post的参数作为表单; body不为空时直接发送body
     */
    private Call newCall(Method method, String url, Map<String, String> headers,
                         List<NameValueUtils.NameValuePair> params, Configure configure, RequestBody body) {
        if (configure == null) {
            configure = DEFAULT;
        }
        Request.Builder builder = new Request.Builder();
        // Null keys or values are skipped; header() replaces any earlier value with the same name.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        // HttpUrl.get throws IllegalArgumentException on a malformed url, so exec fails
        // synchronously before anything is enqueued.
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (body == null) {
            List<NameValueUtils.NameValuePair> pairs = buildParams(params, configure);
            FormBody.Builder form = new FormBody.Builder();
            for (NameValueUtils.NameValuePair pair : pairs) {
                // Null values are sent as empty strings rather than dropped.
                String value = pair.getValue() == null ? "" : pair.getValue();
                if (method == Method.Get) {
                    httpUrl.addQueryParameter(pair.getName(), value);
                } else {
                    form.add(pair.getName(), value);
                }
            }
            // For GET the form is discarded and body stays null, which OkHttp requires for GET; a
            // POST with no pairs still sends an empty form.
            if (method == Method.Post) {
                body = form.build();
            }
        }
        builder.url(httpUrl.build()).method(method == Method.Get ? "GET" : "POST", body);
        // newBuilder shares the base client's connection pool, dispatcher and server interceptor,
        // so per-call timeouts need no new connections.
        OkHttpClient okHttpClient = client.newBuilder()
                .connectTimeout(configure.connectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(configure.readTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(configure.writeTimeout(), TimeUnit.MILLISECONDS)
                .build();
        return okHttpClient.newCall(builder.build());
    }

    /**
     * 请求参数 + 公共参数, 需要时加签名, 再按配置编码
     */
    private List<NameValueUtils.NameValuePair> buildParams(List<NameValueUtils.NameValuePair> params, Configure configure) {
        // A fresh list, so adding the sign pair never modifies the caller's list or the
        // Configure's common list.
        List<NameValueUtils.NameValuePair> pairs = new ArrayList<>();
        if (params != null) {
            pairs.addAll(params);
        }
        if (configure.basicParams() != null) {
            pairs.addAll(configure.basicParams());
        }
        // Example: [a=1] plus common [b=2] signs the map {a:1, b:2} and then appends sign.
        // Duplicate names keep the later value in the signed map, but both pairs are still sent.
        // An empty list gets no sign.
        if (configure.needSign() && !pairs.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            for (NameValueUtils.NameValuePair pair : pairs) {
                map.put(pair.getName(), pair.getValue());
            }
            pairs.add(new NameValueUtils.NameValuePair("sign", HttpManager.sign(map)));
        }
        // Encoding runs last so it sees the sign pair; NewEncodeConfigure therefore replaces
        // everything, sign included, with a single pair.
        return configure.encode(pairs);
    }

    private HttpHolder enqueue(final HttpRequest request, Call call, final HttpRequestHandler handler) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpResponse httpResponse = new HttpResponse(response);
                try {
                    // A non-2xx status becomes an IOException with the message "HTTP code message"
                    // and takes the onFailed path.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final int code = response.code();
                    // Runs on OkHttp's callback thread, so parsing stays off the main thread.
                    final Object result = handler.dispatchResponse(request, httpResponse);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(request, code, result);
                        }
                    });
                } catch (Throwable t) {
                    // Catches Throwable, so runtime errors thrown by dispatchResponse also reach
                    // the handler instead of escaping the callback.
                    onError(call, t);
                } finally {
                    // Closed after dispatchResponse in every case, so the body cannot be read
                    // later from onSuccess.
                    Util.closeQuietly(httpResponse);
                }
            }

            private void onError(final Call call, final Throwable t) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isCanceled is checked when the runnable runs, so any failure after
                        // HttpHolder.cancel reports onCancel, even one thrown by dispatchResponse.
                        // A result that already succeeded still gets onSuccess.
                        if (call.isCanceled()) {
                            handler.onCancel(request);
                        } else {
                            handler.onFailed(request, t.getMessage(), t);
                        }
                    }
                });
            }
        });
        return new HttpHolder(call);
    }
}
