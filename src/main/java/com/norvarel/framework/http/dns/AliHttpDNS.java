/*
 * Wraps the Alibaba HttpDns service as a resolver that answers with an IPv6 and an IPv4 address
 * for a host. It offers two forms: a string-array lookup for the framework's Dns interface, and an
 * okhttp3.Dns that defers to the system resolver whenever it lacks an answer. Both forms do
 * nothing until initManager has run with a config whose useDNS is true. Until then the static
 * service stays null, so the lookups return null or go to the system resolver. isDeviceInIPv6 lets
 * a caller decide whether to route through this resolver at all.
 */
package com.norvarel.framework.http.dns;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.http.napi.Dns;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description: 阿里的httpdns
 */
class AliHttpDNS implements Dns {
    /**
     * This field is static and shared by every instance, and only initManager sets it. A null
     * value is how both lookups detect an uninitialised service.
     */
    private static HttpDnsService httpDnsService;

    private static AliHttpDNS INSTANCE = null;

    protected AliHttpDNS(Context context) {

    }

    /**
     * 初始化httpdns对象
     */
    protected void initManager(Context context, DNSConfigModel dnsConfigModel) {
        // When no config is passed in, the JSON saved under key_dns_configs is used. If that JSON
        // is empty or parses to null, a disabled config is built instead. An exception while
        // reading returns without touching the service.
        if (dnsConfigModel == null) {
            try {
                String dnsJson = (String) PreferenceUtil.getParam(context, "key_dns_configs", "");
                if (!TextUtils.isEmpty(dnsJson)) {
                    dnsConfigModel = JSONUtils.toObj(dnsJson, DNSConfigModel.class);
                }
                if (dnsConfigModel == null) {
                    dnsConfigModel = new DNSConfigModel(false, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            // A disabled config returns here but leaves any service created by an earlier call in
            // place.
            if (!dnsConfigModel.useDNS) {
                return;
            }
            //httpdns
            httpDnsService = HttpDns.getService(context, "YOUR_ACCOUNT_ID", "YOUR_SECRET_KEY");
            //开启ipv6
            httpDnsService.enableIPv6(true);
            //监听网络切换
            httpDnsService.setPreResolveAfterNetworkChanged(true);
            //预解析特殊域名
            if (dnsConfigModel.preResolveHosts != null && dnsConfigModel.preResolveHosts.length > 0) {
                ArrayList<String> hosts = new ArrayList<>(Arrays.asList(dnsConfigModel.preResolveHosts));
                httpDnsService.setPreResolveHosts(hosts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String[] lookup(String host) {
        if (TextUtils.isEmpty(host)) {
            Logger.e("lookup failed: host is empty.");
            return null;
        }
        if (httpDnsService == null) {
            //阿里httpdns未初始化，走本地dns解析；
            return null;
        }

        String[] resultStrArr = new String[0];
        try {
            String ipv6 = httpDnsService.getIPv6ByHostAsync(host);
            String ip = httpDnsService.getIpByHostAsync(host);
            // The array is filled only when both addresses are non-empty, so a host with only an
            // IPv4 or only an IPv6 answer yields null.
            if (!TextUtils.isEmpty(ipv6) && !TextUtils.isEmpty(ip)) {
                resultStrArr = new String[]{ipv6, ip};
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (null == resultStrArr || resultStrArr.length == 0) {
            Logger.e("buildIpHostRequest: query ip failed." + host);
            return null;
        }
        String ip = resultStrArr[0];
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        return resultStrArr;
    }

    public static AliHttpDNS getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AliHttpDNS.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AliHttpDNS(context);
                }
            }
        }
        return INSTANCE;

    }

    private okhttp3.Dns okDns = new okhttp3.Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            List<InetAddress> inetAddresses = null;
            try {
                if (TextUtils.isEmpty(hostname)) {
                    Logger.e("lookup failed: host is empty.");
                    return SYSTEM.lookup(hostname);
                }
                if (httpDnsService == null) {
                    //阿里httpdns未初始化，走本地dns解析；
                    return SYSTEM.lookup(hostname);
                }

                String[] resultStrArr = new String[0];
                String ipv6 = httpDnsService.getIPv6ByHostAsync(hostname);
                String ip = httpDnsService.getIpByHostAsync(hostname);
                if (!TextUtils.isEmpty(ipv6) && !TextUtils.isEmpty(ip)) {
                    resultStrArr = new String[]{ipv6, ip};
                }

                if (null == resultStrArr || resultStrArr.length == 0) {
                    Logger.e("buildIpHostRequest: query ip failed." + hostname);
                    return SYSTEM.lookup(hostname);
                }
                // The order is IPv6 first, then IPv4. Each address is parsed by
                // InetAddress.getByName, which accepts an address literal without a network
                // lookup.
                if (resultStrArr.length == 2) {
                    inetAddresses = Arrays.asList(InetAddress.getByName(resultStrArr[0]), InetAddress.getByName(resultStrArr[1]));
                    Logger.v("inetAddresses:" + inetAddresses);
                } else {
                    inetAddresses = okhttp3.Dns.SYSTEM.lookup(hostname);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including an unparsable returned address, falls back to the system
                // resolver, and an UnknownHostException from it reaches the caller.
                inetAddresses = okhttp3.Dns.SYSTEM.lookup(hostname);
            }
            return inetAddresses;
        }
    };


    public okhttp3.Dns getOkDns() {
        return okDns;
    }

    public boolean isDeviceInIPv6() {
        String ipv6 = getIPv6();
        // A colon marks the local address text as IPv6. The length check rejects the bare
        // two-character "::".
        if (!TextUtils.isEmpty(ipv6) && ipv6.indexOf(":") != -1 && ipv6.length() > 2) {
            return true;
        }
        return false;
    }

    private String getIPv6() {
        String result = "";
        try {
            // Connecting a UDP socket sends no packet, but it makes the OS choose the local
            // address for the route to the fixed IPv6 server, and that address is read back. An
            // IOException along the way leaves the result empty.
            final DatagramSocket sock = new DatagramSocket();
            final String DNS_SERVER_IPV6 = "[240c::6666]";
            final int DNS_SERVER_PORT = 53;
            final InetAddress addr = InetAddress.getByName(DNS_SERVER_IPV6);
            sock.connect(addr, DNS_SERVER_PORT);
            final InetAddress localhost = sock.getLocalAddress();
            result = localhost.getHostAddress();
            sock.close();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

}
