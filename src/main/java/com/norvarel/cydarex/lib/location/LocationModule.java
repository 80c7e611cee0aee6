/*
 * Lazily created single LocationModule, handed out as ILocationModule.
 */
package com.norvarel.cydarex.lib.location;

public class LocationModule implements ILocationModule {

    private static LocationModule INSTANCE;

    private LocationModule() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ILocationModule get() {
        if (INSTANCE == null) {
            INSTANCE = new LocationModule();
        }
        return INSTANCE;
    }
}
