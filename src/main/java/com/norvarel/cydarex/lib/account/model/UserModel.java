/*
 * Holds the stored user's member id, token, phone number and nickname, with snake_case JSON keys
 * set through SerializedName.
 */
package com.norvarel.cydarex.lib.account.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 账户模块保存的用户信息（kv 中以 json 保存）
 */
public class UserModel {

    /**
     * One shared instance that stands for no user; AccountModuleProvider checks for it by
     * reference, so an equal-looking copy does not match.
     */
    public static final UserModel EMPTY = new UserModel();

    /**
     * The SerializedName keys set the JSON field names, so renaming a Java field does not change
     * the stored JSON.
     */
    @SerializedName("member_id")
    private String memberId;

    @SerializedName("token")
    private String token;

    @SerializedName("telephone")
    private String telephone;

    @SerializedName("nickname")
    private String nickname;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMemberIdOrZero() {
        // Both null and an empty string give "0". For example, memberId "123" gives "123".
        return TextUtils.isEmpty(memberId) ? "0" : memberId;
    }
}
