/*
 * Provides a lightweight HTTP client built on AsyncTask and HttpURLConnection that sends GET
 * requests with query strings or POST requests with JSON bodies, and delivers typed results to an
 * HttpCallback. Each request runs in a GetTask or PostTask on AsyncTask.THREAD_POOL_EXECUTOR. The
 * task reads the body through a size-capped reader and turns it into the callback's declared type
 * argument, either as a raw String or through Gson. It then reports onSuccess or onFail on the
 * main thread through an HttpResponse holder. The singleton's constructor first uses reflection to
 * widen the capacity of that executor's work queue, which every submission here shares.
 */
package com.norvarel.bridge.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class HttpLite {

    /**
     * Lazily created singleton; the first get() call runs the constructor and so performs the
     * queue change once.
     */
    private static HttpLite mHttpLite;

    public static final String REPORT_TYPE = "http_lite";

    public static final String REPORT_OOM = "REPORT_OOM";

    public static HttpLite get() {
        if (mHttpLite == null) {
            mHttpLite = new HttpLite();
        }

        return mHttpLite;
    }

    /**
     * Finds AsyncTask's static sPoolWorkQueue and sets the private capacity field of that
     * LinkedBlockingQueue to Integer.MAX_VALUE, so tasks beyond the queue's original bound are
     * queued instead of rejected by the pool. Any reflection failure is only printed, and the
     * queue keeps its original capacity.
     */
    private HttpLite() {

        try {
            Field field = null;

            if (android.os.Build.VERSION.SDK_INT >= 3) {
                field = AsyncTask.class.getDeclaredField("sPoolWorkQueue");
            }

            field.setAccessible(true);
            LinkedBlockingQueue<Runnable> queue = (LinkedBlockingQueue<Runnable>) field.get(null);

            Field capacity = queue.getClass().getDeclaredField("capacity");
            capacity.setAccessible(true);
            capacity.set(queue, Integer.MAX_VALUE);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same as the four-argument doGet with no extra request headers.
     */
    public <T> void doGet(String url, Map params, final HttpCallback<T> callback) {
        doGet(url, params, null, callback);
    }

    /**
     * Starts a GetTask for url; a Throwable raised while creating or submitting the task is
     * printed and not rethrown, and in that case the callback receives nothing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public <T> void doGet(String url, Map params, Map<String, String> headerParams, final HttpCallback<T> callback) {
        try {
            GetTask<T> task = new GetTask<>(params, headerParams, callback);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Unlike doGet, errors during submission propagate to the caller, and the started task is
     * returned so the caller can cancel it or wait on it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public <T> AsyncTask doPost(String url, Map params, final HttpCallback<T> callback) {
        return new PostTask<T>(params, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * Buffers the whole body in memory in 1 KB reads and decodes it as UTF-8. IOExceptions are
     * rethrown so the task records them as a failure. Any other Throwable, such as an
     * OutOfMemoryError, is printed and yields "".
     */
    private static String inputStream2StringSafe(URLConnection urlConnection, InputStream in) throws IOException {

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;

            // bodies larger than 5 MB are dropped
            int maxBodySize = 5242880;

            // Running byte count checked after each chunk: a 5242881-byte body passes the limit on
            // its last read and the method returns "", which callers treat the same as an empty
            // body.
            int totleLen = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                totleLen += len;
                if (maxBodySize != -1 && totleLen > maxBodySize) {
                    return "";
                }
            }

            in.close();
            out.close();

            return new String(out.toByteArray(), "utf-8");
        } catch (IOException e) {
            throw e;
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);

            return "";
        }
    }

    /**
     * Subclasses must extend this with a concrete type argument, such as new HttpCallback<User>()
     * {...}, because the tasks read T from getGenericSuperclass() of the callback's own class to
     * choose how to parse the body.
     */
    public static abstract class HttpCallback<T> {
        public abstract void onSuccess(T t);

        /**
         * Runs on the background thread with the freshly parsed bean, before onSuccess runs on the
         * main thread; it is called only on the Gson path, not for String or Void results.
         */
        public void preProcess(T t) {

        }

        /**
         * Receives the caught exception, or null when the request finished without error but with
         * a status other than 200.
         */
        public void onFail(Exception e) {

        }

        /**
         * Only GetTask calls this; PostTask does not.
         */
        public void onPreExecute() {

        }
    }

    /**
     * Carries the status code, parsed value and any caught exception from doInBackground to
     * onPostExecute.
     */
    static class HttpResponse<T> {
        private int code;
        private T t;
        private Exception exception;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public T getT() {
            return t;
        }

        public void setT(T t) {
            this.t = t;
        }

        public Exception getException() {
            return exception;
        }

        public void setException(Exception e) {
            this.exception = e;
        }

        /**
         * A 200 reply whose body was skipped or empty still counts as success, and onSuccess then
         * gets a null value.
         */
        public boolean isSuccess() {
            return code == 200 && exception == null;
        }
    }

    /**
     * GET request task: it builds the query string, sets headers and timeouts, then parses a text
     * body according to the callback's type argument.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    static class GetTask<T> extends AsyncTask<String, Integer, HttpResponse<T>> {

        private HttpCallback<T> mCallback;
        private Map mParams;
        private Map<String, String> mHeaderParams;

        public GetTask(Map params, Map headerParams, HttpCallback<T> callback) {
            mCallback = callback;
            mParams = params;
            mHeaderParams = headerParams;
        }

        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onPreExecute();
            }
        }

        @Override
        protected HttpResponse<T> doInBackground(String... params) {
            HttpResponse<T> result = new HttpResponse<>();
            HttpURLConnection urlConnection = null;
            InputStream in = null;
            try {
                // The query is appended only when flattenParams returns non-empty text, so an
                // empty map adds no bare "?".
                String paramStr = "";
                if (mParams != null) {
                    paramStr = flattenParams(mParams);
                    if (!TextUtils.isEmpty(paramStr)) {
                        paramStr = "?" + paramStr;
                    }
                }

                // flattenParams may throw an encoding exception, which is caught below and
                // reported through onFail.
                URL url = new URL(params[0] + paramStr);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // 10-second connect and read limits; exceeding them throws an exception that
                // becomes an onFail.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);

                if (mHeaderParams != null && !mHeaderParams.isEmpty()) {
                    for (Map.Entry<String, String> header : mHeaderParams.entrySet()) {
                        String key = header.getKey();
                        String value = header.getValue();
                        // Headers with an empty key or value are skipped rather than sent.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            urlConnection.setRequestProperty(key, value);
                        }
                    }
                }

                int responseCode = urlConnection.getResponseCode();
                result.setCode(responseCode);

                // The body is read only for status 200; other codes leave the value null and fail
                // via isSuccess.
                if (responseCode == 200) {
                    String contentType = urlConnection.getHeaderField("Content-Type");
                    // APK and MP4 replies are matched by exact Content-Type and returned without
                    // reading the body, so they succeed with a null value.
                    if ("application/vnd.android.package-archive".equals(contentType)) {
                        return result;
                    }

                    if ("video/mp4".equals(contentType)) {
                        return result;
                    }

                    // Without a callback the body is never read, since there is nowhere to deliver
                    // it.
                    if (isText(contentType) && mCallback != null) {
                        in = urlConnection.getInputStream();
                        String s = inputStream2StringSafe(urlConnection, in);

                        if (!TextUtils.isEmpty(s)) {
                            // Throws ClassCastException when the callback's superclass carries no
                            // type argument; the exception is caught below and turned into onFail.
                            ParameterizedType pt = (ParameterizedType) mCallback.getClass().getGenericSuperclass();

                            // String callbacks receive the raw body text with no JSON parsing.
                            if (pt.getActualTypeArguments()[0] == String.class) {
                                result.setT((T) s);
                            } else if (pt.getActualTypeArguments()[0] != Void.class) {
                                Gson gson = new Gson();

                                T bean = gson.fromJson(s, pt.getActualTypeArguments()[0]);
                                mCallback.preProcess(bean);
                                result.setT(bean);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                result.setException(e);
            } finally {
                // Disconnects on every path, including the early returns for APK and MP4.
                if (urlConnection != null) {
                    try {
                        urlConnection.disconnect();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(HttpResponse<T> result) {
            // Runs on the main thread; a null result is guarded against even though doInBackground
            // always returns one.
            if (mCallback != null && result != null) {
                if (result.isSuccess()) {
                    mCallback.onSuccess(result.getT());

                } else {
                    mCallback.onFail(result.getException());
                }
            }
        }

        /**
         * Substring match, so "application/json; charset=utf-8" counts as text, while an absent
         * header does not.
         */
        public boolean isText(String contentType) {
            if (!TextUtils.isEmpty(contentType)) {
                if (contentType.contains("application/json")) {
                    return true;
                }

                if (contentType.contains("text/plain")) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * POST request task that serializes the params map to a JSON object and parses a 200 reply
     * through Gson.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    static class PostTask<T> extends AsyncTask<String, Integer, HttpResponse<T>> {

        private HttpCallback<T> mCallback;
        private Map mParams;

        public PostTask(Map params, HttpCallback<T> callback) {
            mCallback = callback;
            mParams = params;
        }

        @Override
        protected void onPreExecute() {
            // The callback's onPreExecute is not forwarded here.
            super.onPreExecute();
        }

        @Override
        protected HttpResponse<T> doInBackground(String... params) {
            HttpResponse<T> result = new HttpResponse<>();
            HttpURLConnection urlConnection;
            try {
                // Only the URL is used: params go in the body, not in a query string.
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");

                //设置发送的类型--编码,这里设置的是JSON
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                // JSONObject(Map) turns each entry into a JSON member; with a null map no body is
                // written.
                if (mParams != null) {
                    JSONObject object = new JSONObject(mParams);
                    String s = object.toString();
                    urlConnection.getOutputStream().write(s.getBytes("utf-8"));
                    urlConnection.getOutputStream().flush();
                    urlConnection.getOutputStream().close();
                }

                int responseCode = urlConnection.getResponseCode();
                result.setCode(responseCode);

                // Unlike GET, the Content-Type is not checked, and every 200 body is read.
                if (responseCode == 200) {
                    InputStream in = urlConnection.getInputStream();
                    String s = inputStream2StringSafe(urlConnection, in);

                    if (mCallback != null && !TextUtils.isEmpty(s)) {
                        // Any non-Void type, String included, is parsed by Gson; a
                        // ClassCastException or a JSON syntax error lands in the catch and becomes
                        // onFail.
                        ParameterizedType pt = (ParameterizedType) mCallback.getClass().getGenericSuperclass();
                        if (pt.getActualTypeArguments()[0] != Void.class) {
                            Gson gson = new Gson();
                            T bean = gson.fromJson(s, pt.getActualTypeArguments()[0]);
                            mCallback.preProcess(bean);
                            result.setT(bean);
                        }
                    }
                }
            } catch (Exception e) {
                result.setException(e);
                ThrowableExtension.printStackTrace(e);
            }

            return result;
        }

        @Override
        protected void onPostExecute(HttpResponse<T> result) {
            if (mCallback != null && result != null) {
                if (result.isSuccess()) {
                    mCallback.onSuccess(result.getT());
                } else {
                    mCallback.onFail(result.getException());
                }
            }
        }
    }

    /**
     * Builds "k1=v1&k2=v2" with URL-encoded keys and values, where a null value becomes an empty
     * string. For example, {a:"1", b:null} gives "a=1&b=&", and the trailing '&' is cut to give
     * "a=1&b=". An empty map returns "".
     */
    public static String flattenParams(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            sb.append("=");
            sb.append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), "UTF-8"));
            sb.append("&");
        }

        int length = sb.length();
        if (length > 2) {
            return sb.toString().substring(0, length - 1);
        } else {
            return sb.toString();
        }
    }

    /**
     * Reads the entire stream with no size cap, unlike inputStream2StringSafe, then closes it and
     * decodes the bytes as UTF-8.
     */
    private static String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        out.close();

        return new String(out.toByteArray(), "utf-8");
    }

    /**
     * Runs arbitrary work on the same pool as the HTTP tasks; a rejection or other Throwable is
     * printed and not thrown.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void execute(Runnable runnable) {
        try {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
