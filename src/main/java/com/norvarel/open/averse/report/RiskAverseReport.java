/*
 * Sends risk-averse dialog events to DataTracker, but only while RiskAverseKit reports the data
 * tracker as enabled; otherwise each call returns without sending anything. onShow and onClick fix
 * the action to show or click, and onRuesetPermission reports the permission dialog as shown, with
 * the requested permissions attached.
 */
package com.norvarel.open.averse.report;

import com.norvarel.open.averse.RiskAverseKit;
import com.norvarel.platform.datatracker.DataTracker;

import java.util.HashMap;

/**
 * Description：RiskAverse 上报类
 */
public class RiskAverseReport {

  public static void onShow(String pageId, String event) {
    trackEvent(pageId, event, RiskAverseConstants.ACTION_SHOW);
  }

  public static void onClick(String pageId, String event) {
    trackEvent(pageId, event, RiskAverseConstants.ACTION_CLICK);
  }

  public static void onRuesetPermission(String pageId, String[] permissions) {
    HashMap extendMap = new HashMap(16);
    // The whole permission array goes in as one value under limit_id, not joined into a string.
    extendMap.put("limit_id", permissions);
    trackEvent(pageId, RiskAverseConstants.EVENT_SHOW_PERMISSIONS_DIALOG, RiskAverseConstants.ACTION_SHOW, extendMap);
  }

  public static void trackEvent(String pageId, String event, String action) {
    if (RiskAverseKit.getInstance().isDataTrackerEnable()) {
      DataTracker.newEvent()
              .page(pageId)
              .event(event)
              .action(action)
              .track();
    }
  }

  public static void trackEvent(String pageId, String event, String action, HashMap extendMap) {
    // Checked before the event is built, so a disabled tracker sends nothing, as in the
    // three-argument overload.
    if (!RiskAverseKit.getInstance().isDataTrackerEnable()) {
      return;
    }
    DataTracker.newEvent()
            .page(pageId)
            .event(event)
            .action(action)
            .extendInfo(extendMap)
            .track();
  }
}
