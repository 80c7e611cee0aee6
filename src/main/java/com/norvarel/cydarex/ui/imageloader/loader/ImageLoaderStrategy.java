/*
 * Contract for a pluggable image loading backend. It is set up with init, then shows, preloads or
 * returns a Bitmap for images described by ImageLoaderOptions, and it clears memory or pauses and
 * resumes requests per Context.
 */
package com.norvarel.cydarex.ui.imageloader.loader;

import android.content.Context;
import android.graphics.Bitmap;

import com.norvarel.cydarex.ui.imageloader.config.ImageLoaderOptions;

/**
 * 图片加载策略
 */
public interface ImageLoaderStrategy {

    void init(Context context, boolean isDebug);

    void showImage(ImageLoaderOptions imageLoaderOptions);

    void preload(ImageLoaderOptions imageLoaderOptions);

    Bitmap getBitmap(ImageLoaderOptions imageLoaderOptions);

    void clearMemory(Context context);

    void pause(Context context);

    void resume(Context context);
}
