/*
 * String keys for extras passed to login screens through launch intents; sender and reader must
 * use the same constant, since a mismatched key simply reads back as absent.
 */
package com.norvarel.open.biz.login.ui.config;

public final class LoginIntentKeys {
    /**
     * Same value as LoginUiConstants.PAGE_FROM, so either constant reads the same extra.
     */
    public static final String EXTRA_PAGE_FROM = "from";
    public static final String EXTRA_PAGE_WITH_SKIP = "with_skip";

    /**
     * The stored value says immediate rather than no_anim, so search by value when tracing
     * readers.
     */
    public static final String TO_TEL_LOGIN_NO_ANIM_KEY = "to_tel_login_immediate_key";
    //登录警告tips 手动打开页面即可显示
    public static final String KEY_LOGIN_WARNING = "key_login_warning";
    //是否为历史登录打开
    public static final String IS_HISTORY_LOGIN_OPEN = "is_history_login_open";
    //历史登录警告tips
    public static final String HISTORY_LOGIN_WARNING = "history_login_warning";
    //登录后跳转的页面
    public static final String LOGIN_TARGET_PAGE = "login_target_page";
    //登录场景 用作识别监听的标识
    public static final String KEY_LOGIN_JUDGE = "key_login_judge";
    //直接启动定向的登录方式
    public static final String DEFAULT_WAY = "default_way";
    //自动直接拉起登录的登录方式 有调用者执行但登录还是需要用户操作的场景
    public static final String AUTO_LOGIN_WAY = "auto_login_way";
    //启动的源请求方式
    public static final String KEY_REQUEST_WAY = "requestway";
    /**
     * Unlike the other keys, the stored value is the upper-case constant name itself.
     */
    public static final String KEY_WEB_NEED_TOKEN_CALLBACK = "KEY_WEB_NEED_TOKEN_CALLBACK";
    public static final String KEY_IS_FROM_WEB = "key_is_from_web";
    //是否隐藏账号登录中其他登录方式入口
    public static final String IS_HIDE_OTHER = "is_hide_other";
    //跳转登录时隐藏游客入口文案
    public static final String IS_HIDE_GUEST_TIPS = "is_hide_guest_tips";

    public static final String CALLBACK_CODE = "callback_code";
    //外部渠道提供的token登录失败之后跳转登录 需要来源码 登录成功之后跳转
    public static final String KEY_FORCE_BIND_TEL_CODE = "key_force_bind_tel_code";
    //外部渠道提供的token登录失败之后跳转登录 来源提示语 显示
    public static final String KEY_FORCE_BIND_TEL_MSG = "key_force_bind_tel_msg";
}
