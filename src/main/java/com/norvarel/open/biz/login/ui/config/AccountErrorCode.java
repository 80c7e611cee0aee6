/*
 * Integer result codes for login and captcha responses; positive five-digit codes sit beside a
 * negative invalid-token code, so compare exact values rather than ranges.
 */
package com.norvarel.open.biz.login.ui.config;

public class AccountErrorCode {
    /**
     * 短信验证码 频繁发送
     */
    public static final int ERROR_SMS_OFTEN = 40125;
    /**
     * 短信验证码 需要图形验证码
     */
    public static final int ERROR_SMS_NEED_IMG_CAPTCHA = 40171;

    /**
     * invalid token
     */
    public static final int ERROR_INVALID_TOKEN = -126;

    public static final int LOGIN_CODE_DEVICE_HAS_WEIXIN_LOG = 40502;
    public static final int LOGIN_CODE_DEVICE_HAS_PHONE_LOG = 40503;
    public static final int LOGIN_CODE_WECHAT_BIND_TEL_LIMIT = 40519;
}
