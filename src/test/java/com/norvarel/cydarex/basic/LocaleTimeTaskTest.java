/*
 * Checks that LocaleTimeTask, once given a server time, moves it forward as SystemClock advances
 * and ignores zero or negative times.
 */
package com.norvarel.cydarex.basic;

import static org.junit.Assert.*;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleTimeTaskTest {

    @Test
    public void serverTimeRunsOnFromInitTime() {
        LocaleTimeTask task = LocaleTimeTask.getInstance();
        task.initTime(1_000_000L);
        // Under Robolectric this advances the paused clock by exactly 250 ms, so the expected time
        // of 1_000_250 is exact.
        SystemClock.sleep(250);
        assertEquals(1_000_250L, task.currentTime());
        assertEquals(1_000_250L, task.currentTimeOrLocale());
        // no time in the answer (0) or a broken one leaves the calibration alone
        task.initTime(0);
        task.initTime(-5);
        assertEquals(1_000_250L, task.currentTime());
    }
}
