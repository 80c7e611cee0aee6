/*
 * Builds the update-check URL from a debug-dependent host plus the version admin id.
 */
package com.norvarel.open.qbase.upgrade;

import com.norvarel.open.qbase.QuickApplication;
import com.norvarel.open.qbase.utils.AllsparkUtils;

public class Common {
    /**
     * Chosen once, when the class loads.
     */
    public static final String HOST = QuickApplication.isDebug()
            ? "http://upgrade-test.example"
            : "https://upgrade.example";

    public static String CHECK_UPDATE_URL = HOST + "/app/update/" + AllsparkUtils.getVersionAdminId();
}
