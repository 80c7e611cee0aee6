/*
 * Preference key names for locally saved login state; AccountLoginViewHolder writes KEY_TELEPHONE
 * on login and reads KEY_SELECT_NUM when its page is selected.
 */
package com.norvarel.open.biz.login.ui.config;

public final class LoginSpKeys {
    public static final String KEY_TELEPHONE = "key_telephone";
    public static final String KEY_GET_CODE = "key_get_code";
    public static final String KEY_FIND_PWD_COUNTDOWN = "key_find_pwd_countdown_tel";

    public static final String KEY_MODIFY_PWD_COUNTDOWN = "key_modify_pwd_countdown_tel";

    //记录登录方式
    public static final String KEY_LOGIN_TYPE = "key_login_type";
    //记录用户本地登录记录数
    public static final String KEY_SELECT_NUM = "key_select_num";
}
