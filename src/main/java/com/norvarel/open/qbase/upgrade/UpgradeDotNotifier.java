/*
 * Keeps two shared red-dot events, one to show the dot and one to hide it, next to a notify entry
 * point and a hasDot query that returns false.
 */
package com.norvarel.open.qbase.upgrade;

public class UpgradeDotNotifier {

    private static final UpgradeRedDotEvent EVENT_SHOW = new UpgradeRedDotEvent(true);
    private static final UpgradeRedDotEvent EVENT_HIDE = new UpgradeRedDotEvent(false);

    public static void notify(boolean show) {
    }

    public static boolean hasDot(){
        return false;
    }
}
