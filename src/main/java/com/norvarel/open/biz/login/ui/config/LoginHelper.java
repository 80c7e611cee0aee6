/*
 * Decides whether an API failure still lets the login check go on: only a LoginApiException
 * carrying the invalid-token code fails, and the user is logged out first when a context is given.
 */
package com.norvarel.open.biz.login.ui.config;

import android.content.Context;

import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.util.LoginUiUtils;

public class LoginHelper {
    /**
     * 请求api的token是否能进下一步判断登录
     *
     * @param context 上下文
     * @param e       api响应异常
     * @return 登录状态是否通过
     */
    public static boolean checkTokenValid(Context context, Throwable e) {
        if (e instanceof LoginApiException) {
            LoginApiException apiException = (LoginApiException) e;
            if (apiException.code == AccountErrorCode.ERROR_INVALID_TOKEN) {
                if (context != null)
                    LoginUiUtils.getService().onLogout(context);
                return false;
            }
        }
        // Null or any other error counts as passing.
        return true;
    }
}
