/*
 * Carries one long time value fixed at construction and read back through getTime.
 */
package com.norvarel.cydarex.ui.event;

public class PullRefreshReportEvent {
    private long time;

    public PullRefreshReportEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
