/*
 * Gives access to the shared ThreadPool and runs work on the main thread.
 */
package com.norvarel.framework.core.utils;

import android.os.Handler;
import android.os.Looper;

import com.norvarel.framework.core.thread.ThreadPool;

/**
 * 后台任务用全局线程池，UI 任务切到主线程
 */
public class ThreadUtil {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static ThreadPool getInstance() {
        return ThreadPool.getInstance();
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs before this returns; from any other thread it is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }
}
