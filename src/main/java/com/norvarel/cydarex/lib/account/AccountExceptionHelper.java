/*
 * Converts account error code/message pairs to and from JSON with Gson. composite serializes a
 * model built from the pair. resolve parses text back into a model and returns null when the text
 * cannot be parsed.
 */
package com.norvarel.cydarex.lib.account;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class AccountExceptionHelper {
    private static final Gson GSON = new Gson();

    /**
     * 合成账号业务相关异常自定义json格式文本
     */
    public static String composite(int code, String msg){
        AccountExceptionUiModel model = AccountExceptionUiModel.create(code, msg);
        return GSON.toJson(model);
    }

    /**
     * 解析账号业务相关异常{code, message}
     */
    public static AccountExceptionUiModel resolve(String json){
        AccountExceptionUiModel model = null;
        try{
            // A JsonSyntaxException is printed and swallowed, leaving the result null; Gson also
            // yields null for null or empty input, so callers must check.
            model = new Gson().fromJson(json, AccountExceptionUiModel.class);
        } catch (JsonSyntaxException e){
            ThrowableExtension.printStackTrace(e);
        }
        return model;
    }
}
