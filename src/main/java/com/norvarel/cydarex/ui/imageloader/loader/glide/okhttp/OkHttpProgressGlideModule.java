/*
 * Makes Glide download GlideUrl images through OkHttp. registerComponents takes the builder held
 * by ImageLoaderManager, or a default one when none was set. It adds a ProgressInterceptor and
 * swaps Glide's loader for one backed by the built client.
 */
package com.norvarel.cydarex.ui.imageloader.loader.glide.okhttp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.norvarel.cydarex.ui.imageloader.ImageLoaderManager;
import com.norvarel.cydarex.ui.imageloader.loader.glide.okhttp.progress.ProgressInterceptor;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Glide的网络请求走OkHttp（{@link ImageLoaderManager#initImageHttp}设置的client），并加上下载进度拦截器。
 * 在AndroidManifest中以meta-data声明
 */
public class OkHttpProgressGlideModule implements GlideModule {

    /**
     * Left empty, so Glide's default builder options apply.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient.Builder builder = ImageLoaderManager.getInstance().getHttpBuilder();
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        OkHttpClient client = builder.addInterceptor(new ProgressInterceptor()).build();
        // replace drops the loaders Glide registered for GlideUrl to InputStream, so GlideUrl
        // requests go through this client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
