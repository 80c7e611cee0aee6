/*
 * Builds a Qiniu DnsManager from the saved or supplied DNS config and exposes it in two ways. The
 * first is a lookup that returns only the first resolved address. The second is an okhttp3.Dns
 * that turns that first address into an InetAddress and falls back to the system resolver on any
 * empty result or error. The manager is static, so initManager on any instance changes what every
 * instance resolves, and a null manager means HTTP DNS lookups are off.
 */
package com.norvarel.framework.http.dns;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.http.napi.Dns;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

class QiNiuDNS implements Dns {
    private static DNSConfigModel dnsConfigModel;
    private static final okhttp3.Dns SYSTEM = okhttp3.Dns.SYSTEM;
    private static DnsManager dnsManager;

    private static QiNiuDNS INSTANCE = null;

    protected QiNiuDNS(Context context) {

    }

    protected void initManager(Context context, DNSConfigModel dnsConfigModel) {
        // The config loads as in the Alibaba resolver: the JSON saved under key_dns_configs, or
        // else a disabled config. A read failure returns without changing the manager.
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
            if (!dnsConfigModel.useDNS) {
                // Disabling clears the manager, so later lookups return null or defer to the
                // system resolver.
                dnsManager = null;
                return;
            }
            IResolver[] resolvers;
            String[] dnsServices = dnsConfigModel.dnsServices;
            if (dnsServices != null && dnsServices.length > 0) {
                // Example: two configured servers give an array of three, with indices 0 and 1 for
                // those servers and index 2 for the Android default resolver.
                int size = dnsServices.length;
                // 配置的dns服务器加上系统默认解析器
                resolvers = new IResolver[size + 1];
                for (int i = 0; i < size; i++) {
                    // If an entry cannot be turned into an address, an exception is thrown. It is
                    // caught below and leaves the previously built manager in place.
                    resolvers[i] = new Resolver(InetAddress.getByName(dnsServices[i]));
                }
                resolvers[size] = AndroidDnsServer.defaultResolver();
            } else {
                // With no servers configured, a single fixed resolver address is used, followed by
                // the Android default resolver.
                resolvers = new IResolver[2];
                resolvers[0] = new Resolver(InetAddress.getByName("119.29.29.29"));

                resolvers[1] = AndroidDnsServer.defaultResolver();
            }
            dnsManager = new DnsManager(NetworkInfo.normal, resolvers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static QiNiuDNS getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (QiNiuDNS.class) {
                if (INSTANCE == null) {
                    INSTANCE = new QiNiuDNS(context);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public String[] lookup(String host) {
        if (TextUtils.isEmpty(host)) {
            Logger.e("lookup failed: host is empty.");
            return null;
        }
        if (dnsManager == null) {
            return null;
        }
        String[] resultStrArr;
        try {
            resultStrArr = dnsManager.query(host);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (resultStrArr == null || resultStrArr.length == 0) {
            Logger.e("buildIpHostRequest: query ip failed." + host);
            return null;
        }
        // 只使用第一个ip返回
        String ip = resultStrArr[0];
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        // A one-element array is returned even when the query produced several addresses.
        String[] result = new String[1];
        result[0] = ip;
        return result;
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
                if (dnsManager == null) {
                    //七牛httpdns未初始化，走本地dns解析；
                    return SYSTEM.lookup(hostname);
                }
                String[] resultStrArr = dnsManager.query(hostname);
                if (null == resultStrArr || resultStrArr.length == 0) {
                    Logger.e("buildIpHostRequest: query ip failed." + hostname);
                    return SYSTEM.lookup(hostname);
                }
                String ip = resultStrArr[0];
                if (!TextUtils.isEmpty(ip)) {
                    // The value is resolved from the first address string only, so other addresses
                    // from the query are dropped.
                    inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
                    Logger.v("inetAddresses:" + inetAddresses);
                } else {
                    inetAddresses = okhttp3.Dns.SYSTEM.lookup(hostname);
                }
            } catch (Exception e) {
                e.printStackTrace();
                inetAddresses = okhttp3.Dns.SYSTEM.lookup(hostname);
            }
            return inetAddresses;
        }
    };

    public okhttp3.Dns getOkDns() {
        return okDns;
    }
}
