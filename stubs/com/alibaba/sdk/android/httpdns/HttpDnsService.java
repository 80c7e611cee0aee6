package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

/**
 * STAND-IN for Alibaba Cloud HTTPDNS's HttpDnsService (not served): the members the code calls.
 * See HttpDns for what the stand-in does.
 */
public interface HttpDnsService {

    void enableIPv6(boolean enable);

    void setPreResolveAfterNetworkChanged(boolean enable);

    void setPreResolveHosts(ArrayList<String> hosts);

    /** IPv4 address of the host, or null. */
    String getIpByHostAsync(String host);

    /** IPv6 address of the host when IPv6 is enabled, or null. */
    String getIPv6ByHostAsync(String host);
}
