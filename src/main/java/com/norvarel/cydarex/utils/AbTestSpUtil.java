/*
 * Reads A/B test values from a private SharedPreferences file through a lazily built singleton. It
 * uses double-checked locking on a volatile field, and only the Context from the first call is
 * used.
 */
package com.norvarel.cydarex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * AB 实验数据的本地存储
 */
public class AbTestSpUtil {

    private static final String SP_NAME = "ab_test_sp";
    private static volatile AbTestSpUtil instance;
    private final SharedPreferences sp;

    private AbTestSpUtil(Context context) {
        // Keeping the application context means the Activity passed in is not held.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static AbTestSpUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (AbTestSpUtil.class) {
                if (instance == null) {
                    instance = new AbTestSpUtil(context);
                }
            }
        }
        return instance;
    }

    public String getData(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
