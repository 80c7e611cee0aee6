/*
 * Subclasses supply header name/value pairs, read again for each request.
 */
package com.norvarel.framework.http.basic;

import java.util.Map;

/**
 * 公共请求头, 经HttpContext.header()加入后附加到每个请求
 */
public abstract class AbstractHeader {

    public abstract Map<String, String> getHeaders();
}
