package com.norvarel.open.biz.login.ui;

import android.app.Activity;
import android.content.Context;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.UserInfoManager;

/**
 * The program's side of the login screens for the tests (the game-center LoginUiBridge is not in the build yet):
 * keeps the user in UserInfoManager and finishes the screen on login, as LoginUiBridge does.
 */
@QkServiceDeclare(api = ILoginUiBridge.class, singleton = true)
public class TestLoginUiBridge implements ILoginUiBridge {
    @Override
    public void onLogin(Context context, String wayName) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onLogout(Context context) {
        UserInfoManager.updateUserInfo(UserModel.EMPTY);
    }

    @Override
    public void updateUserInfo(Context context, UserModel user) {
        UserInfoManager.updateUserInfo(user);
    }

    @Override
    public UserModel getUserInfo() {
        return UserInfoManager.getUserInfo();
    }

    @Override
    public void toClause(Context context, int type, String link) {
    }

    @Override
    public void toHelp(Context context) {
    }

    @Override
    public void toCustomerService(Context context) {
    }
}
