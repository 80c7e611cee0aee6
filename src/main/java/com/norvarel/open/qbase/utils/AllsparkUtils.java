/*
 * Static facade that looks up the registered IAllsparkProvider through QKServiceManager on every
 * call and forwards each getter to it. The lookup is not cached, so a provider registered later is
 * picked up. When the lookup yields null, string getters return an empty string and isDebugMode
 * returns false.
 */
package com.norvarel.open.qbase.utils;

import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.open.qbase.IAllsparkProvider;

public class AllsparkUtils {

    /**
     * Every accessor follows the same pattern of a fresh lookup plus a fallback value, so a
     * missing provider never surfaces to callers as null or an exception.
     */
    public static String getNativeId() {
        IAllsparkProvider provider = getAllsparkProvider();
        return provider == null ? "" : provider.getNativeId();
    }

    public static String getVersionAdminId() {
        IAllsparkProvider provider = getAllsparkProvider();
        return provider == null ? "" : provider.getVersionAdminId();
    }

    public static String getAntiSpyId() {
        IAllsparkProvider provider = getAllsparkProvider();
        return provider == null ? "" : provider.getAntiSpyId();
    }

    public static String getAppNameId() {
        IAllsparkProvider provider = getAllsparkProvider();
        return provider == null ? "" : provider.getAppNameId();
    }

    public static boolean isDebugMode() {
        IAllsparkProvider provider = getAllsparkProvider();
        return provider == null ? false : provider.isDebugMode();
    }

    public static String getFlavor() {
        IAllsparkProvider provider = getAllsparkProvider();
        return provider == null ? "" : provider.getFlavor();
    }

    public static String getVersionName() {
        IAllsparkProvider provider = getAllsparkProvider();
        return provider == null ? "" : provider.getVersionName();
    }

    public static String getVersionCode() {
        IAllsparkProvider provider = getAllsparkProvider();
        return provider == null ? "" : provider.getVersionCode();
    }

    private static IAllsparkProvider getAllsparkProvider() {
        IAllsparkProvider service = QKServiceManager.get(IAllsparkProvider.class);
        return service;
    }

}
