/*
 * Supplies the kit's dialog switches, the permission descriptions the permission dialog lists, and
 * a privacy URL.
 */
package com.norvarel.open.averse;

import com.norvarel.open.averse.data.PermissionModel;

import java.util.ArrayList;

public interface IRiskAverseProvider {

    boolean isPermissionEnable();

    boolean isDataTrackerEnable();

    boolean isPrivacyEnable();

    boolean isTeenagerEnable();

    ArrayList<PermissionModel> getPermissions();

    String getPrivacyUrl();

}
