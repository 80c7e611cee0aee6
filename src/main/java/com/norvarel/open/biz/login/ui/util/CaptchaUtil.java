/*
 * Decides from a start time stored in preferences whether a one-minute captcha countdown is still
 * running, and how long remains.
 */
package com.norvarel.open.biz.login.ui.util;

import android.content.Context;

import com.norvarel.framework.core.utils.PreferenceUtil;

public class CaptchaUtil {
    public static final long CAPTCHA_COUNTDOWN_DURATION = 1000 * 60L;

    public static boolean isCountingDownWhenPageCreate(Context context, String key, long[] jishi) {
        long lastStartTime = (long) PreferenceUtil.getParam(context.getApplicationContext(), key, 0L);
        long current = System.currentTimeMillis();
        long diff = Math.max(0, current - lastStartTime);
        // Started 20 s ago gives 40000 ms left and true; a missing key reads as 0, which makes
        // jishi[0] negative and the result false.
        jishi[0] = CAPTCHA_COUNTDOWN_DURATION - diff;
        return diff < CAPTCHA_COUNTDOWN_DURATION;
    }

}
