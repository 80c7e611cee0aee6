/*
 * Mutable static settings shared process-wide by login screens; the strings stay null until
 * assigned.
 */
package com.norvarel.open.biz.login.ui.config;

public class LoginUiConfig {
    //默认选中
    public static boolean defaultChecked = false;

    public static String customServiceText;
    public static String showWay;

    //缓存的页面来源from
    public static String pageFrom;

}
