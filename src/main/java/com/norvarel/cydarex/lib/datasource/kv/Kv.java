/*
 * Wraps one Android SharedPreferences file, opened in private mode, behind a cached instance with
 * typed getters and setters. Every write goes through apply, so the value is visible to reads
 * right away while the disk write happens in the background. Only one instance is cached, so
 * switching names swaps which file new callers reach.
 */
package com.norvarel.cydarex.lib.datasource.kv;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norvarel.cydarex.lib.datasource.api.KvPhantom;

import io.reactivex.annotations.NonNull;

import java.util.Set;

@KvPhantom
public class Kv {

    /**
     * Holds just the most recently requested file; earlier instances keep their own final pref.
     */
    private static Kv INSTANCE;
    private final SharedPreferences pref;
    private final String prefName;

    private Kv(@NonNull Context context, @NonNull String prefName) {
        this.prefName = prefName;
        pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static Kv get(Context context, String prefName) {
        // A differing name rebuilds the instance, so get(c,"a"), get(c,"b"), get(c,"a") creates
        // three objects.
        if (INSTANCE == null || !TextUtils.equals(INSTANCE.prefName, prefName)) {
            INSTANCE = new Kv(context, prefName);
        }
        return INSTANCE;
    }

    final void putBoolean(String k, boolean v) {
        pref.edit().putBoolean(k, v).apply();
    }

    final boolean getBoolean(String k, boolean defValue) {
        return pref.getBoolean(k, defValue);
    }

    final void putInt(String k, int v) {
        pref.edit().putInt(k, v).apply();
    }

    final int getInt(String k, int defValue) {
        return pref.getInt(k, defValue);
    }

    final void putLong(String k, long v) {
        pref.edit().putLong(k, v).apply();
    }

    final long getLong(String k, long defValue) {
        return pref.getLong(k, defValue);
    }

    final void putFloat(String k, float v) {
        pref.edit().putFloat(k, v).apply();
    }

    final float getFloat(String k, float defValue) {
        return pref.getFloat(k, defValue);
    }

    final void putString(String k, String v) {
        pref.edit().putString(k, v).apply();
    }

    final String getString(String k, String defValue) {
        return pref.getString(k, defValue);
    }

    final void putStringSet(String k, Set<String> v) {
        pref.edit().putStringSet(k, v).apply();
    }

    final Set<String> getStringSet(String k, Set<String> defValue) {
        return pref.getStringSet(k, defValue);
    }

    final void remove(String k) {
        // Null or empty keys return without opening an editor.
        if (TextUtils.isEmpty(k)) return;
        pref.edit().remove(k).apply();
    }

    final void clear() {
        // Empties every key in this file only, not other preference files.
        pref.edit().clear().apply();
    }

}
