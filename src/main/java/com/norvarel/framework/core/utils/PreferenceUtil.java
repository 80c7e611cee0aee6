/*
 * Stores and reads values in one private SharedPreferences file, share_data. setParam and getParam
 * pick the typed put or get from the runtime class of the value or default, and the named helpers
 * either route through them or read the file directly.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，getParam/setParam 按默认值/值的类型存取
 */
public class PreferenceUtil {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any type not listed, for example Double or a custom object, is stored as its toString()
     * text, so 1.5d becomes the string "1.5"; a null value is written as a null string, which
     * removes the key.
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after already sees the new value.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Defaults outside the four boxed types, null included, read the key as a String; a key
        // stored with a type other than the default's makes SharedPreferences throw
        // ClassCastException.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        setParam(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        setParam(context, key, value);
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }
}
