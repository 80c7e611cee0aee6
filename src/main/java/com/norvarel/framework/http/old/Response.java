/*
 * Implementations convert raw response text to T and flag responses not in API format.
 */
package com.norvarel.framework.http.old;

/**
 * 旧版接口定义: 请求地址与返回解析
 */
public interface Response<T> {

    String getUrl();

    T getObj(String response);

    boolean isResponseNotApiFormat();
}
