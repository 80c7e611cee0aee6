package com.norvarel.open.biz.login.ui;

import android.app.Activity;
import android.content.Context;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's side of the login screens for the tests (the game-center LoginUiBridge is not in the build yet):
 * keeps the user in UserInfoManager and finishes the screen on login, as LoginUiBridge does; records the calls.
 */
@QkServiceDeclare(api = ILoginUiBridge.class, singleton = true)
public class TestLoginUiBridge implements ILoginUiBridge {
    public static final List<String> calls = new ArrayList<>();

    @Override
    public void onLogin(Context context, String wayName) {
        calls.add("login " + wayName);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onLogout(Context context) {
        calls.add("logout");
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
        calls.add("clause " + type);
    }

    @Override
    public void toHelp(Context context) {
        calls.add("help");
    }

    @Override
    public void toCustomerService(Context context) {
        calls.add("customer service");
    }
}
