/*
 * Immutable method and url that NAPIModule hands back to every handler callback.
 */
package com.norvarel.framework.http.napi;

/**
 * 一次请求的描述, 回调时交给handler
 */
public class HttpRequest {
    public final Method method;
    public final String url;

    HttpRequest(Method method, String url) {
        this.method = method;
        this.url = url;
    }
}
