/*
 * Holds one lazily created shared instance that carries a debug flag and a concurrent map of
 * switches, which callers store by key and later read back cast to the type they expect.
 */
package com.norvarel.framework.core.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppContext {

    private static AppContext instance;
    public boolean debug;
    private ConcurrentHashMap<String, Object> switches;

    private AppContext() {
        switches = new ConcurrentHashMap<>();
    }

    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /**
     * Returns this so the call can be chained after getInstance().
     */
    public AppContext debug(boolean isDebug) {
        this.debug = isDebug;
        return this;
    }
    public void addSwitch(String key, Object value) {
        switches.put(key, value);
    }

    public void addSwitch(Map<String, Object> switches) {
        this.switches.putAll(switches);
    }


    /**
     * The cast is unchecked, so a mismatched type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    public <T> T getSwitch(String key) {
        Object o = switches.get(key);
        if (o == null) {
            return null;
        }
        return (T) o;
    }


}
