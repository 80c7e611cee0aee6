/*
 * Contract for turning a host name into one IP string or an array of them, with boolean setters
 * that switch resolver behaviours and a timeout given in milliseconds.
 */
package com.norvarel.cydarex.dns.service;

import java.util.List;

/**
 * 域名解析服务
 */
public interface DnsResolver {

    String getIpByHost(String host);

    String[] getIpsByHost(String host);

    void setCachedIpEnabled(boolean enabled);

    void setExpiredIpEnabled(boolean enabled);

    void setHttpsRequestEnabled(boolean enabled);

    void setLogEnabled(boolean enabled);

    void setPreResolveAfterNetworkChanged(boolean enabled);

    void setPreResolveHosts(List<String> hosts);

    void setTimeout(int millis);
}
