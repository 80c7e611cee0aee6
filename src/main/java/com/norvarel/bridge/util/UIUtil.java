/*
 * Static pass-throughs that give callers the device width and screen height straight from
 * ScreenUtil, with no caching or conversion.
 */
package com.norvarel.bridge.util;

import android.content.Context;

import com.norvarel.framework.core.utils.ScreenUtil;

public class UIUtil {

    public static int getDeviceWidth(Context context) {
        return ScreenUtil.getDeviceWidth(context);
    }

    public static int getDeviceHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }
}
