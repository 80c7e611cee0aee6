/*
 * Wraps the activity that a page call runs in, and returns it both as an Activity and as a
 * Context.
 */
package com.norvarel.bridge.base.apimodel;

import android.app.Activity;
import android.content.Context;

/**
 * H5 调用本地能力时所在的页面
 */
public class HybridContext {

    private final Activity activity;

    public HybridContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the same object as getActivity, so the context is never the application context.
     */
    public Context getContext() {
        return activity;
    }
}
