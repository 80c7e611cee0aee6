/*
 * Process-wide singleton around one cached thread pool; onDestroy shuts the pool down and clears
 * the singleton so the next getInstance() builds a fresh one.
 */
package com.norvarel.framework.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池
 */
public final class ThreadPool {
    private static ThreadPool sInstance;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static synchronized ThreadPool getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPool();
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    /**
     * 释放线程池，之后 getInstance() 会新建
     */
    public void onDestroy() {
        synchronized (ThreadPool.class) {
            // Clears only if this is still the current instance, so destroying a stale pool never
            // drops a newer one.
            if (sInstance == this) sInstance = null;
        }
        mExecutor.shutdown();
    }
}
