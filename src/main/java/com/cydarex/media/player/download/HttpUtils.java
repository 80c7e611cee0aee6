/*
 * Sends a blocking GET for a native library archive through the shared NAPI client. The configure
 * argument is passed through unchanged, and the caller must read and close the returned response.
 */
package com.cydarex.media.player.download;

import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.NAPIModule;

import java.io.IOException;

/**
 * SO下载的网络请求，基于NAPI
 */
public class HttpUtils {

    /**
     * 同步下载文件，返回的响应由调用方读取并关闭
     */
    public static HttpResponse downloadFileSync(String url, Configure configure) throws IOException {
        return NAPIModule.napi().execSync(Method.Get, url, null, null, configure);
    }
}
