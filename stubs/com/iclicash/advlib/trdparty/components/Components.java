package com.iclicash.advlib.trdparty.components;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the iclicash CPC ad SDK's component registry: the app registers factories for the
 * parts the SDK lets it supply (the video player view); the SDK creates its player through them.
 */
public final class Components {
    private static final Components INSTANCE = new Components();
    private final Map<String, ComponentCallback> callbacks = new LinkedHashMap<>();

    public interface ComponentCallback {
        <T> T newInstance(Object... params);
    }

    public static Components getInstance() {
        return INSTANCE;
    }

    public synchronized void putComponents(String key, ComponentCallback callback) {
        callbacks.put(key, callback);
    }

    /** The SDK's side: a player view from the first registered component that makes one, or null. */
    public synchronized TrdPlayerView newPlayerView(Context context) {
        for (ComponentCallback callback : callbacks.values()) {
            Object view = callback.newInstance(context);
            if (view instanceof TrdPlayerView) {
                return (TrdPlayerView) view;
            }
        }
        return null;
    }
}
