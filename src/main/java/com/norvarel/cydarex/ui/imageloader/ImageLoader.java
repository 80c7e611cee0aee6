/*
 * Static entry points for image loading. The init overloads fill in debug off and load type 0x16,
 * then hand off to the ImageLoaderManager singleton. Each with() call starts a fresh
 * ImageLoaderOptions.Builder from a Context or a support Fragment.
 */
package com.norvarel.cydarex.ui.imageloader;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.norvarel.cydarex.ui.imageloader.config.ImageLoaderOptions;

public class ImageLoader {
    public static void init(Context context) {
        init(context, false);
    }

    public static void init(Context context, boolean isDebug) {
        init(context, isDebug, 0x16);
    }

    public static void init(Context context, boolean isDebug, int loadType) {
        ImageLoaderManager.getInstance().init(context, isDebug, loadType);
    }

    public static ImageLoaderOptions.Builder with(Context context) {
        return new ImageLoaderOptions.Builder(context);
    }

    public static ImageLoaderOptions.Builder with(Fragment fragment) {
        return new ImageLoaderOptions.Builder(fragment);
    }
}
