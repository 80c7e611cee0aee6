/*
 * Eager singleton that implements ImageLoaderStrategy by forwarding each call to a Glide-backed
 * strategy. If init was never called, the strategy is created on first use. showImage,
 * clearMemory, pause and resume run directly on the main thread, or are posted to it through
 * ThreadUtil.runOnUiThread from other threads. preload and getBitmap run on the caller's thread.
 * The class also stores an OkHttpClient.Builder for other code to fetch.
 */
package com.norvarel.cydarex.ui.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.norvarel.framework.core.utils.ThreadUtil;
import com.norvarel.cydarex.ui.imageloader.config.ImageLoaderOptions;
import com.norvarel.cydarex.ui.imageloader.loader.ImageLoaderStrategy;
import com.norvarel.cydarex.ui.imageloader.loader.glide.GlideImageLoaderImpl;

import okhttp3.OkHttpClient;

public class ImageLoaderManager implements ImageLoaderStrategy {

    /**
     * Created at class load, so getInstance needs no locking.
     */
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();
    private ImageLoaderStrategy imageLoaderStrategy;
    private OkHttpClient.Builder builder;

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always installs a new GlideImageLoaderImpl, replacing any earlier strategy, and then
     * initialises it.
     */
    public void init(Context context, boolean isDebug, int loadType) {
        imageLoaderStrategy = new GlideImageLoaderImpl();
        init(context, isDebug);
    }

    /**
     * Lets calls work before init, but a strategy created here has not had its init method called.
     */
    private void checkImageLoaderImplNull() {
        if (imageLoaderStrategy == null) {
            imageLoaderStrategy = new GlideImageLoaderImpl();
        }
    }

    @Override
    public void init(Context context, boolean isDebug) {
        checkImageLoaderImplNull();
        imageLoaderStrategy.init(context, isDebug);
    }

    @Override
    public void showImage(final ImageLoaderOptions imageLoaderOptions) {
        checkImageLoaderImplNull();
        // Comparing loopers tells whether the caller is on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (imageLoaderStrategy != null) {
                imageLoaderStrategy.showImage(imageLoaderOptions);
            }
        } else {
            // Posted, so this returns before the image is shown; the options object is captured by
            // the Runnable.
            showImageInMainThread(imageLoaderOptions);
        }
    }

    private void showImageInMainThread(final ImageLoaderOptions imageLoaderOptions) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imageLoaderStrategy != null) {
                    imageLoaderStrategy.showImage(imageLoaderOptions);
                }
            }
        });
    }

    @Override
    public void preload(ImageLoaderOptions imageLoaderOptions) {
        checkImageLoaderImplNull();
        imageLoaderStrategy.preload(imageLoaderOptions);
    }

    @Override
    public Bitmap getBitmap(ImageLoaderOptions imageLoaderOptions) {
        checkImageLoaderImplNull();
        // Runs on the caller's thread; whether that may block depends on the strategy.
        return imageLoaderStrategy.getBitmap(imageLoaderOptions);
    }

    @Override
    public void clearMemory(final Context context) {
        checkImageLoaderImplNull();
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (imageLoaderStrategy != null) {
                imageLoaderStrategy.clearMemory(context);
            }
        } else {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (imageLoaderStrategy != null) {
                        imageLoaderStrategy.clearMemory(context);
                    }
                }
            });
        }
    }

    @Override
    public void pause(final Context context) {
        checkImageLoaderImplNull();
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (imageLoaderStrategy != null) {
                imageLoaderStrategy.pause(context);
            }
        } else {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (imageLoaderStrategy != null) {
                        imageLoaderStrategy.pause(context);
                    }
                }
            });
        }

    }

    @Override
    public void resume(final Context context) {
        checkImageLoaderImplNull();
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (imageLoaderStrategy != null) {
                imageLoaderStrategy.resume(context);
            }
        } else {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (imageLoaderStrategy != null) {
                        imageLoaderStrategy.resume(context);
                    }
                }
            });
        }
    }

    /**
     * Only stored here; getHttpBuilder returns null until this is called.
     */
    public void initImageHttp(OkHttpClient.Builder builder) {
        this.builder = builder;

    }

    public OkHttpClient.Builder getHttpBuilder() {
        return builder;
    }
}
