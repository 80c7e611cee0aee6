/*
 * Keeps one SharedPreferences-backed ConfigUtils per file name in a static map keyed by the
 * upper-cased name. It offers typed setters that commit each value at once and getters that take a
 * default. getConfig() with no argument uses the app's package name as the file name, and
 * GetDevice keeps its device ID there.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;

/**
 * 配置文件类
 */
public class ConfigUtils {


    /**
     * 配置文件标识与ConfigUtils对象的索引表
     */
    private static HashMap<String, ConfigUtils> S_CONFIGS = new HashMap<String, ConfigUtils>();

    /**
     * 配置文件
     */
    private SharedPreferences m_File;

    /**
     * 获取当前进程用的配置文件对象
     */
    public static ConfigUtils getConfig() {
        String packageName = AppActivity.getContext().getPackageName();
        return getConfig(packageName);
    }

    /**
     * 获取指定标识的配置文件的配置对象
     *
     * @param tag 配置文件标识
     */
    public static ConfigUtils getConfig(String tag) {
        // The cache key is upper-cased, but the file is opened with the tag as given. So "abc" and
        // "ABC" share one object, backed by whichever spelling was requested first.
        String upperTag = tag.toUpperCase();
        ConfigUtils config;
        if (S_CONFIGS.containsKey(upperTag)) {
            config = S_CONFIGS.get(upperTag);
        } else {
            config = new ConfigUtils(tag);
            S_CONFIGS.put(upperTag, config);
        }
        return config;
    }

    /**
     * 打开指定标识的配置文件
     */
    public ConfigUtils(String tag) {
        // Needs AppActivity's context to exist. MODE_PRIVATE keeps the file readable only by this
        // app.
        m_File = AppActivity.getContext().getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    /**
     * 设置属性值（字符串）
     */
    public void setProperty(String name, String value) {
        Editor e = m_File.edit();
        e.putString(name, value);
        // commit writes to disk synchronously before returning. Its boolean result is not checked
        // here or in the other setters.
        e.commit();
    }

    /**
     * 设置属性值
     */
    public void setProperty(String name, boolean value) {
        Editor e = m_File.edit();
        e.putBoolean(name, value);
        e.commit();
    }

    /**
     * 设置属性值
     */
    public void setProperty(String name, int value) {
        Editor e = m_File.edit();
        e.putInt(name, value);
        e.commit();
    }

    /**
     * 设置属性值
     */
    public void setProperty(String name, long value) {
        Editor e = m_File.edit();
        e.putLong(name, value);
        e.commit();
    }

    /**
     * 设置属性值
     */
    public void setProperty(String name, float value) {
        Editor e = m_File.edit();
        e.putFloat(name, value);
        e.commit();
    }

    /**
     * 获取属性值（字符串）
     */
    public String getPropertyAsString(String name, String defValue) {
        // Each getter returns defValue when the key is absent. SharedPreferences throws
        // ClassCastException if the key holds a value of another type.
        return m_File.getString(name, defValue);
    }

    /**
     * 获取属性值（布尔值）
     */
    public boolean getPropertyAsBool(String name, boolean defValue) {
        return m_File.getBoolean(name, defValue);
    }

    /**
     * 获取属性值（整形）
     */
    public int getPropertyAsInt(String name, int defValue) {
        return m_File.getInt(name, defValue);
    }

    /**
     * 获取属性值（长整型）
     */
    public long getPropertyAsLong(String name, long defValue) {
        return m_File.getLong(name, defValue);
    }

    /**
     * 获取属性值（浮点数）
     */
    public float getPropertyAsFloat(String name, float defValue) {
        return m_File.getFloat(name, defValue);
    }

}
