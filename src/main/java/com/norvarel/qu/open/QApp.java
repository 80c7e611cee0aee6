/*
 * Stores the host's IH5LocaleBridge and nativeId in statics for later lookup. Both getters return
 * null until init has run, and a later init replaces both values.
 */
package com.norvarel.qu.open;

import android.content.Context;

/**
 * QRuntime 入口：保存宿主的 H5 本地能力桥及 nativeId
 */
public class QApp {

    private static IH5LocaleBridge sLocaleBridge;
    private static String sNativeId;

    public static void init(Context context, IH5LocaleBridge bridge, String nativeId) {
        sLocaleBridge = bridge;
        sNativeId = nativeId;
    }

    public static String getNativeId() {
        return sNativeId;
    }

    public static IH5LocaleBridge getLocaleBridge() {
        return sLocaleBridge;
    }
}
