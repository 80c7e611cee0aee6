/*
 * Makes a request signature by delegating to MD5Utils.getMD5Code; a null string yields null.
 */
package com.norvarel.cydarex.utils;

import com.norvarel.framework.core.security.MD5Utils;

/**
 * 请求签名
 */
public class NativeUtils {

    /**
     * 对按key排序拼接的参数串(k1=v1&k2=v2)签名: 小写十六进制MD5
     */
    public static String getInnoSoInfo(String params) {
        return MD5Utils.getMD5Code(params);
    }
}
