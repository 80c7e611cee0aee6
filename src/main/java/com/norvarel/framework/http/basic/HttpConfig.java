/*
 * Holds the process-wide HTTP client settings in one lazily created instance: base URL, timeouts,
 * headers, SSL and cookie switches, DNS, interceptors and extra Request listeners. getUrl resolves
 * relative paths against baseUrl. The response and error hooks pass each event to every registered
 * Request, in list order.
 */
package com.norvarel.framework.http.basic;

import android.text.TextUtils;

import com.norvarel.framework.http.model.BaseResponse;
import com.norvarel.framework.http.model.JFError;
import com.norvarel.framework.http.napi.Dns;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class HttpConfig extends Request {

    public String baseUrl = "http://api.host.example";

    /**
     * These timeouts carry no unit here; the unit depends on the code that applies them.
     */
    public long connectTimeout = 15;
    public long readTimeout = 60;
    public long writeTimeout = 60;

    //http header
    public String userAgent;
    public List<AbstractHeader> headers = new ArrayList<>();

    public boolean sslVerify;
    public boolean sslVerifyIgnore;
    public boolean sslVerifyDomain;

    public boolean useCookie = true;
    public boolean dnsRepair;
    public Dns dns;
    public List<Request> requests = new ArrayList<>();
    public List<Interceptor> interceptors = new ArrayList<>();

    private static HttpConfig instance;

    private HttpConfig() {
    }

    /**
     * The first call creates the instance. The lock and the second null check stop two threads
     * that both saw null from each creating one.
     */
    public static HttpConfig getInstance() {
        if (instance == null) {
            synchronized (HttpConfig.class) {
                if (instance == null) {
                    instance = new HttpConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 获取http url
     */
    public String getUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            if (!url.startsWith("http")) {
                if (!baseUrl.endsWith("/") && !url.startsWith("/"))
                    url = baseUrl + "/" + url;
                else
                    url = baseUrl + url;
            }
        }
        return url;
    }

    @Override
    public void parseNetworkResponse(BaseResponse response) {
        // If a listener throws, the listeners after it in the list never see this response.
        for (Request request : requests) {
            request.parseNetworkResponse(response);
        }
    }

    @Override
    public void error(JFError error) {
        for (Request request : requests) {
            request.error(error);
        }
    }


}
