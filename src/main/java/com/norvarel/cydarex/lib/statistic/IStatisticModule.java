/*
 * Gives the delayed-batch reporter and the immediate reporter.
 */
package com.norvarel.cydarex.lib.statistic;

/**
 * 统计模块：延迟（批量）上报与即时上报
 */
public interface IStatisticModule {

    StatisticService delay();

    StatisticService now();
}
