/*
 * Lazily created singleton module, named "statistic" at version 1, that hands out the two shared
 * StatisticService constants: delay() returns DELAY and now() returns NOW.
 */
package com.norvarel.cydarex.lib.statistic;

import com.norvarel.framework.core.model.Module;

public class StatisticModule implements Module, IStatisticModule {

    private static IStatisticModule INSTANCE;
    private final StatisticService delay = StatisticService.DELAY;
    private final StatisticService now = StatisticService.NOW;

    @Override
    public int moduleVersion() {
        return 1;
    }

    @Override
    public String moduleName() {
        return "statistic";
    }

    private StatisticModule() {
    }

    @Override
    public StatisticService delay() {
        return delay;
    }

    @Override
    public StatisticService now() {
        return now;
    }

    /**
     * Synchronized so concurrent first callers cannot each create an instance; the private
     * constructor makes this the only way to get one.
     */
    public synchronized static IStatisticModule get() {
        if (INSTANCE == null) {
            INSTANCE = new StatisticModule();
        }
        return INSTANCE;
    }
}
