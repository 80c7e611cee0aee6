/*
 * Builds an event id by joining a shared counter, a LocaleTimeTask time, the system clock, an
 * elapsed-time reading and a random int, then MD5-hashing the string.
 */
package com.norvarel.cydarex.lib.statistic;

import android.os.Build;
import android.os.SystemClock;

import com.norvarel.framework.core.security.MD5Utils;
import com.norvarel.cydarex.basic.LocaleTimeTask;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

class StatisticIdGenerator {
    private static final Random sRandom = new Random(System.currentTimeMillis());
    private static final AtomicLong sId = new AtomicLong(0);

    synchronized static String generateId() {
        long s1 = LocaleTimeTask.getInstance().currentTime();
        long s2 = System.currentTimeMillis();
        long s3;
        // API 17 added nanosecond elapsed time; older releases fall back to milliseconds.
        if (Build.VERSION.SDK_INT >= 17) {
            s3 = SystemClock.elapsedRealtimeNanos();
        } else {
            s3 = SystemClock.elapsedRealtime();
        }
        int r = sRandom.nextInt();
        String s = sId.getAndIncrement() + "|" + s1 + "|" + s2 + "|" + s3 + "|" + r;
        return MD5Utils.getMD5Code(s);
    }
}
