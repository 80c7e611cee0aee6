/*
 * Tests small core helpers under Robolectric: typed reads and writes through PreferenceUtil,
 * ClickUtil's per-id double-click window, the main-process check, the order kept by the
 * NameValueUtils builder, and RegexUtil's mobile number check.
 */
package com.norvarel.framework.core.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.SystemClock;

import com.norvarel.framework.core.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    @Test
    public void preferencesKeepTheTypeOfTheValueOrDefault() {
        Context context = App.get();
        // Nothing is stored under this key, so getParam returns the Long default that was passed
        // in.
        assertEquals(7L, (long) PreferenceUtil.getParam(context, "k_long", 7L));
        PreferenceUtil.setParam(context, "k_int", 3);
        assertEquals(3, PreferenceUtil.getInt(context, "k_int"));
        // getInt and getParam with an int default read back the same stored 3.
        assertEquals(3, (int) PreferenceUtil.getParam(context, "k_int", 0));
        PreferenceUtil.setParam(context, "k_str", "a");
        assertEquals("a", PreferenceUtil.getString(context, "k_str"));
        assertEquals("a", PreferenceUtil.getParam(context, "k_str", ""));
        assertEquals("", PreferenceUtil.getString(context, "none"));
        PreferenceUtil.putBoolean(context, "k_bool", true);
        assertTrue(PreferenceUtil.getBoolean(context, "k_bool", false));
    }

    @Test
    public void fastDoubleClickOnlyForTheSameIdWithinTheInterval() {
        assertFalse(ClickUtil.isFastDoubleClick(1));
        // An immediate second call with the same id counts as a double click.
        assertTrue(ClickUtil.isFastDoubleClick(1));
        // A different id right afterwards does not count, so only repeats of the same id inside
        // the window are caught.
        assertFalse(ClickUtil.isFastDoubleClick(2));
        // Under Robolectric this sleep advances SystemClock, so the next call for id 2 falls
        // outside a window shorter than 600 ms.
        SystemClock.sleep(600);
        assertFalse(ClickUtil.isFastDoubleClick(2));
    }

    @Test
    public void theProgramRunsInItsMainProcess() {
        assertTrue(ProcessUtil.runInMainProcess(App.get()));
    }

    @Test
    public void nameValuePairsKeepTheOrderTheyWereAppendedIn() {
        List<NameValueUtils.NameValuePair> pairs = NameValueUtils.init()
                .append("tk", "t").append("a", 1).append("tk", "u").build();
        // The built list accepts add, and the new pair goes after the built ones.
        pairs.add(new NameValueUtils.NameValuePair("app_id", "x"));
        StringBuilder sb = new StringBuilder();
        for (NameValueUtils.NameValuePair p : pairs) sb.append(p.getName()).append('=').append(p.getValue()).append('&');
        assertEquals("tk=t&a=1&tk=u&app_id=x&", sb.toString());
    }

    @Test
    public void mobileNumbers() {
        assertTrue(RegexUtil.isMobileNO("13800138000"));
        // A number starting with 12 fails, as does a ten-digit number, and null gives false
        // without throwing.
        assertFalse(RegexUtil.isMobileNO("12800138000"));
        assertFalse(RegexUtil.isMobileNO("1380013800"));
        assertFalse(RegexUtil.isMobileNO(null));
    }
}
