/*
 * String constants for report event names. Each value is its field name in lowercase.
 */
package com.norvarel.open.biz.login.ui.report;

public class Event {

    // 进入登陆流程
    public static final String ENTER_LOGIN = "enter_login";

    public static final String TOKEN_REPORT = "token_report";
}
