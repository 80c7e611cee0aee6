/*
 * Sends tracking events through DataTracker's builder. Each call also logs the page, event and
 * action at debug level under the "Tracker" tag. onClick and onShow fix the action to
 * Action.ACTION_CLICK or ACTION_SHOW, while onEvent takes any action string. Each comes in a
 * variant that attaches an extendInfo map, and every event is stamped with platform "android".
 */
package com.norvarel.open.biz.login.ui.report;

import android.util.Log;

import com.norvarel.platform.datatracker.DataTracker;

import java.util.HashMap;

public class Report {

    /**
     * Sets page, event, the click action and the platform on the builder, then track() submits the
     * event with no extra fields.
     */
    public static void onClick(String page, String event) {

        Log.d("Tracker", "insert page: " + page + ", event: " + event + ", action: " + Action.ACTION_CLICK);
        DataTracker.newEvent()
                .page(page)
                .event(event)
                .action(Action.ACTION_CLICK)
                .platform("android")
                .track();
    }

    /**
     * Same as the two-argument onClick, with extendInfo passed to the builder. The log line leaves
     * out the map's contents.
     */
    public static void onClick(String page, String event, HashMap<String, String> extendInfo) {

        Log.d("Tracker", "insert page: " + page + ", event: " + event + ", action: " + Action.ACTION_CLICK);
        DataTracker.newEvent()
                .page(page)
                .event(event)
                .action(Action.ACTION_CLICK)
                .platform("android")
                .extendInfo(extendInfo)
                .track();
    }

    /**
     * The show-action counterpart of onClick. The logged action matches the one that is tracked.
     */
    public static void onShow(String page, String event) {

        Log.d("Tracker", "insert page: " + page + ", event: " + event + ", action: " + Action.ACTION_SHOW);
        DataTracker.newEvent()
                .page(page)
                .event(event)
                .action(Action.ACTION_SHOW)
                .platform("android")
                .track();
    }

    public static void onShow(String page, String event, HashMap<String, String> extendInfo) {

        Log.d("Tracker", "insert page: " + page + ", event: " + event + ", action: " + Action.ACTION_SHOW);
        DataTracker.newEvent()
                .page(page)
                .event(event)
                .action(Action.ACTION_SHOW)
                .platform("android")
                .extendInfo(extendInfo)
                .track();
    }

    /**
     * For events that are neither a click nor a show. The caller's action string is logged and
     * sent unchanged.
     */
    public static void onEvent(String page, String event, String action) {

        Log.d("Tracker", "insert page: " + page + ", event: " + event + ", action: " + action);
        DataTracker.newEvent()
                .page(page)
                .event(event)
                .action(action)
                .platform("android")
                .track();
    }

    public static void onEvent(String page, String event, String action, HashMap<String, String> extendInfo) {

        Log.d("Tracker", "insert page: " + page + ", event: " + event + ", action: " + action);
        DataTracker.newEvent()
                .page(page)
                .event(event)
                .action(action)
                .platform("android")
                .extendInfo(extendInfo)
                .track();
    }
}
