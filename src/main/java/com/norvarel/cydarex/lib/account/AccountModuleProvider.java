/*
 * Lets other processes reach the main process's account data through ContentProvider.call. Each
 * method name maps to one AccountModuleReal call, and users cross as JSON strings in a Bundle. The
 * query, insert, update, delete and getType methods return null or 0.
 */
package com.norvarel.cydarex.lib.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvarel.cydarex.lib.account.model.UserModel;

/**
 * 主进程的账户数据出口（content://<包名>.lib.account.ACQUIRE），子进程经 {@link AccountModuleProxy} 调用
 */
public class AccountModuleProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning true marks the provider ready, and no setup is needed before call().
        return true;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // An unknown method name still gets this empty Bundle back, not null.
        Bundle result = new Bundle();
        AccountModuleReal real = AccountModuleReal.get();
        // The method names and Bundle keys are plain strings that must match the calling side
        // exactly.
        if ("_get_user".equals(method)) {
            UserModel userModel = real.getUser(getContext());
            // The shared EMPTY marker is found by reference and sent as an empty string, the same
            // as null.
            result.putString("_user_model", userModel == null || userModel == UserModel.EMPTY ? "" : new Gson().toJson(userModel));
        } else if ("_set_user".equals(method)) {
            // Missing extras or a missing key give a null json.
            String json = extras == null ? null : extras.getString("_user_model");
            // An empty or null json sets the user to null.
            UserModel userModel = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserModel.class);
            real.setUser(getContext(), userModel);
        } else if ("_get_memberid_or_zero".equals(method)) {
            // The member id goes back under the _member_id key.
            result.putString("_member_id", real.getMemberIdOrZero(getContext()));
        }
        // Only the _get_user and _get_memberid_or_zero branches put anything into the result.
        return result;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // These stubs return null or 0.
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
