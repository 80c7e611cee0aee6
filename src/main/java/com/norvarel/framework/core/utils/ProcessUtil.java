/*
 * Compares the current process name from App.getProcessName with the package name; a null process
 * name gives false.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;

public class ProcessUtil {

    /**
     * 是否运行在主进程（进程名等于包名）
     */
    public static boolean runInMainProcess(Context context) {
        return TextUtils.equals(App.getProcessName(context), context.getPackageName());
    }
}
