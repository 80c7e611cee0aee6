/*
 * A front-end resolver that chooses between the Qiniu resolver and, when IPv6 support is asked
 * for, the Alibaba one. Both share a single static DNS config. getInstance creates the
 * sub-resolvers before the front-end object, whose constructor calls initManager so both are set
 * up from the same model. openDns and setDnsConfigModel run that setup again. Each lookup uses the
 * Alibaba resolver only if it exists and the device currently has an IPv6 local address, and
 * otherwise uses Qiniu.
 */
package com.norvarel.framework.http.dns;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.http.napi.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public class QttHttpDNS implements Dns {
    private static QttHttpDNS INSTANCE = null;
    private static volatile QiNiuDNS qiNiuDNSInstance = null;
    private static volatile AliHttpDNS aliHttpDNSInstance = null;
    private static DNSConfigModel dnsConfigModel;
    /**
     * 是否启用DNS
     */
    private static boolean enableHttpDNS = false;

    protected QttHttpDNS(Context context) {
        initManager(context);
    }

    public static QttHttpDNS getInstance(Context context) {
        return getInstance(context, false);
    }

    public static QttHttpDNS getInstance(Context context, boolean enableIPv6) {
        if (INSTANCE == null) {
            synchronized (QttHttpDNS.class) {
                if (INSTANCE == null) {
                    // The sub-resolvers are built directly here, before the constructor below, so
                    // that its initManager call reaches them. enableIPv6 counts only on the first
                    // call, and later calls return the existing instance.
                    qiNiuDNSInstance = new QiNiuDNS(context);
                    if (enableIPv6) {
                        aliHttpDNSInstance = new AliHttpDNS(context);
                    }
                    INSTANCE = new QttHttpDNS(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 是否已经启用DNS
     */
    public boolean isEnableDns() {
        if (dnsConfigModel == null) {
            return false;
        }
        return dnsConfigModel.useDNS;
    }

    /**
     * 主动开启使用DNS功能
     */
    public void openDns(Context context) {
        if (dnsConfigModel == null) {
            dnsConfigModel = new DNSConfigModel(true, null, null);
        } else {
            // Forces the shared model on, then reruns setup so the sub-resolvers build their
            // managers from it.
            dnsConfigModel.useDNS = true;
        }
        enableHttpDNS = true;
        initManager(context);
    }

    /**
     * 设置DNS配置信息,对dns信息进行缓存，避免频繁从sp中获取
     */
    public void setDnsConfigModel(Context context, DNSConfigModel configModel) {
        // A null model makes initManager reload from the saved preferences, as on first start.
        QttHttpDNS.dnsConfigModel = configModel;
        initManager(context);
    }

    protected void initManager(Context context) {
        try {
            if (dnsConfigModel == null) {
                String dnsJson = (String) PreferenceUtil.getParam(context, "key_dns_configs", "");
                if (!TextUtils.isEmpty(dnsJson)) {
                    dnsConfigModel = JSONUtils.toObj(dnsJson, DNSConfigModel.class);
                }
                if (dnsConfigModel == null) {
                    dnsConfigModel = new DNSConfigModel(false, null, null);
                }
            }

            // When disabled, only the flag is cleared. The sub-resolvers keep any managers built
            // earlier, but lookups here stop reaching them.
            if (!dnsConfigModel.useDNS) {
                enableHttpDNS = false;
                return;
            }
            enableHttpDNS = true;
            if (qiNiuDNSInstance != null) {
                qiNiuDNSInstance.initManager(context, dnsConfigModel);
            }

            if (aliHttpDNSInstance != null) {
                aliHttpDNSInstance.initManager(context, dnsConfigModel);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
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
                if (!enableHttpDNS) {
                    return okhttp3.Dns.SYSTEM.lookup(hostname);
                }
                // isDeviceInIPv6 opens a UDP socket, so this check runs again for every host name
                // that is resolved.
                if (aliHttpDNSInstance != null && aliHttpDNSInstance.isDeviceInIPv6()) {
                    return aliHttpDNSInstance.getOkDns().lookup(hostname);
                }
                if (qiNiuDNSInstance != null) {
                    return qiNiuDNSInstance.getOkDns().lookup(hostname);
                } else {
                    return okhttp3.Dns.SYSTEM.lookup(hostname);
                }
            } catch (Exception e) {
                e.printStackTrace();
                inetAddresses = okhttp3.Dns.SYSTEM.lookup(hostname);
            }
            return inetAddresses;
        }
    };

    /**
     * 针对ok http使用的dns接口
     */
    public okhttp3.Dns getOkDns() {
        return okDns;
    }

    /**
     * 获取域名的ip信息
     * 默认优先判断是否是ipv6环境，否则使用七牛的dns服务进行dns地址解析
     */
    @Override
    public String[] lookup(String host) {
        // Returns null when HTTP DNS is off, when no sub-resolver exists, or when the chosen one
        // finds nothing. A failed Alibaba lookup does not fall through to Qiniu.
        String[] hostIp = null;
        if (TextUtils.isEmpty(host)) {
            Logger.e("lookup failed: host is empty.");
            return null;
        }
        if (!enableHttpDNS) {
            return null;
        }
        //如果阿里的实例化成功，并且设备是ipv6环境则使用阿里云否则使用七牛云
        if (aliHttpDNSInstance != null && aliHttpDNSInstance.isDeviceInIPv6()) {
            hostIp = aliHttpDNSInstance.lookup(host);
        } else if (qiNiuDNSInstance != null) {
            hostIp = qiNiuDNSInstance.lookup(host);
        }
        return hostIp;
    }
}
