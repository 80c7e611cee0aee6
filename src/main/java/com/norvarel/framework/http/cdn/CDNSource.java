/*
 * Keeps one process-wide table of CDN entries, keyed by target host, and uses it to rewrite
 * request URLs onto a CDN source host. addCDN replaces the whole table. useCDNPlan picks the first
 * healthy matching entry, then reweights and re-sorts that host's list so the chosen entry comes
 * first. setTopCDNFailed later marks that first entry as failed, so the next plan skips it.
 * serverOpen gates all rewriting, and hasUse and localeOpen record how the last attempt went.
 */
package com.norvarel.framework.http.cdn;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @description: cdn信息收集
 */
public class CDNSource {
    private HashMap<String, List<CDN>> cdnHashMap = new HashMap<>();

    private CDNSource() {
    }

    private static final CDNSource instance = new CDNSource();

    public static CDNSource getInstance() {
        return instance;
    }

    /**
     * 重置已经加载的cdn数据
     */
    public void reset() {
        if (cdnHashMap != null) {
            cdnHashMap.clear();
        }
    }

    private boolean localeOpen;

    public boolean isLocaleOpen() {
        return localeOpen;
    }

    public void setLocaleOpen(boolean localeOpen) {
        this.localeOpen = localeOpen;
    }

    public void setServerOpen(boolean serverOpen) {
        this.serverOpen = serverOpen;
    }

    private boolean serverOpen;
    /**
     * 是否使用过cdn
     */
    private boolean hasUse;

    public boolean hasUse() {
        return hasUse;
    }

    /**
     * 更新cdn信息
     *
     * @param cdns cdn信息
     */
    public void addCDN(List<CDN> cdns) {
        if (cdnHashMap == null) {
            cdnHashMap = new HashMap<>();
        }
        // Clearing first makes each call replace the earlier entries instead of merging with them,
        // so a null or empty list leaves the table empty.
        cdnHashMap.clear();
        if (cdns == null || cdns.isEmpty()) return;
        for (CDN cdn : cdns) {
            String targetHost = cdn.getTargetHost();
            List<CDN> cdnList = cdnHashMap.get(targetHost);
            if (cdnList == null) {
                cdnList = new ArrayList<>();
                cdnHashMap.put(targetHost, cdnList);
            }
            // contains relies on CDN.equals, so for a repeated host pair only the first entry and
            // its weight are kept.
            if (!cdnList.contains(cdn)) {
                cdnList.add(cdn);
            }
        }
    }

    /**
     * 将权重最大的cdn标记为不可用。已经排序所以权重最大的cdn为第一个元素
     *
     * @param url
     */
    public void setTopCDNFailed(String url) {
        if (cdnHashMap == null || cdnHashMap.isEmpty()) return;
        String host = null;
        try {
            URL url1 = new URL(url);
            host = url1.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(host)) {
            List<CDN> cdnList = cdnHashMap.get(host);
            if (cdnList != null && !cdnList.isEmpty()) {
                // Index 0 is the entry useCDNPlan just chose, because that method sorts the list.
                // A URL that fails to parse, or a host with no list, changes nothing.
                cdnList.get(0).setFailed(true);
            }
        }
    }

    private void sortCDNList(List<CDN> cdnList) {
        Collections.sort(cdnList);
        Collections.reverse(cdnList);
    }


    /**
     * 使用cdn方案，返回使用cdn后的地址
     *
     * @param targetUrl
     * @return
     */
    @Nullable
    public String useCDNPlan(String targetUrl) {
        String useUrl = null;
        do {
            if (!serverOpen) {
                Logger.v("不开启cdn");
                break;
            }
            if (TextUtils.isEmpty(targetUrl)) {
                break;
            }
            if (cdnHashMap == null || cdnHashMap.isEmpty()) {
                break;
            }
            try {
                URL url = new URL(targetUrl);
                String host = url.getHost();
                if (TextUtils.isEmpty(host)) {
                    break;
                }
                List<CDN> cdnList = cdnHashMap.get(host);
                if (cdnList == null || cdnList.isEmpty()) {
                    break;
                }
                int size = cdnList.size();
                // Example with three healthy entries for the host: index 0 is used and gets weight
                // 3 (the size), and indices 1 and 2 keep weights 1 and 2. After the descending
                // sort the order is the chosen entry, then index 2, then index 1. A failed entry
                // drops to weight 0 and sinks to the end.
                for (int i = 0; i < size; i++) {
                    CDN cdn = cdnList.get(i);
                    if (cdn.isFailed()) {
                        cdn.setWeight(0);
                    } else {
                        if (useUrl == null) {
                            if (host.equals(cdn.getTargetHost())) {
                                // replaceFirst treats host as a regular expression, so each dot in
                                // it matches any character, and the first match in the URL string
                                // is swapped for the source host.
                                useUrl = targetUrl.replaceFirst(host, cdn.getSourceHost());
                                cdn.setWeight(size);
                                hasUse = true;
                                Logger.v("使用cdn:" + cdn);
                                continue;
                            }
                        }
                        cdn.setWeight(i);
                    }
                }
                sortCDNList(cdnList);
                // When no healthy entry matched, every failed flag on this host's list is cleared
                // so the next call can retry them. localeOpen and hasUse are reset, and null is
                // returned.
                if (useUrl == null) {
                    /**
                     * 使用cdn后需要做一个映射，但是在从经过前面的遍历如果没有找到，则直接使用普通的方法，并修改本地配置。
                     */
                    localeOpen = false;
                    hasUse = false;
                    for (CDN cdn : cdnList) {
                        cdn.setFailed(false);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);
        return useUrl;
    }

}
