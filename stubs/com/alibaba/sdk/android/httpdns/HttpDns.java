package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * STAND-IN for Alibaba Cloud HTTPDNS (com.alibaba.sdk.android.httpdns, not served). The real
 * service asks Alibaba's HTTPDNS servers; this one resolves through the system resolver
 * (InetAddress), so it reaches no outside server. With no cache of its own, pre-resolving and
 * re-resolving after a network change have nothing to do: every lookup resolves afresh.
 */
public class HttpDns {

    public static HttpDnsService getService(Context context, String accountId, String secretKey) {
        return new SystemResolverService();
    }

    private static class SystemResolverService implements HttpDnsService {
        private boolean ipv6;

        @Override
        public void enableIPv6(boolean enable) {
            ipv6 = enable;
        }

        @Override
        public void setPreResolveAfterNetworkChanged(boolean enable) {
        }

        @Override
        public void setPreResolveHosts(ArrayList<String> hosts) {
        }

        @Override
        public String getIpByHostAsync(String host) {
            return resolve(host, Inet4Address.class);
        }

        @Override
        public String getIPv6ByHostAsync(String host) {
            return ipv6 ? resolve(host, Inet6Address.class) : null;
        }

        private static String resolve(String host, Class<? extends InetAddress> family) {
            try {
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    if (family.isInstance(address)) {
                        return address.getHostAddress();
                    }
                }
            } catch (Exception ignored) {
            }
            return null;
        }
    }
}
