/*
 * Partial ILoginKitProvider. It gets flavor and debug mode from AllsparkUtils and sends login POST
 * requests through NAPIModule, turning its string handler results into calls on the login module's
 * IRequestCallback.
 */
package com.norvarel.open.qbase.account;

import android.support.annotation.Nullable;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.NAPIModule;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.provider.ILoginKitProvider;
import com.norvarel.open.qbase.utils.AllsparkUtils;

import java.util.Map;

public abstract class BaseLoginKitProvider implements ILoginKitProvider {

    @Override
    public String getFlavor() {
        return AllsparkUtils.getFlavor();
    }

    @Override
    public boolean isDebugMode() {
        return AllsparkUtils.isDebugMode();
    }

    /**
     * Each handler outcome maps to one callback method. The HTTP status and request object are
     * dropped, and a failure passes on only the Throwable, not the message. With a null callback
     * the request is still sent, but no result is delivered.
     */
    @Override
    public void postString(String url, Map<String, String> headers, String content, final IRequestCallback callback) {
        NAPIModule.napi().postString(url, headers, content, new StringRequestHandler() {
            @Override
            public void onSuccess(@Nullable HttpRequest request, int status, String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(@Nullable HttpRequest request, String msg, Throwable error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }

            @Override
            public void onCancel(@Nullable HttpRequest request) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
