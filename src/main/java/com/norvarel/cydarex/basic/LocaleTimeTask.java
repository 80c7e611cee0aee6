/*
 * Keeps server time by pairing one server timestamp with the boot clock at the moment it arrives.
 */
package com.norvarel.cydarex.basic;

import android.os.SystemClock;

/**
 * 服务器时间校准：记下服务器时间与当时的开机时长，之后按开机时长推算当前服务器时间（毫秒）
 */
public class LocaleTimeTask {

    private static final LocaleTimeTask INSTANCE = new LocaleTimeTask();

    /**
     * Both fields are written together under the lock in initTime, and zero means not yet
     * calibrated.
     */
    private volatile long serverTime;
    private volatile long elapsedAtInit;

    private LocaleTimeTask() {
    }

    public static LocaleTimeTask getInstance() {
        return INSTANCE;
    }

    /**
     * @param serverTime 服务器返回的当前时间，不大于0时忽略
     */
    public synchronized void initTime(long serverTime) {
        if (serverTime <= 0) {
            return;
        }
        // elapsedRealtime keeps counting in deep sleep and does not change when the user sets the
        // wall clock, so the offset survives both.
        this.elapsedAtInit = SystemClock.elapsedRealtime();
        this.serverTime = serverTime;
    }

    /**
     * 当前服务器时间，未校准时返回0
     */
    public synchronized long currentTime() {
        if (serverTime <= 0) {
            return 0;
        }
        // Example: initTime(1,000,000) at elapsed 5,000, then a read at elapsed 8,000, returns
        // 1,000,000 + 8,000 - 5,000 = 1,003,000.
        return serverTime + SystemClock.elapsedRealtime() - elapsedAtInit;
    }

    /**
     * 当前服务器时间，未校准时用本地时间
     */
    public long currentTimeOrLocale() {
        long time = currentTime();
        // Any result of zero or less falls back to the device wall clock.
        return time > 0 ? time : System.currentTimeMillis();
    }
}
