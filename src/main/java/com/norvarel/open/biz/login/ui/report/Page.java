/*
 * String constants for report page paths across the login, phone binding, phone change and
 * password flows. Each value is "/page/" followed by the field name, without its PAGE_ prefix, in
 * lowercase; for example, PAGE_CHANGE_CODE is "/page/change_code". A new page should follow the
 * same pattern.
 */
package com.norvarel.open.biz.login.ui.report;

public class Page {

    // 登录入口页 ( 发送验证码到该手机上)
    public static final String PAGE_TEL_LOGIN = "/page/tel_login";

    // 验证 手机验证码
    public static final String PAGE_TEL_LOGIN_PROVING = "/page/tel_login_proving";

    // 登录入口页（有上次登录保存手机号）
    public static final String PAGE_FAST_LOGIN = "/page/fast_login";

    // 账号登录（输入账号密码登录）
    public static final String PAGE_ACCOUNT_LOGIN = "/page/account_login";

    // 绑定首页
    public static final String PAGE_BANDING_PAGE = "/page/banding_page";

    // 绑定验证
    public static final String PAGE_BANDING_PROVING = "/page/banding_proving";

    // 更换手机号流程
    // 更换手机号
    public static final String PAGE_CHANGE_BANDING = "/page/change_banding";

    // 绑定验证
    public static final String PAGE_CHANGE_BANDING_PROVING = "/page/change_banding_proving";

    // 修改密码验证
    public static final String PAGE_ALTER_CODE = "/page/alter_code";

    // 修改新密码
    public static final String PAGE_CHANGE_CODE = "/page/change_code";

    // 登录页
    public static final String PAGE_LOGIN = "/page/login";

    // 微信登录页
    public static final String PAGE_WECHAT_LOGIN = "/page/wechat_login";

    // 获取验证码
    public static final String PAGE_CAPTCHA_GET = "/page/captcha_get";

}
