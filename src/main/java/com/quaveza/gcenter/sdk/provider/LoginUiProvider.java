/*
 * Tells the framework's login UI which login ways to offer and what to show, registered as a
 * singleton. The way lists and the default way use way constants inherited from ILoginUiProvider,
 * since none are declared in this class. Colors are given as resource ids, except the captcha
 * border.
 */
package com.quaveza.gcenter.sdk.provider;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.biz.login.ui.ILoginUiProvider;
import com.norvarel.open.biz.login.ui.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 游戏中心的登录界面配置：手机验证码、账号密码、一键登录，第三方为微信；其余用登录界面的默认样式
 * （协议地址由 LoginUiBridge.toClause 按类型取）
 */
@QkServiceDeclare(api = ILoginUiProvider.class, singleton = true)
public class LoginUiProvider implements ILoginUiProvider {

    @Override
    public ArrayList<String> getLoginWays() {
        // Copies the array into a new list on each call, so a caller that edits the list leaves
        // the configured ways unchanged.
        return new ArrayList<>(Arrays.asList(loginWays));
    }

    @Override
    public ArrayList<String> getOtherWays() {
        return new ArrayList<>(Arrays.asList(WECHAT_LOGIN));
    }

    @Override
    public String getAppName() {
        // Reads the label from the installed app info on each call, so it follows the manifest
        // label as resolved for the current configuration.
        return App.get().getApplicationInfo().loadLabel(App.get().getPackageManager()).toString();
    }

    @Override
    public int getAppLogo() {
        return 0;
    }

    @Override
    public int getLoginBackground() {
        return 0;
    }

    @Override
    public int getEditCursor() {
        return 0;
    }

    @Override
    public int getLoadingIcon() {
        return 0;
    }

    @Override
    public int getLoginButtonBackground() {
        // A resource id from the login UI library's R, not a color value; the same id tints the
        // button and the highlighted text.
        return R.color.login_light_color;
    }

    @Override
    public int getLoginButtonTextColor() {
        return android.R.color.white;
    }

    @Override
    public int getHighLightTextColor() {
        return R.color.login_light_color;
    }

    @Override
    public int getAccountLoginText() {
        return 0;
    }

    @Override
    public int getSmsCaptchaBottomLine() {
        return 0;
    }

    @Override
    public int getImageCaptchaBorderLine() {
        // Unlike the other styling methods, this returns a color value itself (fully opaque ARGB)
        // rather than a resource id.
        return 0xFFE5E5E5;
    }

    @Override
    public int getCloseImage() {
        return 0;
    }

    @Override
    public boolean getClosePosition() {
        return false;
    }

    @Override
    public String getDefaultLoginWay() {
        return TEL_LOGIN;
    }

    @Override
    public String getHelpUrl() {
        return null;
    }

    @Override
    public String getPrivacyUrl() {
        return null;
    }

    @Override
    public String getClauseUrl() {
        return null;
    }

    @Override
    public boolean showHelp() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public int getFastLoginDrawable() {
        return 0;
    }

    @Override
    public String getFastLoginTitle() {
        return null;
    }

    @Override
    public String getNoCaptchaTip() {
        return null;
    }
}
