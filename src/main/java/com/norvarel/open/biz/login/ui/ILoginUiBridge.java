package com.norvarel.open.biz.login.ui;

import android.content.Context;

import com.norvarel.open.biz.account.UserModel;

/**
 * 对接业务
 */
public interface ILoginUiBridge {

    int PROTOCOL_USER = 1;
    int PROTOCOL_CMCC = 2;
    int PROTOCOL_CUCC = 3;
    int PROTOCOL_CTCC = 4;
    int PROTOCOL_PRIVACY = 5;

    /**
     * 登录方式
     * @param context 上下文
     * @param wayName 方式
     */
    void onLogin(Context context, String wayName);

    void onLogout(Context context);

    void updateUserInfo(Context context, UserModel user);

    UserModel getUserInfo();

    /**
     * 跳转协议
     * @param context 跳转
     * @param type 类型
     * @param link 地址
     */
    void toClause(Context context, int type, String link);

    void toHelp(Context context);

    void toCustomerService(Context context);
}
