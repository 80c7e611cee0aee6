/*
 * Carries one boolean saying whether the upgrade red dot should be shown.
 */
package com.norvarel.open.qbase.upgrade;

public class UpgradeRedDotEvent {

    private boolean show;

    public UpgradeRedDotEvent(boolean show){
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
