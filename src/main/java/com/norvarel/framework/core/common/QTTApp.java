/*
 * Finds the running Application by reflectively calling ActivityThread.currentApplication,
 * returning null when the reflection fails.
 */
package com.norvarel.framework.core.common;

import android.app.Application;

/**
 * 取得当前进程正在运行的 Application
 */
public class QTTApp {

    public static Application get() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
