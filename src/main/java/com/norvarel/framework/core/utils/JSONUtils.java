/*
 * Wraps one shared Gson instance for parsing and serializing.
 */
package com.norvarel.framework.core.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 与对象互转（Gson），解析失败返回 null
 */
public class JSONUtils {
    private static final Gson GSON = new Gson();

    public static <T> T toObj(String json, Class<T> clz) {
        return toObj(json, (Type) clz);
    }

    /**
     * The Type overload handles generic types; any parse exception is printed and returned as
     * null.
     */
    public static <T> T toObj(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJSON(Object obj) {
        return GSON.toJson(obj);
    }
}
