package com.norvarel.open.biz.login.ui.holder;

public interface OnLoginClickListener {

    /**
     * 切换登录方式
     */
    void onChangeLoginWay(int type);


    void onChangeLoginWay(int type,String phone);


    /**
     * 微信登录
     */
    void onWechatLogin();

    /**
     * 一键登录
     */
    void onFastLogin();

    /**
     * 发送验证码
     *
     * @param phone:电话
     */
    void onGetCaptcha(String phone);

    /**
     * 密码登录
     *
     * @param phone ：电话
     * @param psw   ：密码
     */
    void onLoginInAccount(String phone, String psw);


}
