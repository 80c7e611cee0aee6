/*
 * Reports login events to DataTracker under module bizAccount, element text1 and platform android.
 * The three onEvent overloads build the same event and the same extend-info map of channel, extra,
 * selectid, source and message; the shorter overloads fill source and message with empty strings.
 * Only the five-argument overload also writes a debug log line, and only when LoginConfig is in
 * debug mode.
 */
package com.norvarel.open.biz.login.report;

import android.util.Log;

import com.norvarel.open.biz.login.config.LoginConfig;
import com.norvarel.platform.datatracker.DataTracker;

import java.util.HashMap;

/**
 * 大数据上报
 */

public class Event {

  private static final String TAG = Event.class.getSimpleName();
  /** 页面标识名——登录入口页 */
  public static final String PAGE_FAST_LOGIN = "/page/fast_login";

  /**
   * 业务上报
   *
   * @param pageId      埋点标识
   * @param event       事件标识
   * @param channel     渠道
   * @param extra       扩展
   * @param selectId    业务源
   */
  public static void onEvent(String pageId, String event, String channel, String extra, String selectId) {
   if(LoginConfig.get().isDebugMode()){
     Log.d(TAG,"page:"+pageId+", action:"+event+", channel:"+channel+", extra:"+extra+", selectid:"+selectId);
   }
    // The keys are fixed, so every report carries all five, even when the caller has no source or
    // message.
    HashMap<String, String> map = new HashMap<>();
    map.put("channel", channel);
    map.put("extra", extra);
    map.put("selectid", selectId);
    map.put("source", "");
    map.put("message", "");
    // The event string is sent as the action, not through an event field.
    DataTracker.newEvent()
            .page(pageId)
            .module("bizAccount")
            .action(event)
            .element("text1")
            .platform("android")
            .extendInfo(map)
            .track();
  }

  public static void onEvent(String pageId, String event, String channel, String extra, String selectId, String source) {
    HashMap<String, String> map = new HashMap<>();
    map.put("channel", channel);
    map.put("extra", extra);
    map.put("selectid", selectId);
    map.put("source", source);
    map.put("message", "");
    DataTracker.newEvent()
            .page(pageId)
            .module("bizAccount")
            .action(event)
            .element("text1")
            .platform("android")
            .extendInfo(map)
            .track();
  }

  /**
   * The only overload in which the caller supplies message.
   */
  public static void onEvent(String pageId, String event, String channel, String extra, String selectId, String source, String msg) {
    HashMap<String, String> map = new HashMap<>();
    map.put("channel", channel);
    map.put("extra", extra);
    map.put("selectid", selectId);
    map.put("source", source);
    map.put("message", msg);
    DataTracker.newEvent()
            .page(pageId)
            .module("bizAccount")
            .action(event)
            .element("text1")
            .platform("android")
            .extendInfo(map)
            .track();
  }

}
