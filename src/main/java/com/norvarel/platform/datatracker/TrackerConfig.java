/*
 * Process-wide holder of the tracker provider. setProvider is package-private, so the provider can
 * be set only from this package, as DataTracker.init does. volatile makes a new provider visible
 * to every thread.
 */
package com.norvarel.platform.datatracker;

public class TrackerConfig {

    private static final TrackerConfig INSTANCE = new TrackerConfig();

    private volatile IDataTrackerProvider mProvider;

    public static TrackerConfig get() {
        return INSTANCE;
    }

    public IDataTrackerProvider getProvider() {
        return mProvider;
    }

    void setProvider(IDataTrackerProvider provider) {
        mProvider = provider;
    }
}
