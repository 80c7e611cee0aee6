/*
 * Builds a DnsResolver on top of an Aliyun HttpDNS service for the given account. It forwards
 * lookups and pre-resolve settings to the service, and the other setters do nothing.
 */
package com.norvarel.cydarex.dns.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析服务由阿里 HttpDns 提供（与 framework 的 AliHttpDNS 同一个服务）
 */
public class DnsResolverFactory {

    public static DnsResolver create(Context context, String accountId, String secretKey) {
        // A new wrapper object is made on each call, around the service that HttpDns.getService
        // returns for these credentials.
        return new AliDnsResolver(HttpDns.getService(context, accountId, secretKey));
    }

    private static class AliDnsResolver implements DnsResolver {

        private final HttpDnsService service;

        AliDnsResolver(HttpDnsService service) {
            this.service = service;
        }

        @Override
        public String getIpByHost(String host) {
            // The async lookup returns at once with what the service already holds.
            return service.getIpByHostAsync(host);
        }

        @Override
        public String[] getIpsByHost(String host) {
            // The IPv4 result comes first and the IPv6 result second, and empty results are
            // skipped.
            List<String> ips = new ArrayList<>();
            String ip = service.getIpByHostAsync(host);
            if (!TextUtils.isEmpty(ip)) {
                ips.add(ip);
            }
            String ipv6 = service.getIPv6ByHostAsync(host);
            if (!TextUtils.isEmpty(ipv6)) {
                ips.add(ipv6);
            }
            // The result has zero, one or two entries and is never null.
            return ips.toArray(new String[0]);
        }

        // 缓存、过期ip、https、日志与超时：本构建的 HttpDnsService 没有对应设置，由服务自行决定
        @Override
        public void setCachedIpEnabled(boolean enabled) {
        }

        @Override
        public void setExpiredIpEnabled(boolean enabled) {
        }

        @Override
        public void setHttpsRequestEnabled(boolean enabled) {
        }

        @Override
        public void setLogEnabled(boolean enabled) {
        }

        @Override
        public void setPreResolveAfterNetworkChanged(boolean enabled) {
            // Passed straight to the service.
            service.setPreResolveAfterNetworkChanged(enabled);
        }

        @Override
        public void setPreResolveHosts(List<String> hosts) {
            // The list is copied into a new ArrayList, so later changes to the caller's list are
            // not seen; a null hosts list throws.
            service.setPreResolveHosts(new ArrayList<>(hosts));
        }

        @Override
        public void setTimeout(int millis) {
        }
    }
}
