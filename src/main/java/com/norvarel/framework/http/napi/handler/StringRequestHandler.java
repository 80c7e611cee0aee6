/*
 * Handler base that turns the whole response body into a String and leaves the result callbacks to
 * subclasses; parseToString is public so other handlers, such as the update check, can reuse it.
 */
package com.norvarel.framework.http.napi.handler;

import android.support.annotation.Nullable;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.StreamResource;
import com.norvarel.framework.http.napi.util.Util;

import java.io.IOException;
import java.io.InputStream;

/**
 * 返回内容按UTF-8转为字符串
 */
public abstract class StringRequestHandler extends HttpRequestHandler.DefaultHttpRequestHandler<String> {

    @Override
    public String dispatchResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
        return parseToString(response);
    }

    public static String parseToString(HttpResponse response) throws IOException {
        StreamResource resource = response.resource();
        // A response with no body yields null rather than an empty string.
        if (resource == null) {
            return null;
        }
        InputStream in = resource.openStream();
        try {
            // Decodes as UTF-8 whatever the Content-Type says, after reading the entire body into
            // memory.
            return new String(Util.read(in), "UTF-8");
        } finally {
            Util.closeQuietly(in);
            Util.closeQuietly(resource);
        }
    }
}
