package com.norvarel.cydarex.utils;

import android.content.Context;

import com.inno.innosdk.pb.InnoMain;

/**
 * 设备标识：tk 与 tuid 由 Inno SDK 提供
 */
public class InnoTkUtil {

    public static String getTk(Context context) {
        return InnoMain.loadInfo(context);
    }

    public static String getTuid(Context context) {
        return InnoMain.loadTuid(context);
    }
}
