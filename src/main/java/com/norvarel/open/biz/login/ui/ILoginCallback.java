package com.norvarel.open.biz.login.ui;

/**
 * 回调
 * @param <T>
 */
public interface ILoginCallback<T> {

    void action(T input);
}
