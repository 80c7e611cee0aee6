/*
 * Holds a raw Retrofit response, set once, for request classes to parse.
 */
package com.norvarel.framework.http.model;

import retrofit2.Response;

/**
 * 网络返回, 交给各Request解析
 */
public class BaseResponse {
    public final Response response;

    public BaseResponse(Response response) {
        this.response = response;
    }
}
