/*
 * Entry points for HTTP calls. exec enqueues the call, reports through a handler and returns a
 * HttpHolder for cancelling. execSync blocks the calling thread and returns the response, which
 * the caller must close. Overloads without a Configure fall back to NAPIModule's default.
 */
package com.norvarel.framework.http.napi;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface INAPIModule {

    HttpHolder exec(Method method, String url, Map<String, String> headers,
                    List<NameValueUtils.NameValuePair> params, HttpRequestHandler handler);

    HttpHolder exec(Method method, String url, Map<String, String> headers,
                    List<NameValueUtils.NameValuePair> params, Configure configure, HttpRequestHandler handler);

    /**
     * Throws IOException on network failure; non-2xx statuses are returned, not thrown.
     */
    HttpResponse execSync(Method method, String url, Map<String, String> headers,
                          List<NameValueUtils.NameValuePair> params) throws IOException;

    HttpResponse execSync(Method method, String url, Map<String, String> headers,
                          List<NameValueUtils.NameValuePair> params, Configure configure) throws IOException;

    /**
     * 以JSON内容POST字符串
     */
    HttpHolder postString(String url, Map<String, String> headers, String content, StringRequestHandler handler);
}
