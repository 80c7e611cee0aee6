/*
 * Stores one process-wide H5CacheConfig; getConfig returns null until init has run, and each init
 * replaces the previous config.
 */
package com.norvarel.open.webcache;

import android.content.Context;

/**
 * H5 缓存管理
 */
public class H5CacheManager {

    private static H5CacheConfig sConfig;

    public static void init(Context context, H5CacheConfig config) {
        sConfig = config;
    }

    public static H5CacheConfig getConfig() {
        return sConfig;
    }
}
