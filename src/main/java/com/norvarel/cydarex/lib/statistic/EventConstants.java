/*
 * Shared constants for the statistic package.
 */
package com.norvarel.cydarex.lib.statistic;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

class EventConstants {

    /**
     * 埋点数据库读写与上报都在这一个线程上串行执行
     */
    static final Scheduler DB_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());
}
