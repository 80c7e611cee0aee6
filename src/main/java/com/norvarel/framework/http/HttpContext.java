/*
 * Gathers HTTP client settings into the shared HttpConfig and BizConfig singletons through a chain
 * of setters, each of which returns this same HttpContext. Scalar settings overwrite the previous
 * value. Headers, requests and interceptors are appended to lists instead. build() ends the chain
 * by calling RequestUtils.createRetrofitService().
 */
package com.norvarel.framework.http;

import android.text.TextUtils;

import com.norvarel.framework.http.basic.AbstractHeader;
import com.norvarel.framework.http.basic.HttpConfig;
import com.norvarel.framework.http.basic.Request;
import com.norvarel.framework.http.context.BizConfig;
import com.norvarel.framework.http.context.BizConfigItem;
import com.norvarel.framework.http.napi.Dns;

import java.util.List;

import okhttp3.Interceptor;

public class HttpContext {
    /**
     * Created on the first getInstance() call and returned by every later call.
     */
    private static HttpContext instance;
    private HttpConfig http;
    private BizConfig config;

    /**
     * Private, so only getInstance() creates an instance; the setters below write into the two
     * singletons fetched here.
     */
    private HttpContext() {
        http = HttpConfig.getInstance();
        config = BizConfig.getInstance();
    }

    public static HttpContext getInstance() {
        if (instance == null) {
            instance = new HttpContext();
        }
        return instance;
    }

    public HttpContext baseUrl(String url) {
        // A null or empty url is ignored and the previous base URL kept, so baseUrl("") changes
        // nothing.
        if (!TextUtils.isEmpty(url)) {
            http.baseUrl = url;
        }
        return this;
    }

    public HttpContext connectTimeout(long connectTimeout) {
        http.connectTimeout = connectTimeout;
        return this;
    }

    public HttpContext readTimeout(long readTimeout) {
        http.readTimeout = readTimeout;
        return this;
    }

    public HttpContext writeTimeout(long writeTimeout) {
        http.writeTimeout = writeTimeout;
        return this;
    }

    public HttpContext header(AbstractHeader header) {
        // Appends without a duplicate check, so adding the same header twice keeps both entries.
        http.headers.add(header);
        return this;
    }

    public HttpContext useCookie(boolean use) {
        http.useCookie = use;
        return this;
    }

    public HttpContext sslVerify(boolean sslVerify) {
        http.sslVerify = sslVerify;
        return this;
    }

    public HttpContext sslVerifyIgnore(boolean ignore) {
        http.sslVerifyIgnore = ignore;
        return this;
    }

    public HttpContext sslVerifyDomain(boolean sslVerifyDomain) {
        http.sslVerifyDomain = sslVerifyDomain;
        return this;
    }

    public HttpContext config(BizConfigItem item) {
        config.setDefault(item);
        return this;
    }

    public HttpContext request(Request request) {
        http.requests.add(request);

        // A request that carries a header also registers that header through header(), adding one
        // entry to each of the two lists.
        AbstractHeader header = request.getHeader();

        if (header != null) {
            header(header);
        }
        return this;
    }

    public HttpContext userAgent(String userAgent) {
        http.userAgent = userAgent;
        return this;
    }

    public HttpContext dnsRepair(boolean dnsRepair) {
        http.dnsRepair = dnsRepair;
        return this;
    }

    public HttpContext dns(Dns dns) {
        http.dns = dns;
        return this;
    }

    public HttpContext interceptor(Interceptor interceptor) {
        http.interceptors.add(interceptor);
        return this;
    }

    public HttpContext interceptors(List<Interceptor> interceptors) {
        // Adds the given interceptors after any already registered, keeping their list order.
        http.interceptors.addAll(interceptors);
        return this;
    }

    public void build() {
        RequestUtils.createRetrofitService();
    }
}
