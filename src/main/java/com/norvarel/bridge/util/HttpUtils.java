/*
 * Sends typed POST requests through the framework's NAPI client and reports results to a
 * ResponseListener. Each request type can have only one call in flight: post records the type in
 * loadingTask and returns early if the type is already there. The actual request runs on
 * ThreadPool. The handler removes the type from loadingTask when the request succeeds, fails or is
 * cancelled, and then calls the listener. Only the upload-token type currently maps to a request;
 * other types are logged as errors.
 */
package com.norvarel.bridge.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.norvarel.bridge.model.UploadImageTokenResponse;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.NAPIModule;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.framework.http.old.Response;
import com.norvarel.platform.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class HttpUtils {

    private static final String TAG = "HttpUtils";

    private static Context mContext;
    /**
     * Request types currently in flight; the list is synchronized because post adds entries while
     * the network handler removes them.
     */
    private static final List<Integer> loadingTask = Collections.synchronizedList(new ArrayList<Integer>());

    /**
     * Keeps each caller's latest request holder without holding a strong reference to either the
     * context key or the holder.
     */
    private static WeakHashMap<Object, WeakReference<HttpHolder>> sHolderMap = new WeakHashMap<>();

    private static boolean isLoading(int type) {
        return loadingTask.contains(type);
    }

    /**
     * isSuccess reports the outcome. type is 0 on success and 1 on failure, and actionId carries
     * the request type that was passed to post.
     */
    public interface ResponseListener {
        void onResponse(boolean isSuccess, int type, int actionId, String error,
                        Object response);
    }

    public interface ProgressListener {
        void onProgress(float progress, long sum);
    }

    /**
     * Returns at once with only a warning when a request of the same type is still pending, so a
     * duplicate call gets no listener callback.
     */
    public static void post(final Context context, final int type,
                            List<NameValueUtils.NameValuePair> nparams, final ResponseListener listener,
                            final ProgressListener progressListener,
                            boolean isShowDialog) {

        if (isLoading(type)) {
            LogUtils.w("请求中...");
            return;
        } else {
            loadingTask.add(type);
        }
        // A null parameter list is sent as an empty list.
        final List<NameValueUtils.NameValuePair> params = nparams == null ? new ArrayList<NameValueUtils.NameValuePair>() : nparams;

        Runnable postRunnable = new Runnable() {
            @Override
            public void run() {
                realExecPostMethod(context, type, params, listener, progressListener);
            }
        };

        ThreadPool.getInstance().execute(postRunnable);
    }

    /**
     * Looks up the request description by type, executes it and stores the returned holder in
     * sHolderMap under the context.
     */
    public static void realExecPostMethod(Context context, int type, List<NameValueUtils.NameValuePair> params,
                                          ResponseListener listener, ProgressListener progressListener) {

        Map<String, String> headers = null;
        // upload image token request
        if (type == 200010) {
            // UploadImageTokenResponse supplies the URL, and later parses the reply in
            // dispatchResponse. The request is sent unsigned, with null headers.
            Response res = new UploadImageTokenResponse();
            HttpHolder holder = NAPIModule
                    .napi()
                    .exec(Method.Post,
                            res.getUrl(),
                            headers,
                            params,
                            new Configure.CommonConfigure() {
                                @Override
                                public boolean needSign() {
                                    return false;
                                }
                            },
                            new MyDefaultHttpRequestHandler(type, res, listener));

            sHolderMap.put(context, new WeakReference<>(holder));
        } else {
            // An unknown type leaves the request unsent and reaches no handler.
            Log.e(TAG, "error request type:" + Integer.toString(type));
        }

    }

    /**
     * Turns NAPI callbacks into ResponseListener calls and frees the type's slot in loadingTask
     * when the request ends.
     */
    private static class MyDefaultHttpRequestHandler extends HttpRequestHandler.DefaultHttpRequestHandler {

        private ResponseListener listener;
        private int reqType;
        private Response response;

        public MyDefaultHttpRequestHandler(int reqType, Response res, ResponseListener l) {
            this.reqType = reqType;
            this.response = res;
            this.listener = l;
        }

        /**
         * Converts the raw response to a string and lets the Response object build the result; any
         * parsing exception is swallowed and yields null.
         */
        @Override
        public Object dispatchResponse(@Nullable HttpRequest request, HttpResponse httpResponse) throws Throwable {
            Object result = null;
            try {
                String strResp = StringRequestHandler.parseToString(httpResponse);
                result = response.getObj(strResp);
            } catch (Exception e) {
            }

            return result;
        }

        @Override
        public void onUploadProgress(@Nullable HttpRequest httpRequest, long bytesSend, long total) {
            super.onUploadProgress(httpRequest, bytesSend, total);
        }

        @Override
        public void onDownloadProgress(@Nullable HttpRequest httpRequest, long bytesReceived, long total) {
            super.onDownloadProgress(httpRequest, bytesReceived, total);
        }

        /**
         * isSuccess passed to the listener is true only when the framework supplies a non-null
         * request.
         */
        @Override
        public void onSuccess(@Nullable HttpRequest request, int code, Object object) {
            // Removing by Integer value, not by index, releases this type so a new post of the
            // same type can start.
            loadingTask.remove(Integer.valueOf(reqType));
            if (listener != null) {
                listener.onResponse(request != null, 0, reqType, null, object);
            }
        }

        @Override
        public void onFailed(@Nullable HttpRequest request, String error, Throwable throwable) {
            loadingTask.remove(Integer.valueOf(reqType));
            if (listener != null) {
                // Failures pass no error text or result; the error string and throwable given here
                // are dropped.
                listener.onResponse(false, 1, reqType, null, null);
            }
        }

        @Override
        public void onCancel(@Nullable HttpRequest request) {
            // Cancellation frees the type but notifies no listener.
            loadingTask.remove(Integer.valueOf(reqType));
        }
    }

    /**
     * Delegates with no progress listener and no dialog.
     */
    public static void post(final Context context, final int type,
                            List<NameValueUtils.NameValuePair> nparams, final ResponseListener listener) {
        post(context, type, nparams, listener, null);
    }

    /**
     * Delegates with the given dialog flag and no progress listener.
     */
    public static void post(final Context context, final int type,
                            List<NameValueUtils.NameValuePair> nparams, final ResponseListener listener, boolean isShowDialog) {
        post(context, type, nparams, listener, null, isShowDialog);
    }

    /**
     * Delegates with the dialog flag set to false.
     */
    public static void post(final Context context, final int type,
                            List<NameValueUtils.NameValuePair> nparams, final ResponseListener listener, final ProgressListener progressListener) {
        post(context, type, nparams, listener, progressListener, false);
    }

}
