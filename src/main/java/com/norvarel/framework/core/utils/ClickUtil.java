/*
 * Debounces clicks with one last-id and last-time pair shared by all callers.
 */
package com.norvarel.framework.core.utils;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickUtil {
    private static final long INTERVAL = 500;
    private static long sLastClickTime;
    private static int sLastId;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(0);
    }

    /**
     * @return 同一个 id 在 INTERVAL 毫秒内再次点击时为 true
     */
    public static synchronized boolean isFastDoubleClick(int id) {
        long now = SystemClock.elapsedRealtime();
        // Every call records its time, fast or not; id 3 at 1000 then 1300 ms gives true, then id
        // 4 at 1400 gives false.
        boolean fast = id == sLastId && now - sLastClickTime < INTERVAL;
        sLastId = id;
        sLastClickTime = now;
        return fast;
    }
}
