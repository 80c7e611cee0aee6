/*
 * Host-to-IP lookup contract with the same shape as DnsResolver: one call returns a single IP,
 * another returns all of them, and setters toggle behaviours and set a millisecond timeout.
 */
package com.norvarel.cydarex.httpdns;

import java.util.List;

/**
 * HttpDns 解析
 */
public interface IHttpDnsApi {

    String lookupIp(String host);

    String[] lookupIps(String host);

    void setCachedIPEnabled(boolean enabled);

    void setExpiredIPEnabled(boolean enabled);

    void setHTTPSRequestEnabled(boolean enabled);

    void setLogEnabled(boolean enabled);

    void setPreResolveAfterNetworkChanged(boolean enabled);

    /**
     * 预解析的域名，多次设置时累加
     */
    void setPreResolveHosts(List<String> hosts);

    void setTimeoutInterval(int millis);
}
