/*
 * Builds and sends tracking events through DataTracker, filling app and topic from
 * GCBuildConfigManager for every event. Each public method routes its extras through getExtra,
 * which adds engine type, game app id, the session start_id and SDK version. The shared startId is
 * set by init, so init should run before tracking for start_id to carry a per-launch value.
 */
package com.quaveza.gcenter.sdk.utils;

import com.norvarel.platform.datatracker.DataTracker;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

import java.util.HashMap;
import java.util.Random;

public class EventUtils {

    private static String startId = "";

    /**
     * Derives a per-launch id by hashing the current time joined with a random float and turning
     * the int hash into a string; calling again replaces it for later events.
     */
    public static void init() {
        // 算法生成
        startId = String.valueOf((System.currentTimeMillis() + "|" + (new Random().nextFloat())).hashCode()) + "";
    }


    /**
     * 上报数据
     */
    public static void trackEvent(String pageName, String eventName, String actionName, HashMap extraInfo) {
        // Queued with track(), unlike trackEventImmediate, which ends with trackImmediate().
        DataTracker.newEvent()
                .app(GCBuildConfigManager.getAppNameEn())
                .topic(GCBuildConfigManager.getMaidianTopicid())
                .page(pageName)
                .event(eventName)
                .action(actionName)
                .extendInfo(getExtra(extraInfo))
                .track();
    }

    /**
     * 立即上报数据
     */
    public static void trackEventImmediate(String pageName, String eventName, String actionName, HashMap extraInfo) {
        DataTracker.newEvent()
                .app(GCBuildConfigManager.getAppNameEn())
                .topic(GCBuildConfigManager.getMaidianTopicid())
                .page(pageName)
                .event(eventName)
                .action(actionName)
                .extendInfo(getExtra(extraInfo))
                .trackImmediate();
    }

    /**
     * 页面统计-页面展示量
     */
    public static void trackPageShow(String pageName, String pageSource) {
        DataTracker.newEvent()
                .app(GCBuildConfigManager.getAppNameEn())
                .topic(GCBuildConfigManager.getMaidianTopicid())
                .page(pageName, pageSource)
                .event("view_page")
                .action("show")
                .onPageShow()
                .extendInfo(getExtra(null))
                .track();
    }

    /**
     * 页面统计-页面停留时长
     */
    public static void trackPageLeave(String pageName, String pageSource) {
        DataTracker.newEvent()
                .app(GCBuildConfigManager.getAppNameEn())
                .topic(GCBuildConfigManager.getMaidianTopicid())
                .page(pageName, pageSource)
                .event("use_time")
                .action("leave")
                .onPageLeave()
                .extendInfo(getExtra(null))
                .track();
    }

    /**
     * 公共参数
     */
    private static HashMap getExtra(HashMap hashMap) {
        // A null map is replaced by a fresh one; a caller's map is changed in place, and any
        // entries it already has under the four common keys are overwritten.
        if(null == hashMap){
            hashMap = new HashMap();
        }
        hashMap.put("engine_type","native");
        hashMap.put("app_id",GCBuildConfigManager.getGameAppId());
        hashMap.put("start_id",startId);
        hashMap.put("shell_v",GCBuildConfigManager.getSdkVersionCode());
        return hashMap;
    }
}
