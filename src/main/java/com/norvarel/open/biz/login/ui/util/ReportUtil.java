/*
 * Defines the page paths and event names used for login analytics and sends events through
 * DataTracker, with fixed app, topic and platform fields. Every event gets an app_name entry from
 * the provider, or a default when the provider gives none. The helper methods build the extra
 * fields for success, input, failure, entry and token events and all route through the
 * three-argument report.
 */
package com.norvarel.open.biz.login.ui.util;

import com.norvarel.open.biz.login.ui.adapter.LoginPagerAdapter;
import com.norvarel.platform.datatracker.DataTracker;

import java.util.HashMap;

public class ReportUtil {
    /*------------------------------PAGE-----------------------------------------------------*/
    //手机号码登录
    public static final String PAGE_PHONE_LOGIN = "/login/phone";
    //账号登录
    public static final String PAGE_ACCOUNT_LOGIN = "/login/account";
    //一键登录
    public static final String PAGE_FAST_LOGIN = "/login/fast";
    //微信登录
    public static final String PAGE_WECHAT_LOGIN = "/login/wechat";
    //上次登录账号
    public static final String PAGE_HISTORY_LOGIN = "/login/history";
    //找回密码
    public static final String PAGE_FIND_PWD = "/login/findPwd";

    /**
     * A plain marker value, not a path like the other page constants.
     */
    public static final String PAGE_CLOSE = "page_close";

    /**
     * The five login pages; the find-password page and the close marker are left out.
     */
    public static final String[] PAGES = new String[]{
            PAGE_PHONE_LOGIN, PAGE_ACCOUNT_LOGIN, PAGE_FAST_LOGIN, PAGE_WECHAT_LOGIN, PAGE_HISTORY_LOGIN
    };


/*-------------------------------------EVENT----------------------------------------------------------*/
    public static final String VIEW_PAGE = "view_page";
    //选择登录方式
    public static final String TO_OTHER_CLICK = "to_other_click";
    //输入框类型
    public static final String INPUT_CLICK = "input_click";
    //input_type
    public static final String INPUT_PHONE = "phone";
    public static final String INPUT_PWD = "pwd";
    public static final String INPUT_NEW_PWD = "newPWD";
    public static final String INPUT_CAPTCHA = "captcha";
    //显示密码点击
    public static final String SHOW_PWD_CLICK = "show_pwd_click";
    //切换的账号登录
    public static final String TO_ACCOUNT_CLICK = "to_account_login";
    //切换到手机号码登录
    public static final String TO_PHONE_LOGIN = "to_phone_login";
    //找回密码点击
    public static final String FIND_PWD_CLICK = "find_pwd_click";
    //获取验证码点击
    public static final String GET_CAPTCHA_CLICK = "get_captcha_click";

    //登录
    public static final String LOGIN_CLICK = "login_click";
    //登录失败
    public static final String LOGIN_FAIL = "login_fail";
    //登录成功
    public static final String  LOGIN_SUCCESS= "login_success";
    //微信登录点击
    public static final String WECHAT_LOGIN_CLICK = "wechat_login_click";
    //支付宝登录点击
    public static final String ALIPAY_LOGIN_CLICK ="alipay_login_click";
    //无验证码点击
    public static final String NO_CAPTCHA_CLICK = "no_captcha_click";

    /**
     * APP and TOPIC are sent unchanged with every event; APP_NAME is the fallback when the
     * provider's app name is null or empty.
     */
    private static final String APP = "mid_account";
    private static final String TOPIC = "log_mid_account";
    private static final String APP_NAME = "qtt";


    /**
     * Builds a fresh map that holds only app_name.
     */
    public static void report(String pageName, String event) {
        HashMap<String, String> extendInfo = new HashMap<>();
        String appname = LoginUiUtils.getProvider().getAppName();
        if (appname == null || appname.equals(""))
            appname = APP_NAME;
        extendInfo.put("app_name", appname);

        DataTracker.newEvent().app(APP).event(event).page(pageName).topic(TOPIC).platform("android").extendInfo(extendInfo).track();
    }

    /**
     * A null map is replaced by a new one. Otherwise app_name is written into the caller's own
     * map, overwriting any entry it already has.
     */
    public static void report(String pageName, String event, HashMap<String, String> extendInfo) {
        if (extendInfo == null)
            extendInfo = new HashMap<>();
        String appname = LoginUiUtils.getProvider().getAppName();
        if (appname == null || appname.equals(""))
            appname = "qtt";
        extendInfo.put("app_name", appname);

        DataTracker.newEvent().app(APP).event(event).page(pageName).topic(TOPIC).platform("android").extendInfo(extendInfo).track();
    }

    public static void loginSuccessReport(String pageName, String loginway) {
        HashMap<String, String> extendInfo = new HashMap<>();
        extendInfo.put("login_way", loginway);

        report(pageName, "login_success", extendInfo);
    }

    public static void inputReport(String pageName, String inputType) {
        HashMap<String, String> extendInfo = new HashMap<>();
        extendInfo.put("input_type", inputType);

        report(pageName, "input_click", extendInfo);
    }

    public static void loginFailReport(String pageName, String error) {
        HashMap<String, String> extendInfo = new HashMap<>();
        extendInfo.put("error", error);

        report(pageName, "login_fail", extendInfo);
    }

    /**
     * fastInit is sent as "1" or "0", and sim as its decimal string. loginWay indexes
     * LoginPagerAdapter.LOGIN_WAY_NAME; an index out of range, such as -1, is sent as "未知登录方式:-1".
     * Every call reports "enter_login" on "/page/login".
     */
    public static void loginInitReport(boolean fastInit, int loginWay, int sim, String oldLoginWay, String defaultWay) {
        HashMap<String, String> extendInfo = new HashMap<>();
        extendInfo.put("fast_init", fastInit ? "1" : "0");
        extendInfo.put("defaultWay", defaultWay);
        extendInfo.put("sim", "" + sim);
        if (loginWay > -1 && loginWay < LoginPagerAdapter.LOGIN_WAY_NAME.length) {
            extendInfo.put("login_way", LoginPagerAdapter.LOGIN_WAY_NAME[loginWay]);
        } else {
            extendInfo.put("login_way", "未知登录方式:" + loginWay);
        }

        extendInfo.put("old_login_way", oldLoginWay);

        report("/page/login", "enter_login", extendInfo);
    }

    /**
     * Sends the bridge's current token together with the way string as "token_report" on
     * "/page/login".
     */
    public static void loginTokenReport(String way) {
        final HashMap<String, String> params = new HashMap<>(16);
        params.put("token", LoginUiUtils.getService().getUserInfo().getToken());
        params.put("way", way);
        report("/page/login", "token_report", params);
    }
}
