/*
 * Lists the account service endpoints, each one built from a single host prefix.
 */
package com.norvarel.cydarex.lib.account;

/**
 * 账号接口地址
 */
class InnerConstant {

    /**
     * Every URL below starts with this host, so changing it moves all of the endpoints together.
     * The class is package-private, so only code in this package can read them.
     */
    private static final String HOST = "https://account.example";

    static final String URL_TELEPHONE_LOGIN = HOST + "/member/loginByTelephone";
    static final String URL_OAUTH_BIND_TEL = HOST + "/member/oauth/bindTelephone";
    static final String URL_OAUTH_BIND_WECHAT = HOST + "/member/oauth/bindWechat";
    static final String URL_USER_LOGIN = HOST + "/member/login";
    static final String URL_USER_FIND_PWD = HOST + "/member/findPassword";
    static final String URL_TELEPHONE_SMS_MODIFY_PWD = HOST + "/member/modifyPassword";
    static final String URL_USER_LOGOUT = HOST + "/member/logout";
    static final String URL_USER_MODIFY = HOST + "/member/modifyInfo";
    static final String URL_GET_MEMBER_INFO = HOST + "/member/getMemberInfo";
}
