/*
 * Holds an account error as a code and a message, with JSON keys of the same names.
 */
package com.norvarel.cydarex.lib.account;

import com.google.gson.annotations.SerializedName;

/**
 * 账号业务异常 {code, message}
 */
public class AccountExceptionUiModel {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    /**
     * Builds the model in one step from a code and a message, with no checks on either.
     */
    public static AccountExceptionUiModel create(int code, String message) {
        AccountExceptionUiModel model = new AccountExceptionUiModel();
        model.code = code;
        model.message = message;
        return model;
    }
}
