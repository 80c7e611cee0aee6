/*
 * DataTracker copies the member id, vest name and timestamp into every event from here, and sends
 * batches through postString.
 */
package com.norvarel.platform.datatracker;

import java.util.Map;

/**
 * 打点所需的宿主信息及上报通道
 */
public interface IDataTrackerProvider {

    boolean isDebugMode();

    String getMemberId();

    long getGlobalTimestamp();

    String getVestName();

    /**
     * Read again on every flush and every schedule, so a changed strategy applies from the next
     * one.
     */
    IStrategy getTrackerStrategy();

    void postString(String url, Map<String, String> params, String body, HttpRequestCallback callback);

    /**
     * V2 打点的默认 topic 及上报地址
     */
    String getDefaultTopic();

    String getServerAddress();

    /**
     * V3(inno) 打点的 topic 及上报地址
     */
    String getInnoTopic();

    String getInnoServerAddress();
}
