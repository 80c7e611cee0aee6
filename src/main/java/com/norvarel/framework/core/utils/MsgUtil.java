/*
 * Shows a short toast from any thread, switching to the main thread and using the application
 * context from App.get().
 */
package com.norvarel.framework.core.utils;

import android.widget.Toast;

import com.norvarel.framework.core.common.App;

public class MsgUtil {

    public static void shortToast(final String msg) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.get(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
