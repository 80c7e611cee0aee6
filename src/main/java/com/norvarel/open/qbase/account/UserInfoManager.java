/*
 * Holds the signed-in user and its token in static fields: init loads both from PreferenceUtil
 * storage, and updateUserInfo or logout change the fields and write them back. init must run
 * first, because updateUserInfo and logout do nothing while no context is set.
 */
package com.norvarel.open.qbase.account;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.account.UserModel;

public class UserInfoManager {

    private static final String SP_KEY_USER_TOKEN = "user_token";
    private static final String SP_KEY_USER_INFO = "user_info";

    private static UserModel sUserModel;
    private static String token;
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
        token = PreferenceUtil.getString(sContext, SP_KEY_USER_TOKEN, "");
        String json = PreferenceUtil.getString(sContext, SP_KEY_USER_INFO, "");
        sUserModel = JSONUtils.toObj(json, UserModel.class);
    }

    public static boolean hasLogin() {
        // Login depends only on the token inside the model, not on the separate token field.
        return sUserModel != null && !TextUtils.isEmpty(sUserModel.getToken());
    }

    public static UserModel getUserInfo() {
        // Callers get UserModel.EMPTY instead of null when nobody is logged in.
        return hasLogin() ? sUserModel : UserModel.EMPTY;
    }

    public static void updateUserInfo(UserModel userModel) {
        if (sContext != null) {
            // A null model clears the fields and both stored keys, the same as logout.
            if (userModel == null) {
                sUserModel = null;
                token = "";
                PreferenceUtil.putString(sContext, SP_KEY_USER_TOKEN, token);
                PreferenceUtil.putString(sContext, SP_KEY_USER_INFO, "");
            } else {
                sUserModel = userModel;
                // A null or empty token is saved as "", so the cached token is never null after an
                // update.
                token = TextUtils.isEmpty(userModel.getToken()) ? "" : userModel.getToken();
                PreferenceUtil.putString(sContext, SP_KEY_USER_TOKEN, token);

                PreferenceUtil.putString(sContext, SP_KEY_USER_INFO, JSONUtils.toJSON(sUserModel));
            }
        }
    }

    public static void logout() {
        if (sContext != null) {
            sUserModel = null;
            token = "";
            PreferenceUtil.putString(sContext, SP_KEY_USER_TOKEN, "");
            PreferenceUtil.putString(sContext, SP_KEY_USER_INFO, "");
        }
    }

    public static String getToken() {
        // The cached token wins. The model's token is used only when the cache is empty and init
        // has run.
        if (!TextUtils.isEmpty(token)) {
            return token;
        } else if (sContext == null) {
            return "";
        }

        if (sUserModel == null) {
            return "";
        }

        return TextUtils.isEmpty(sUserModel.getToken()) ? "" : sUserModel.getToken();
    }

    public static String getMemberId() {
        if (sContext == null) {
            return "";
        }

        if (sUserModel == null) {
            return "";
        }

        // A null member id comes back as "", as does any call made before init or without a model.
        return TextUtils.isEmpty(sUserModel.getMemberId()) ? "" : sUserModel.getMemberId();
    }

}
