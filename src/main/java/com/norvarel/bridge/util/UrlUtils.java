/*
 * Keeps a process-wide set of page addresses that were opened as new document tasks.
 */
package com.norvarel.bridge.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 以新文档任务打开过的网页地址
 */
public class UrlUtils {

    /**
     * The synchronized wrapper makes each contains or add call thread safe, and nothing in this
     * class removes entries.
     */
    private static final Set<String> sUrls = Collections.synchronizedSet(new HashSet<String>());

    public static boolean isUrlExists(String url) {
        return sUrls.contains(url);
    }

    public static void addUrl(String url) {
        // Adding an address that is already there leaves the set unchanged.
        sUrls.add(url);
    }
}
