/*
 * Scheme check only: URLUtil looks at the prefix and does not validate the rest of the string.
 */
package com.norvarel.framework.core.utils;

import android.webkit.URLUtil;

public class UriUtil {

    /**
     * 是否为 http/https 地址
     */
    public static boolean checkValidUrl(String url) {
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }
}
