/*
 * Plain holder for DNS settings with public fields; the constructor stores the passed arrays as
 * given, without copying, and accepts null.
 */
package com.norvarel.framework.http.dns;

/**
 * DNS配置, 以JSON保存在 key_dns_configs
 */
public class DNSConfigModel {
    /**
     * 是否启用DNS
     */
    public boolean useDNS;
    /**
     * DNS服务器地址
     */
    public String[] dnsServices;
    /**
     * 需要预解析的域名
     */
    public String[] preResolveHosts;

    public DNSConfigModel(boolean useDNS, String[] dnsServices, String[] preResolveHosts) {
        this.useDNS = useDNS;
        this.dnsServices = dnsServices;
        this.preResolveHosts = preResolveHosts;
    }
}
