/*
 * Contract for reporting statistic events, keyed by one to three int commands plus a data map or
 * by a NewReportEvent, with a post() call; NOW and DELAY are shared instances.
 */
package com.norvarel.cydarex.lib.statistic;

import java.util.Map;

public interface StatisticService {

    StatisticService NOW = new InstantStatisticService();
    StatisticService DELAY = new DelayStatisticService();

    void post();

    void onEvent(int cmd,
                 Map<String, Object> dataMap);

    void onEvent(int cmd,
                 int firstCmd,
                 Map<String, Object> dataMap);

    void onEvent(int cmd,
                 int firstCmd,
                 int secondCmd,
                 Map<String, Object> dataMap);


    void onEvent(final NewReportEvent report);

}
