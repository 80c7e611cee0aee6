/*
 * Offers a static upgrade-check entry point that takes an activity and a URL.
 */
package com.norvarel.open.qbase.upgrade;

import android.app.Activity;

import java.util.HashMap;

public class UpgradeUtil {

    public static void checkUpgrade(Activity context, String url){
        new HashMap<>();
    }

}
