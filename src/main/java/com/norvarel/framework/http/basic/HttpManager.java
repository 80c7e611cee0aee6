/*
 * Static helpers used around request dispatch. They build a parameter string sorted by key and
 * pass it to a native helper, turn parameters into JSON and secure them with a tag before
 * Base64-encoding, and check connectivity. When the network is down, they deliver a delayed
 * failure to a callback unless the caller's lifecycle has already ended. In debug builds they log
 * the URL, headers and params, tagged with the file, method and line of the calling frame. That
 * caller lookup writes three static fields that createPrint then reads, so the lookup must run
 * first.
 */
package com.norvarel.framework.http.basic;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.inno.innosecure.InnoSecureUtils;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.cydarex.utils.NativeUtils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableHide;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * http请求封装
 */
public class HttpManager {
    /**
     * Scratch fields filled by getMethodNames and read right after by createPrint. They hold the
     * caller found by the most recent lookup.
     */
    private static String className;
    private static String methodName;
    private static int lineNumber;

    /**
     * Copying into a TreeMap sorts keys in natural String order, and null values become "". For
     * example, {b=2, a=null} becomes "a=&b=2". A null or empty map returns "" without calling the
     * native helper. Any Throwable also returns "", including the NullPointerException a TreeMap
     * raises for a null key.
     */
    public static String sign(Map<String, Object> params) {
        String sign = "";
        if (params != null && !params.isEmpty()) {
            TreeMap<String, Object> maps = new TreeMap<String, Object>(params);
            StringBuilder sb = new StringBuilder();
            try {
                for (Map.Entry<String, Object> currentEntry : maps.entrySet()) {
                    String key = currentEntry.getKey();
                    String value = currentEntry.getValue() == null ? "" : String.valueOf(currentEntry.getValue());
                    sb.append(key).append("=").append(value).append("&");
                }
                // The substring drops the trailing "&" before the joined text goes to the native
                // helper, whose result is returned as is.
                sign = NativeUtils.getInnoSoInfo(sb.substring(0, sb.length() - 1));
            } catch (Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
                sign = "";
            }
        }

        return sign;
    }

    /**
     * The copy loop sits inside the try. A failing put stops the copy, and only the entries
     * already added get secured. A null map is caught the same way and secures "{}".
     */
    public static String encrypt(Map<String, Object> params, String tag) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, Object> entity : params.entrySet()) {
                jsonObject.put(entity.getKey(), entity.getValue());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        String uncode = jsonObject.toString();
        // Runs with the application context. A null result is logged and returns "". Otherwise
        // NO_WRAP gives Base64 text on a single line, with no line breaks.
        byte[] code = InnoSecureUtils.secureSo(App.get(), uncode, tag);
        String encode;
        if (code == null) {
            Logger.e("inno secure failed");
            encode = "";
        } else {
            encode = Base64.encodeToString(code, Base64.NO_WRAP);
        }

        return encode;
    }

    public static boolean isNetWorkAvailable() {
        // Same check with no lifecycle and no callback, so it only returns the connectivity state.
        return isNetWorkAvailable(null, null);
    }

    /**
     * 检测网络状态
     */
    public static boolean isNetWorkAvailable(final LifecycleProvider context, final ApiCallback callBack) {
        // The boolean returns at once. The failure callback, code -10000 with a user-facing
        // network message, runs on the main thread 500 ms later and only when offline and a
        // callback was given.
        boolean isAvailable = NetworkUtil.isNetworkConnected(App.get());
        if (!isAvailable) {
            if (callBack != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        if (context != null) {
                            Observable observable;
                            observable = context.lifecycle();
                            // This inspects the lifecycle observable's internal shape. If it is
                            // not a hidden BehaviorSubject, the destroyed check is skipped and the
                            // callback still fires.
                            if (observable instanceof ObservableHide
                                    && ((ObservableHide) observable).source() instanceof BehaviorSubject) {
                                BehaviorSubject subject = (BehaviorSubject) ((ObservableHide) observable).source();
                                // A destroyed view or activity suppresses the callback, so no UI
                                // code runs after teardown.
                                if (FragmentEvent.DESTROY_VIEW.equals(subject.getValue()) || ActivityEvent.DESTROY.equals(subject.getValue())) {
                                    Logger.d("CydaRex", "Activity/Fragment has been destroyed");
                                    return;
                                }
                            }
                        }
                        callBack.onFailed(new APIStatus(-10000, "当前网络不给力，请检查网络"));
                    }
                }, 500);
            }
        }
        return isAvailable;
    }

    /**
     * 查看日志
     */
    public static void log(String url, Map<String, String> headers, Map<String, Object> params) {
        // Nothing is built or logged outside debug mode.
        if (App.debug) {
            StringBuilder sb = new StringBuilder();
            // The Throwable is created inside log, so frame 0 is log itself and index 3 is the
            // frame three calls above it.
            sb.append(createPrint(new Throwable().getStackTrace(), 3));
            sb.append("url:" + url).append("\r\n");
            sb.append("header:" + JSONUtils.toJSON(headers)).append("\r\n");
            sb.append("params:" + JSONUtils.toJSON(params));

            Logger.d(sb.toString());
        }
    }

    private static String createPrint(StackTraceElement[] sElements, int idex) {
        getMethodNames(sElements, idex);
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        sb.append(className);
        sb.append("-");
        sb.append(methodName);
        sb.append("-");
        sb.append(lineNumber);
        sb.append("]");
        return sb.toString();
    }

    /**
     * An index past the end of a shallow stack is caught and logged. The three fields then keep
     * whatever the previous lookup left.
     */
    private static void getMethodNames(StackTraceElement[] sElements, int idex) {
        try {
            className = sElements[idex].getFileName();
            methodName = sElements[idex].getMethodName();
            lineNumber = sElements[idex].getLineNumber();
        } catch (Exception e) {
            Logger.e("Http Request getMethodNames error" + e.getMessage());
        }

    }
}
