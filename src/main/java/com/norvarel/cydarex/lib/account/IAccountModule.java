/*
 * Declares the account operations: reading and storing the local user, login, logout, binding and
 * password changes, and profile updates. Network calls return Rx Completable or Single values,
 * while local reads return directly.
 */
package com.norvarel.cydarex.lib.account;

import android.content.Context;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.cydarex.lib.account.model.UserModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * 账户模块
 */
public interface IAccountModule {

    /**
     * The listener is told about login and logout through AccountChangeListener.
     */
    void registerStateChangeCallback(Context context, AccountChangeListener listener);

    /**
     * 清除本地用户并通知登出
     */
    void invalidateUser(Context context);

    UserModel getUser(Context context);

    /**
     * Returns the member id as a string.
     */
    String getMemberIdOrZero(Context context);

    void setUser(Context context, UserModel userModel);

    Completable logout(Context context);

    /**
     * Completable reports only success or failure, while updateUserNew below also emits a String.
     */
    Completable updateUser(Context context, String infoKey, String infoValue);

    Single<String> updateUserNew(Context context, String infoKey, String infoValue);

    /**
     * The name marks this as a local store update, and it returns nothing.
     */
    void updateUserInDB(Context context, String infoKey, String infoValue);

    Completable modifyPwd(Context context, String smsCaptcha, String tel, String newPwd);

    Completable findPwd(Context context, String smsCaptcha, String tel, String newPwd);

    /**
     * loginTel, loginStrict and loginAccount each take the request fields as name-value pairs and
     * emit a UserModel.
     */
    Single<UserModel> loginTel(Context context, List<NameValueUtils.NameValuePair> qdata);

    Single<UserModel> loginStrict(Context context, List<NameValueUtils.NameValuePair> qdata);

    Single<UserModel> loginAccount(Context context, List<NameValueUtils.NameValuePair> qdata);

    /**
     * @param actionType 1 绑定手机号，其他 绑定微信
     */
    Single<UserModel> bindUniq(Context context, int actionType, List<NameValueUtils.NameValuePair> qdata);

    /**
     * Callbacks for changes in login state.
     */
    interface AccountChangeListener {
        void onAccountLogin();

        void onAccountLogout();
    }
}
