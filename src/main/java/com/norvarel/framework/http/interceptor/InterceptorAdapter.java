/*
 * Builds OkHttp interceptors from HttpConfig's shared state, reading it on every request so later
 * changes take effect. The service interceptor adds each registered Request's parameters to the
 * URL query and notifies each Request around the call; the internal interceptor sets the common
 * headers and User-Agent.
 */
package com.norvarel.framework.http.interceptor;

import android.text.TextUtils;

import com.norvarel.framework.http.basic.AbstractHeader;
import com.norvarel.framework.http.basic.HttpConfig;
import com.norvarel.framework.http.basic.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 把HttpContext中的配置(公共header、User-Agent、各Request的公共参数与回调)接到OkHttp上
 */
public class InterceptorAdapter {

    /**
     * 业务接口: 请求前后回调各Request, 并附加其公共参数
     */
    public static Interceptor getServiceInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                List<Request> requests = HttpConfig.getInstance().requests;
                HttpUrl.Builder url = chain.request().url().newBuilder();
                for (Request request : requests) {
                    // preRequest runs before getParams, so a Request can refresh its parameters
                    // for this call.
                    request.preRequest();
                    Map<String, Object> params = request.getParams();
                    for (Map.Entry<String, Object> param : params.entrySet()) {
                        // Appends rather than replaces, so a name already in the URL appears
                        // twice; values pass through String.valueOf, e.g. /a?x=1 with {uid=7}
                        // becomes /a?x=1&uid=7 and a null value becomes "null".
                        url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                    }
                }
                Response response = chain.proceed(chain.request().newBuilder().url(url.build()).build());
                // Runs only if proceed returns; a thrown IOException skips afterRequest for every
                // Request.
                for (Request request : requests) {
                    request.afterRequest();
                }
                return response;
            }
        };
    }

    /**
     * 所有请求: 公共header与User-Agent
     */
    public static List<Interceptor> internalInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                HttpConfig http = HttpConfig.getInstance();
                okhttp3.Request.Builder builder = chain.request().newBuilder();
                for (AbstractHeader header : http.headers) {
                    for (Map.Entry<String, String> entry : header.getHeaders().entrySet()) {
                        // header() replaces any value of the same name, so later AbstractHeaders
                        // override earlier ones.
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }
                if (!TextUtils.isEmpty(http.userAgent)) {
                    // Set last, so it overrides any User-Agent supplied by the headers.
                    builder.header("User-Agent", http.userAgent);
                }
                return chain.proceed(builder.build());
            }
        });
        return interceptors;
    }
}
