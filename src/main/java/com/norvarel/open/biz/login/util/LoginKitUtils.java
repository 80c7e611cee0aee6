/*
 * Static helpers for the login flow: read a token string from InnoMain, turn name/value pairs into
 * JSON that InnoSecureUtils converts to bytes and Base64 encodes, and check or parse strings made
 * only of digits.
 */
package com.norvarel.open.biz.login.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.inno.innosdk.pb.InnoMain;
import com.inno.innosecure.InnoSecureUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.biz.login.config.LoginConfig;

import java.util.List;

import org.json.JSONObject;

public class LoginKitUtils {

    /**
     * A null context returns "0" and InnoMain.loadInfo is not called.
     */
    public static String getTk(Context context) {
        if (context == null) {
            return "0";
        }
        return InnoMain.loadInfo(context);
    }

    /**
     * Pairs are added in list order, so a repeated name keeps its last value. A null name makes
     * put throw, which ends the loop, but the JSON built so far is still secured and encoded.
     */
    public static String buildNewEncode(Context context, List<NameValueUtils.NameValuePair> params, boolean isNew) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (NameValueUtils.NameValuePair item : params) {
                jsonObject.put(item.getName(), item.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = jsonObject.toString();
        byte[] newEncode = InnoSecureUtils.secureSo(context, result, LoginConfig.get().getResPackageName());
        // A null result from secureSo gives an empty string. NO_WRAP keeps the Base64 text on one
        // line with no newline characters.
        return newEncode == null ? "" : Base64.encodeToString(newEncode, Base64.NO_WRAP);
    }

    public static boolean hasWhiteSpace(@NonNull String s) {
        for (int i = 0; i < s.length(); i++) {
            int c = s.codePointAt(i);
            if (Character.isWhitespace(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans from the end with Character.isDigit, so "-1" and "1.5" both return false.
     */
    public static boolean isNumber(String str) {
        if (!TextUtils.isEmpty(str)) {
            int size = str.length();

            for (int i = size; --i >= 0; ) {
                if (!Character.isDigit(str.charAt(i))) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Digit strings that overflow int, such as "99999999999", pass isNumber but make
     * Integer.parseInt throw, and the catch returns -1. Only digit strings are parsed, so a real
     * result is never negative and -1 always means failure.
     */
    public static int parseInt(String str) {
        try {
            return isNumber(str) ? Integer.parseInt(str) : -1;
        } catch (Exception e) {

        }
        return -1;
    }
}
