/*
 * Sends start-up tracking events through EventUtils, each stamped with the elapsed realtime at the
 * moment it is sent. It also keeps one shared concurrent map of time points for other code to fill
 * and read.
 */
package com.quaveza.gcenter.sdk.utils.point;

import android.os.SystemClock;

import com.quaveza.gcenter.sdk.utils.EventUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 启动过程打点：页面、开屏广告各节点及耗时
 */
public class StartReportUtils {

    //启动过程中记录的时间点（如开屏广告加载、点击时间）
    private static final Map<String, Object> outExtra = new ConcurrentHashMap<>();

    public static Map<String, Object> getOutExtra() {
        return outExtra;
    }

    public static void addRecord(String pageName, String eventName, String actionName) {
        HashMap<String, Object> extra = new HashMap<>(4);
        // Milliseconds since boot, counting deep sleep, so stamps stay comparable across events
        // even if the wall clock changes.
        extra.put("time", SystemClock.elapsedRealtime());
        EventUtils.trackEvent(pageName, eventName, actionName, extra);
    }

    public static void adRecord(String pageName, String eventName, String actionName, long duration) {
        HashMap<String, Object> extra = new HashMap<>(4);
        extra.put("time", SystemClock.elapsedRealtime());
        extra.put("duration", duration);
        EventUtils.trackEvent(pageName, eventName, actionName, extra);
    }
}
