/*
 * Base hooks for one request. preRequest and afterRequest do nothing, getHeader gives null, and
 * success and failure are empty until overridden. Subclasses must supply parseNetworkResponse and
 * error, which HttpConfig calls on each registered listener.
 */
package com.norvarel.framework.http.basic;

import com.norvarel.framework.http.context.BizConfig;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.BaseResponse;
import com.norvarel.framework.http.model.JFError;

import java.util.HashMap;
import java.util.Map;

public abstract class Request<T> {
    protected AbstractHeader header;

    private BizConfig biz = BizConfig.getInstance();

    /**
     * 请求之前
     */
    public void preRequest() {
    }

    public AbstractHeader getHeader() {
        return null;
    }

    /**
     * Each call builds a new empty HashMap, so callers can fill it without touching another call's
     * map.
     */
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        return params;
    }

    /**
     * 请求之后
     */
    public void afterRequest() {
    }

    /**
     * 请求成功回调
     *
     * @param result 返回任意对象
     */
    public void onSuccess(Object result) {

    }

    public void onFailed(APIStatus status) {
    }

    public abstract void parseNetworkResponse(BaseResponse response);

    public abstract void error(JFError error);

}
