/*
 * Supplies the app's flavor, ids, version name and code as strings, plus a debug flag.
 */
package com.norvarel.open.qbase;

public interface IAllsparkProvider {

    String getFlavor();

    String getAppNameId();

    String getVersionAdminId();

    String getNativeId();

    String getVersionName();

    String getVersionCode();

    String getAntiSpyId();

    boolean isDebugMode();
}
