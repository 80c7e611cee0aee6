/*
 * Reads and writes the current user through a ContentProvider by calling ContentResolver.call on
 * an authority built from the package name. getUser, getMemberIdOrZero and setUser each call
 * checkAuthority first, which builds the static URI on first use. The user travels as a Gson JSON
 * string under the Bundle key _user_model. Failures fall back to UserModel.EMPTY, to "0", or to
 * doing nothing. The other interface methods throw.
 */
package com.norvarel.cydarex.lib.account;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.cydarex.lib.account.model.UserModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * description : 内层代理用来处理多进程数据一致性问题
 */
class AccountModuleProxy implements IAccountModule{

    private static AccountModuleProxy INSTANCE;

    /**
     * Static and computed once from the first caller's package name, then shared by every later
     * call.
     */
    private static Uri accountAuthority;
    private static String accountHost;

    public static synchronized AccountModuleProxy get(){

        if(INSTANCE == null){
            INSTANCE = new AccountModuleProxy();
        }
        return INSTANCE;
    }

    @Override
    public void registerStateChangeCallback(Context context,AccountChangeListener listener) {
        throw new RuntimeException("Not implemented!");
    }

    @Override
    public void invalidateUser(Context context) {
        throw new RuntimeException("Not implemented!");
    }

    @Override
    public UserModel getUser(Context context) {
        checkAuthority(context);
        UserModel userModel;
        try{
            ContentResolver resolver = context.getContentResolver();
            // Asks the provider to run its _get_user method with no argument or extras.
            Bundle result = resolver.call(accountAuthority, "_get_user", null, null);
            // A null Bundle makes this throw, and the broad catch below turns that into
            // UserModel.EMPTY.
            String userModelJson = result.getString("_user_model");
            // Both a null and an empty string count as no logged-in user.
            if(TextUtils.isEmpty(userModelJson)){
                userModel = UserModel.EMPTY;
            } else {
                userModel = new Gson().fromJson(userModelJson, UserModel.class);
            }
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
            userModel = UserModel.EMPTY;
        }
        return userModel;
    }

    @Override
    public String getMemberIdOrZero(Context context) {
        checkAuthority(context);
        String key = "_member_id";
        try{
            ContentResolver resolver = context.getContentResolver();
            // A null result Bundle maps to "0".
            Bundle result = resolver.call(accountAuthority, "_get_memberid_or_zero", null, null);
            if(result == null){
                return "0";
            }
            // A missing key also gives "0"; a key that is present returns its stored value
            // unchanged.
            return result.containsKey(key) ? result.getString(key) : "0";
        } catch (IllegalArgumentException ignored){
        }
        return "0";
    }

    @Override
    public void setUser(Context context, UserModel userModel) {
        checkAuthority(context);
        Bundle bundle = new Bundle();
        // The whole model is serialized to JSON before the call, in the same form that getUser
        // parses back.
        bundle.putString("_user_model", new Gson().toJson(userModel));
        try{
            ContentResolver resolver = context.getContentResolver();
            // The returned Bundle is ignored, and an IllegalArgumentException is swallowed, so the
            // caller learns nothing about whether the write landed.
            resolver.call(accountAuthority, "_set_user", null, bundle);

        } catch (IllegalArgumentException e){
        }
    }

    private void checkAuthority(Context context){
        if(accountAuthority == null){
            accountHost = context.getPackageName() + ".lib.account.ACQUIRE";
            accountAuthority = Uri.parse("content://" + accountHost);
        }
    }

    /**
     * This and every operation below throw RuntimeException on each call, so on this object only
     * the user read and write methods above can be used.
     */
    @Override
    public io.reactivex.Completable logout(Context context) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public io.reactivex.Completable updateUser(Context context, String infoKey, String infoValue) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public Single<String> updateUserNew(Context context, String infoKey, String infoValue) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public void updateUserInDB(Context context, String infoKey, String infoValue) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public io.reactivex.Completable modifyPwd(Context context, String smsCaptcha, String tel, String newPwd) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public io.reactivex.Completable findPwd(Context context, String smsCaptcha, String tel, String newPwd) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public Single<UserModel> loginTel(Context context, List<NameValueUtils.NameValuePair> qdata) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public Single<UserModel> loginStrict(Context context, List<NameValueUtils.NameValuePair> qdata) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public Single<UserModel> loginAccount(Context context, List<NameValueUtils.NameValuePair> qdata) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public Single<UserModel> bindUniq(Context context, int actionType, List<NameValueUtils.NameValuePair> qdata) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }
}
