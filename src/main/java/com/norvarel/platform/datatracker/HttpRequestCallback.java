/*
 * Outcome of a postString call; DataTracker requeues the batch on failure or cancel.
 */
package com.norvarel.platform.datatracker;

public interface HttpRequestCallback {

    void onSuccess(int statusCode, String response);

    void onFailed(String message, Throwable throwable);

    void onCancel();
}
