/*
 * Stores a list of runnables and, on execute, hands each to the shared pool from
 * ThreadPool.getInstance. Both initTasks and execute pass the list through
 * NullHelper.requireNonNull, so initTasks must be called before execute.
 */
package com.norvarel.framework.core.thread;

import com.norvarel.framework.core.utils.NullHelper;

import java.util.List;

/**
 * 线程池的管理类
 *
 */
public final class AsyncPoolManager {

    private List<Runnable> mTasks;

    private AsyncPoolManager() {
    }

    public static AsyncPoolManager getNewTaskPoolManager() {
        return new AsyncPoolManager();
    }

    public AsyncPoolManager initTasks(List<Runnable> tasks) {
        mTasks = NullHelper.requireNonNull(tasks);
        return this;
    }

    /**
     * 开始执行所有的任务
     */
    public void execute() {
        for (Runnable runnable : NullHelper.requireNonNull(mTasks))
            submit(runnable);
    }


    /**
     * 提交任务
     */
    private AsyncPoolManager submit(Runnable runnable) {
        ThreadPool.getInstance().execute(runnable);
        return this;
    }

    /**
     * 释放线程池
     */
    public void onDestroy() {
        // Acts on the pool returned by ThreadPool.getInstance, the same pool that submit uses.
        ThreadPool.getInstance().onDestroy();
    }
}
