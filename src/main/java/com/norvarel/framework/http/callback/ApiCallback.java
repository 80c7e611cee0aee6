/*
 * A callback base that routes one parsed result to success, failure or a no-result hook. It also
 * keeps a hasData flag that lists and explicit flags update. Most hooks are empty so subclasses
 * override only what they need.
 */
package com.norvarel.framework.http.callback;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.AbsBaseResult;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

import java.util.List;

import okhttp3.Response;

public class ApiCallback<T> implements IApiCallback<T> {

    /**
     * True until an onResult overload clears it.
     */
    public boolean hasData = true;
    public Response response;

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onFailed(APIStatus<T> status) {
    }

    @Override
    public void onResponse(T result) {
        // A null result becomes failure code -10000. A ClassCastException from an overridden
        // onFailed is printed here rather than escaping onResponse.
        if (result == null) {
            try {
                onFailed(new APIStatus(-10000, "网络错误"));
            } catch (ClassCastException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            if (result instanceof AbsBaseResult) {
                AbsBaseResult baseResult = (AbsBaseResult) result;
                // The result decides success through its own success(). On failure, its code,
                // message and the result itself go into the status.
                if (baseResult.success()) {
                    onSuccess(result);
                } else {
                    try {
                        onFailed(new APIStatus(baseResult.code(), baseResult.message(), result));
                    } catch (ClassCastException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            } else {
                // A non-null result that is not an AbsBaseResult reaches neither onSuccess nor
                // onFailed.
                onNoResult();
            }
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onProgress(ProgressUpdateEvent event) {
    }

    public void onDownload(ProgressUpdateEvent event) {
    }

    public void onNoResult() {
    }

    /**
     * null sets false, an empty List sets false and a non-empty List sets true. Any other object
     * leaves hasData as it was. onSuccess runs in every case, even for null.
     */
    public void onResult(T result) {
        if (result == null) {
            hasData = false;
        }
        if (result instanceof List) {
            List list = (List) result;
            if (list == null || list.size() == 0) {
                hasData = false;
            } else {
                hasData = true;
            }
        }
        onSuccess(result);
    }

    /**
     * The caller's flag replaces the computed one.
     */
    public void onResult(T result, boolean pushState) {
        this.hasData = pushState;
        onSuccess(result);
    }

    public void onResult(boolean pushState) {
        this.hasData = pushState;
        onSuccess(null);
    }
}
