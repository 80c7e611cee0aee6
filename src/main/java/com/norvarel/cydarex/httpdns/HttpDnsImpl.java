/*
 * Wraps one DnsResolver, built once from the application context, and forwards every lookup and
 * setting to it. Each method returns null or does nothing when the resolver is null. A single
 * process-wide instance is created lazily, using a double check on a static lock. The pre-resolve
 * host list grows across calls instead of being replaced.
 */
package com.norvarel.cydarex.httpdns;

import android.content.Context;

import com.norvarel.cydarex.dns.service.DnsResolver;
import com.norvarel.cydarex.dns.service.DnsResolverFactory;

import java.util.ArrayList;
import java.util.List;

public class HttpDnsImpl implements IHttpDnsApi{

    private final DnsResolver client;
    private static final Object lock = new Object();
    private static HttpDnsImpl instance;
    /**
     * Holds every host passed so far; each call swaps in a fresh list rather than changing this
     * one.
     */
    private List<String> preResolveHosts = new ArrayList<>();

    private HttpDnsImpl(Context context){
        client = DnsResolverFactory.create(context,
                "YOUR_ACCOUNT_ID", "YOUR_SECRET_KEY");
    }

    private DnsResolver getClient(){
        return client;
    }

    /**
     * The first check skips locking once the instance exists, and the second check under the lock
     * keeps two racing threads from each building one; only the first caller's context is ever
     * used, and later context arguments are ignored.
     */
    public static HttpDnsImpl getInstance(Context context){
        if(instance != null){
            return instance;
        }
        synchronized (lock){

            if(instance != null){
                return instance;
            }
            // Keeping the application context means the long-lived singleton holds no Activity.
            instance = new HttpDnsImpl(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public String lookupIp(String host) {
        DnsResolver client = getClient();
        if(client == null){
            return null;
        }
        return client.getIpByHost(host);
    }

    @Override
    public String[] lookupIps(String host) {
        DnsResolver client = getClient();
        if(client == null){
            return null;
        }
        return client.getIpsByHost(host);
    }

    @Override
    public void setCachedIPEnabled(boolean enabled) {
        DnsResolver client = getClient();
        if(client != null){
            client.setCachedIpEnabled(enabled);
        }
    }

    @Override
    public void setExpiredIPEnabled(boolean enabled) {
        DnsResolver client = getClient();
        if(client != null){
            client.setExpiredIpEnabled(enabled);
        }
    }

    @Override
    public void setHTTPSRequestEnabled(boolean enabled) {
        DnsResolver client = getClient();
        if(client != null){
            client.setHttpsRequestEnabled(enabled);
        }
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        DnsResolver client = getClient();
        if(client != null){
            client.setLogEnabled(enabled);
        }
    }

    @Override
    public void setPreResolveAfterNetworkChanged(boolean enabled) {
        DnsResolver client = getClient();
        if(client != null){
            client.setPreResolveAfterNetworkChanged(enabled);
        }
    }

    @Override
    public void setPreResolveHosts(List<String> hosts) {
        // A null or empty list returns early and keeps the hosts already set.
        if(hosts == null || hosts.isEmpty()){
            return;
        }
        DnsResolver client = getClient();
        if(client != null){
            // hosts accumulate across calls
            List<String> newHosts = new ArrayList<>(preResolveHosts);
            // For example, passing [a] and then [b, a] sends [a, b, a]; duplicates are kept.
            newHosts.addAll(hosts);
            client.setPreResolveHosts(newHosts);
            // The list is recorded only after it has been handed to the resolver, so nothing is
            // stored while the client is null.
            preResolveHosts = newHosts;
        }
    }

    @Override
    public void setTimeoutInterval(int millis) {
        DnsResolver client = getClient();
        if(client != null){
            client.setTimeout(millis);
        }
    }
}
