/*
 * Delivers each message to a Handler.Callback held only weakly, so the handler never keeps that
 * callback alive; once it is collected, messages are dropped.
 */
package com.quaveza.gcenter.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public  class WeakHandler extends Handler {

    private WeakReference<Callback> weakReference;

    public WeakHandler(Callback callback) {
        weakReference = new WeakReference<Callback>(callback);
    }

    /**
     * Runs messages on the given looper instead of the calling thread's looper.
     */
    public WeakHandler(Callback callback, Looper looper) {
        super(looper);
        weakReference = new WeakReference<Callback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        if (weakReference != null && weakReference.get() != null) {
            Callback callback = weakReference.get();
            callback.handleMessage(msg);
        }
    }
}
