/*
 * Null-safe check that an Activity is neither finishing nor destroyed; null gives false.
 */
package com.norvarel.framework.core.utils;

import android.app.Activity;

public class ActivityUtil {

    /**
     * Activity 是否还在（未 finish、未 destroy）
     */
    public static boolean checkActivityExist(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
