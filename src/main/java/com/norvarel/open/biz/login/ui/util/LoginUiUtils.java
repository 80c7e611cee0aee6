/*
 * Wraps the login UI bridge and provider, fetched from QKServiceManager on every call without
 * caching, and fills in defaults when the provider returns empty or null values. It also validates
 * passwords and shows short toasts, preferring an exception's own message over a default text.
 */
package com.norvarel.open.biz.login.ui.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.open.biz.login.ui.ILoginUiBridge;
import com.norvarel.open.biz.login.ui.ILoginUiProvider;
import com.norvarel.open.biz.login.util.LoginKitUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginUiUtils {

    public static ILoginUiBridge getService() {
        return QKServiceManager.get(ILoginUiBridge.class);
    }

    public static ILoginUiProvider getProvider() {
        return QKServiceManager.get(ILoginUiProvider.class);
    }

    /**
     * Counts the user as logged in when the bridge's user info holds a non-empty token.
     */
    public static boolean hasLogin() {
        String token = LoginUiUtils.getService().getUserInfo().getToken();
        return !TextUtils.isEmpty(token);
    }

    /**
     * An empty or null provider value is replaced with the placeholder "help_url"; getClauseUrl
     * below does the same with "clause_url".
     */
    public static String getHelpUrl() {
        String helpUrl = getProvider().getHelpUrl();
        if (TextUtils.isEmpty(helpUrl)) {
            helpUrl = "help_url";
        }
        return helpUrl;
    }

    public static String getClauseUrl() {
        String clauseUrl = getProvider().getClauseUrl();
        if (TextUtils.isEmpty(clauseUrl)) {
            clauseUrl = "clause_url";
        }
        return clauseUrl;
    }

    /**
     * Checks run in order, and only the first failure shows its toast: for example "abc" with the
     * length check fails as too short, while "abc def" without the length check fails on
     * whitespace.
     */
    public static boolean checkPwdValid(Activity activity, String pwd, boolean shouldCheckLength) {
        boolean valid = false;
        if (TextUtils.isEmpty(pwd)) {
            showToast(activity, "密码不能为空");
        } else if (shouldCheckLength && (pwd.length() < 6)) {
            showToast(activity, "密码长度太短，至少6位");
        } else if (LoginKitUtils.hasWhiteSpace(pwd)) {
            showToast(activity, "密码不能包含空格");
        } else {
            valid = true;
        }
        return valid;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, Throwable e) {
        showToast(context, e, "连接失败，请稍后重试");
    }

    /**
     * Uses the throwable's message when it is non-null and non-empty; otherwise it shows
     * defaultMsg, and a null throwable also falls back to defaultMsg.
     */
    public static void showToast(Context context, Throwable e, String defaultMsg) {
        String msg = defaultMsg;
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            msg = e.getMessage();
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null list from the provider becomes a new empty list so callers can iterate without a null
     * check; a non-null list is returned as given.
     */
    public static List<String> getLoginWays() {
        List<String> loginWays = getProvider().getLoginWays();
        if (loginWays == null) {
            loginWays = new ArrayList<>();
        }
        return loginWays;
    }

    public static List<String> getOtherWays() {
        List<String> otherWays = getProvider().getOtherWays();
        if (otherWays == null) {
            otherWays = new ArrayList<>();
        }
        return otherWays;
    }

    /**
     * Only null is replaced by ""; an empty string from the provider passes through unchanged.
     */
    public static String getDefaultLoginWay() {
        String defaultLoginWay = getProvider().getDefaultLoginWay();
        if (defaultLoginWay == null) {
            defaultLoginWay = "";
        }
        return defaultLoginWay;
    }

}
