/*
 * Thin wrapper over an OkHttp response that exposes status, message and body. For async calls
 * NAPIModule closes it right after dispatchResponse, so the body must be read there.
 */
package com.norvarel.framework.http.napi;

import java.io.Closeable;

import okhttp3.Response;

public class HttpResponse implements Closeable {
    private final Response response;

    HttpResponse(Response response) {
        this.response = response;
    }

    public int statusCode() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public StreamResource resource() {
        return response.body() == null ? null : new StreamResource(response.body());
    }

    @Override
    public void close() {
        response.close();
    }
}
