/*
 * Resizes with filtering to exact width and height, ignoring aspect ratio; a null bitmap or a size
 * like (100, 0) returns the input.
 */
package com.norvarel.framework.core.utils;

import android.graphics.Bitmap;

public class ImageUtil {

    /**
     * 把图片缩放到 width x height；尺寸无效时返回原图
     */
    public static Bitmap scaleBitmapWH(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
