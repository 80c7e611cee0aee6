/*
 * Forwards messages to android.util.Log at the verbose, debug, info, warn and error levels.
 */
package com.norvarel.framework.core.log;

import android.util.Log;

import com.norvarel.framework.core.common.App;

/**
 * 日志工具，不带tag时使用 App.TAG
 */
public class Logger {

    public static void v(String msg) {
        v(App.TAG, msg);
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(App.TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(App.TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(App.TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable throwable) {
        // The message is the throwable's toString, and Log appends its stack trace.
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
