/*
 * Intercepts OkHttp image downloads so progress and load information can be tracked per URL. Two
 * static maps, both keyed by the URL string, hold progress listeners and load information that
 * callers add and remove. intercept records a start time and wraps the response body in a
 * ProgressResponseBody built with that same URL string.
 */
package com.norvarel.cydarex.ui.imageloader.loader.glide.okhttp.progress;

import android.os.SystemClock;

import com.norvarel.cydarex.ui.imageloader.config.ImageLoadInformation;
import com.norvarel.cydarex.ui.imageloader.config.ProgressListener;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片下载拦截器：按url分发下载进度，记录加载信息供上报
 */
public class ProgressInterceptor implements Interceptor {

    /**
     * Package-private so code in this package can read it. synchronizedMap makes each single put,
     * get or remove hold the map's lock.
     */
    static final Map<String, ProgressListener> LISTENER_MAP = Collections.synchronizedMap(new HashMap<String, ProgressListener>());
    private static final Map<String, ImageLoadInformation> INFORMATION_MAP = Collections.synchronizedMap(new HashMap<String, ImageLoadInformation>());

    public static void addListener(String url, ProgressListener listener) {
        LISTENER_MAP.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENER_MAP.remove(url);
    }

    public static void addImageLoadInformation(String url, ImageLoadInformation information) {
        INFORMATION_MAP.put(url, information);
    }

    public static ImageLoadInformation getImageLoadInformation(String url) {
        return INFORMATION_MAP.get(url);
    }

    public static void removeImageLoadInformation(String url) {
        INFORMATION_MAP.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Taken before proceed, so it marks when the request was sent rather than when the
        // response headers arrived.
        long startTimeV2 = SystemClock.elapsedRealtime();
        Response response = chain.proceed(request);
        ProgressResponseBody body = new ProgressResponseBody(request.url().toString(), response.body());
        body.setStartTimeV2(startTimeV2);
        // Only the body is swapped, so the status and headers stay as OkHttp returned them.
        return response.newBuilder().body(body).build();
    }
}
