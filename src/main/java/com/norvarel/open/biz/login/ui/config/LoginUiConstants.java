/*
 * Fixed codes and names shared across the login UI: captcha purpose codes, login-way indexes and
 * names, request codes, and event names for login page progress.
 */
package com.norvarel.open.biz.login.ui.config;

public final class LoginUiConstants {
    //request captcha action
    public static final int CAPTCHA_USE_WAY_REGISTER = 1;
    /**
     * Captcha purpose codes run consecutively from 1 to 9 with no gaps.
     */
    public static final int CAPTCHA_USE_WAY_FIND_PWD = 2;
    public static final int CAPTCHA_USE_WAY_MODIFY_PWD = 3;
    public static final int CAPTCHA_USE_WAY_COMMON = 4;
    public static final int CAPTCHA_USE_WAY_BIND_WECHAT = 5;
    public static final int CAPTCHA_USE_WAY_BIND_PHONE = 6;
    public static final int CAPTCHA_USE_WAY_FAST_LOGIN = 7;
    public static final int CAPTCHA_USE_WAY_LOGOUT = 8;
    public static final int CAPTCHA_USE_WAY_CHANGE_BIND_PHONE = 9;

    /**
     * These indexes select entries in LOGIN_WAY_NAME, so they must stay 0 to 3 in the array's
     * order.
     */
    public static final int LOGIN_WAY_PHONE_NUMBER = 0;
    public static final int LOGIN_WAY_ACCOUNT = 1;
    public static final int LOGIN_WAY_WECHAT = 2;
    public static final int LOGIN_WAY_FAST = 3;

    public static final String LOGIN_WAY_NAME_TEL = "tel_login";
    public static final String LOGIN_WAY_NAME_ACCOUNT = "account_login";
    public static final String LOGIN_WAY_NAME_FAST = "fast_login";

    public static final String OTHER_WAY_NAME_QQ = "qq_login";
    public static final String OTHER_WAY_NAME_WECHAT = "wechat_login";
    public static final String OTHER_WAY_NAME_ALIPAY = "alipay_login";

    /**
     * Indexed by the LOGIN_WAY_* ints: LOGIN_WAY_WECHAT is 2, which yields wechat_login, so
     * reordering either side mislabels a way. The QQ and Alipay names have no entry, so no index
     * reaches them.
     */
    public static final String LOGIN_WAY_NAME[] = {LOGIN_WAY_NAME_TEL, LOGIN_WAY_NAME_ACCOUNT, OTHER_WAY_NAME_WECHAT, LOGIN_WAY_NAME_FAST};

    /**
     * Same value as LoginIntentKeys.EXTRA_PAGE_FROM.
     */
    public static final String PAGE_FROM = "from";

    //更换手机号
    public static final int REQUEST_CHANGE_PHONENUM = 10011;
    //退出更换手机号
    public static final int REQUEST_CHANGE_PHONENUM_LOGOUT = 10012;
    //更换绑定微信
    public static final int REQUEST_CHANGE_PHONENUM_WECHAT = 10013;
    //强制绑定手机号
    public static final int REQUEST_FORCE_BIND_PHONENUM = 10014;


    //登陆接口调用前
    public static final String BEFORE_SAVE = "before_save";

    //进入登陆页
    public static final String ENTER_LOGIN_PAGE = "enter_login_page";
    //离开登陆页
    public static final String LEAVE_LOGIN_PAGE = "leave_login_page";
    //开始登陆
    public static final String LOGIN_REQUEST_START = "login_request_start";
    //登陆成功
    public static final String LOGIN_SUCCESS = "login_success";
}
