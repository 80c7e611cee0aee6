/*
 * Defines the contract a host app implements to configure the login screen at runtime: which login
 * ways and third-party ways to offer, the default way, drawable, color and string resource ids,
 * help, privacy and clause URLs, and display flags. The string constants name each login way, and
 * the two arrays group them into own-account ways and third-party ways.
 */
package com.norvarel.open.biz.login.ui;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import java.util.ArrayList;

/**
 * 提供登录界面动态化配置
 */
public interface ILoginUiProvider {

    /**
     * Interface fields are implicitly public static final, so these keys are shared compile-time
     * constants.
     */
    String TEL_LOGIN = "tel_login";
    String ACCOUNT_LOGIN = "account_login";
    String FAST_LOGIN = "fast_login";
    String WECHAT_LOGIN = "wechat_login";
    String QQ_LOGIN = "qq_login";
    String ALIPAY_LOGIN = "alipay_login";

    // 登录方式
    String[] loginWays = {TEL_LOGIN, ACCOUNT_LOGIN, FAST_LOGIN};

    // 第三方登录
    String[] otherWays = {WECHAT_LOGIN, QQ_LOGIN, ALIPAY_LOGIN};

    ArrayList<String> getLoginWays();

    ArrayList<String> getOtherWays();

    String getAppName();

    @DrawableRes
    int getAppLogo();

    /**
     * APP 背景
     * @return 返回drawable
     */
    @DrawableRes
    int getLoginBackground();

    @DrawableRes
    int getEditCursor();

    /**
     * 登录专用 loading 图标
     * @return
     */
    @DrawableRes
    int getLoadingIcon();

    /**
     * 登录按钮
     * @return  背景
     */
    @DrawableRes
    int getLoginButtonBackground();

    /**
     * 文案
     * @return 文案色值
     */
    @ColorRes
    int getLoginButtonTextColor();

    /**
     * 高亮文案
     * @return
     */
    @ColorRes
    int getHighLightTextColor();

    /**
     * label: `使用账号密码登录`
     * @return
     */
    @StringRes
    int getAccountLoginText();

    @DrawableRes
    int getSmsCaptchaBottomLine();

    @ColorInt
    int getImageCaptchaBorderLine();

    /**
     * 正常登录下关闭按钮
     * @return 返回
     */
    @DrawableRes
    int getCloseImage();

    /**
     * 位置
     * @return
     */
    boolean getClosePosition();

    String getDefaultLoginWay();

    String getHelpUrl();

    String getPrivacyUrl();

    String getClauseUrl();

    /**
     * 是否显示帮助
     * @return
     */
    boolean showHelp();

    /**
     * 本地测试使用
     * @return
     */
    boolean isDebugMode();

    @DrawableRes
    int getFastLoginDrawable();

    String getFastLoginTitle();

    String getNoCaptchaTip();
}
