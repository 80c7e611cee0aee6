package com.norvarel.platform.datatracker;

/**
 * 上报策略
 */
public interface IStrategy {

    /**
     * 单次上报的最大事件数
     */
    int getPostMaxEventCount();

    /**
     * 定时上报的间隔（秒）
     */
    long getPostPeriodSeconds();

    /**
     * 缓存事件达到该数量时上报
     */
    int getBatchEventCount();
}
