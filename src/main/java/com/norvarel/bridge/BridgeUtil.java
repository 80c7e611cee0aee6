/*
 * Gives bridge code the host's native id and the activity class that opens web pages.
 */
package com.norvarel.bridge;

import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.QX5WebViewActivity;

public class BridgeUtil {

    // 宿主在 QApp.init 时传入的 nativeId
    public static String getNativeId() {
        return QApp.getNativeId();
    }

    // 网页容器：各内核都用 QX5WebViewActivity
    public static Class getWebViewActivityClass(int engine) {
        // The engine argument is ignored, so every engine value gets the same activity class.
        return QX5WebViewActivity.class;
    }
}
