/*
 * Builds OkHttp clients from the shared HttpConfig and offers a helper that reads a request body
 * as UTF-8 text. Most factory methods go through getBuilder, which sets timeouts in seconds,
 * connection-failure retry, a 30 MB disk cache shared by every client, optional custom DNS, then
 * configured and internal interceptors and the SSL flags. The download and upload clients add an
 * interceptor built around the caller's ApiCallback after that common chain. getSimpleClient sets
 * only timeouts.
 */
package com.norvarel.framework.http.basic;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.interceptor.DownloadInterceptor;
import com.norvarel.framework.http.interceptor.InterceptorAdapter;
import com.norvarel.framework.http.interceptor.UploadInterceptor;
import com.norvarel.framework.http.napi.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import okio.Buffer;

public class OkHttpManager {

    /**
     * Fields are read each time a builder is made, so settings are taken from this object at build
     * time, not copied at construction.
     */
    private HttpConfig http;

    private static volatile OkHttpManager instance;

    /**
     * Static so that every client built here uses one Cache instance; it is created lazily on the
     * first build that finds a cache directory.
     */
    private static Cache cache;

    private OkHttpManager() {
        http = HttpConfig.getInstance();
    }

    public static OkHttpManager getInstance() {
        if (instance == null) instance = new OkHttpManager();
        return instance;
    }

    private OkHttpClient.Builder getBuilder() {
        return getBuilder(null);
    }

    private OkHttpClient.Builder getBuilder(Interceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(http.connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(http.readTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(http.writeTimeout, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        File cacheDirectory = App.get().getCacheDir();
        if (cacheDirectory != null) {
            // The class lock ensures concurrent builders create a single Cache for the directory.
            synchronized (OkHttpManager.class) {
                if (cache == null) {
                    cacheDirectory = new File(cacheDirectory.getAbsolutePath(), "HttpCache");
                    // Maximum size is 30 × 1024 × 1024 = 31,457,280 bytes.
                    cache = new Cache(cacheDirectory, 30 * 1024 * 1024);
                }
            }
            builder.cache(cache);
        }

        if (http.dns != null) {
            builder.dns(Util.makeOkDns(http.dns));
        }

        // Order matters: configured interceptors run first, then the internal ones, then any
        // per-client interceptor.
        if (http.interceptors != null && http.interceptors.size() > 0)
            builder.interceptors().addAll(http.interceptors);

        List<Interceptor> internal = InterceptorAdapter.internalInterceptors();
        if (null != internal && internal.size() > 0) {
            builder.interceptors().addAll(internal);
        }

        if (interceptor != null)
            builder.addInterceptor(interceptor);

        if (http.sslVerify) {
        }
        if (http.sslVerifyIgnore) {
            HttpsUtils.verifyIgnore(builder);
        }
        if (http.sslVerifyDomain) {
            HttpsUtils.verifyDomain(builder);
        }

        return builder;
    }

    public OkHttpClient getDefaultClient() {
        OkHttpClient.Builder builder = getBuilder();
        return builder.build();
    }

    public OkHttpClient getServiceClient(Interceptor interceptor) {
        OkHttpClient.Builder builder = getBuilder(interceptor);
        return builder.build();
    }

    public OkHttpClient getDownloadClient(ApiCallback callback) {
        OkHttpClient.Builder builder = getBuilder();
        builder.addInterceptor(new DownloadInterceptor(callback));
        return builder.build();
    }

    public OkHttpClient getUploadClient(ApiCallback callback) {
        OkHttpClient.Builder builder = getBuilder();
        builder.addInterceptor(new UploadInterceptor(callback));
        return builder.build();
    }

    /**
     * No cache, DNS, interceptors or SSL settings are applied here.
     */
    public OkHttpClient getSimpleClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(http.connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(http.readTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(http.writeTimeout, TimeUnit.SECONDS);
        return builder.build();

    }


    /**
     * 返回RequestBody的String值
     */
    public String getBodyString(okhttp3.Request request) {

        try {
            // The body is written into an in-memory buffer, and readUtf8 drains that buffer into a
            // string.
            final okhttp3.Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            // An IOException yields this fixed text instead of propagating.
            return "did not work";
        }

    }

}
