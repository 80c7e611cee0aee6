package com.norvarel.open.qbase.account;

/**
 * 用户登录 状态 变更事件 实体类
 */
public class LoginOrLogoutEvent {

    public int status;

    public LoginOrLogoutEvent(int status) {
        this.status = status;
    }
}
