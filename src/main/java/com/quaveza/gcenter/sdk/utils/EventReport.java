/*
 * Thin wrappers over EventUtils.trackEvent that fix the page name per category ("NAGame/Sdk",
 * "NAGame/Game" or "NAGame/App"), so every event here also gets the common parameters EventUtils
 * adds.
 */
package com.quaveza.gcenter.sdk.utils;

import java.util.HashMap;

public class EventReport {

    private static final String TAG = EventReport.class.getSimpleName();

    public static void reportGCSDKCommonEvent(String event, String action) {
        EventUtils.trackEvent("NAGame/Sdk", event, action, null);
    }

    public static void reportGCSDKADEvent(String event, String action, String slotid) {
        // The map then also receives EventUtils' four common keys, so an ad event carries five
        // extras.
        HashMap<String, String> extra = new HashMap<>();
        extra.put("slot_id", slotid);
        EventUtils.trackEvent("NAGame/Sdk", event, action, extra);
    }

    public static void reportGameInfoEvent(HashMap<String, String> extra) {
        EventUtils.trackEvent("NAGame/Game", "game_report", "report", extra );
    }

    public static void reportAppEvent(String event, String action) {
        EventUtils.trackEvent("NAGame/App", event, action, null);
    }
}
