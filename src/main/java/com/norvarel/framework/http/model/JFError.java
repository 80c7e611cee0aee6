/*
 * Carries the failed Retrofit response, set once, for request classes to interpret.
 */
package com.norvarel.framework.http.model;

import retrofit2.Response;

/**
 * 请求错误, 交给各Request处理
 */
public class JFError {
    public final Response response;

    public JFError(Response response) {
        this.response = response;
    }
}
