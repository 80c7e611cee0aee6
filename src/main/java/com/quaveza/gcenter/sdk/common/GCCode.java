/*
 * Integer result codes for game center operations, grouped by leading hex digit: A general, B not
 * initialised, C init, D login, E logout, F exit. Within a group the last digit is 1 for success,
 * 2 for failure and 3 for cancel. Exit is the exception: there 2 means cancel and no failure code
 * exists.
 */
package com.quaveza.gcenter.sdk.common;

public class GCCode {

    public static final int CODE_SUCCESS = 0xA001;//"游戏中心操作成功"
    public static final int CODE_FAILURE = 0xA002;//"游戏中心操作失败"
    public static final int CODE_CANCEL = 0xA003;//"游戏中心操作取消"

    public static final int CODE_NO_INIT = 0xB001; //"游戏中心未初始化"

    public static final int CODE_INIT_SUCCESS = 0xC001;//"游戏中心初始化成功"
    public static final int CODE_INIT_FAILURE = 0xC002;//"游戏中心初始化失败"
    public static final int CODE_INIT_CANCEL = 0xC003;//"游戏中心初始化取消"

    public static final int CODE_LOGIN_SUCCESS = 0xD001;//"游戏中心登录成功"
    public static final int CODE_LOGIN_FAILURE = 0xD002;//"游戏中心登录失败"
    public static final int CODE_LOGIN_CANCEL = 0xD003;//"游戏中心登录取消"

    public static final int CODE_LOGOUT_SUCCESS = 0xE001;//"游戏中心登出成功"
    public static final int CODE_LOGOUT_FAILURE = 0xE002;//"游戏中心登出失败"
    public static final int CODE_LOGOUT_CANCEL = 0xE003;//"游戏中心登出取消"
    public static final int CODE_LOGOUT_WITHOUT_LOGIN = 0xE004;//"游戏中心未登录进行登出"

    public static final int CODE_EXIT_SUCCESS = 0xF001;//"游戏中心退出成功"
    public static final int CODE_EXIT_CANCEL = 0xF002;//"游戏中心退出取消"


}
