/*
 * Helpers for the image loader; here, telling whether a resource id names a color resource.
 */
package com.norvarel.cydarex.ui.imageloader.config;

import android.content.Context;

public class ImageLoaderUtils {

    /**
     * 资源id是否为颜色值（R.color.xxx）
     */
    public static boolean isColorValue(Context context, int resId) {
        // An unknown id makes getResourceTypeName throw, which also yields false.
        if (context == null || resId == 0) {
            return false;
        }
        try {
            return "color".equals(context.getResources().getResourceTypeName(resId));
        } catch (Exception e) {
            return false;
        }
    }
}
