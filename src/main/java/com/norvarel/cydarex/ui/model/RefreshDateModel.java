/*
 * Holds pull-to-refresh text settings: title lists for time windows, how often to show them, and a
 * fallback title.
 */
package com.norvarel.cydarex.ui.model;

import java.util.List;

/**
 * 下拉刷新文案配置：按时间段显示的文案
 */
public class RefreshDateModel {
    public List<TimeDataBean> timeData;
    /**
     * 每隔几次下拉显示一次
     */
    public int times;
    public String defaultTitle;

    public static class TimeDataBean {
        /**
         * HH:mm:ss
         */
        public String startTime;
        public String endTime;
        public List<String> title;
    }
}
