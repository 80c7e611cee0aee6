/*
 * Defers reporting: each event is saved to the local store at once, and a single delayed task
 * later uploads the stored batches through the inherited postLocal. The postScheduled flag keeps
 * at most one pending upload task, however many events arrive before it runs.
 */
package com.norvarel.cydarex.lib.statistic;

import com.norvarel.framework.core.common.App;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 延迟上报：事件先存入本地，稍后批量上报
 */
class DelayStatisticService extends InstantStatisticService {

    /**
     * 存入后多久批量上报一次（秒）
     */
    static final long DELAY_SECONDS = 30;

    /**
     * True while a delayed upload task is queued and has not started yet.
     */
    private final AtomicBoolean postScheduled = new AtomicBoolean(false);

    @Override
    public void onEvent(NewReportEvent report) {
        if (report == null) {
            return;
        }
        // Saving comes before scheduling, so the pending task is sure to find this event.
        StatisticDatabaseManager.instance(App.get()).saveLocal(report);
        // Only the first event after the flag clears schedules a task; later events just join the
        // stored rows.
        if (postScheduled.compareAndSet(false, true)) {
            EventConstants.DB_SCHEDULER.scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    // Cleared before uploading, so events saved during the upload schedule a fresh
                    // task.
                    postScheduled.set(false);
                    postLocal();
                }
            }, DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }
}
