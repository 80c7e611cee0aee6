/*
 * Callbacks for one API call, typed by result T; onFailed gets an APIStatus of the same type and
 * onProgress a progress event.
 */
package com.norvarel.framework.http.callback;

import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

public interface IApiCallback<T> {

    void onStart();

    void onSuccess(T result);

    void onFailed(APIStatus<T> status);

    void onResponse(T result);

    void onCompleted();

    void onProgress(ProgressUpdateEvent event);
}
