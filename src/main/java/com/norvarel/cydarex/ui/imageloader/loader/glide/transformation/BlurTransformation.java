/*
 * Glide transformation that shrinks the bitmap by sampling into a pooled bitmap, then runs a
 * horizontal and a vertical box average over its ARGB pixels. The result keeps the reduced size,
 * so a 400x300 input with sampling 4 comes back as 100x75, and outWidth and outHeight are not
 * used. The radius and sampling pair drives equals, hashCode and the disk cache key, so Glide
 * caches one result per pair.
 */
package com.norvarel.cydarex.ui.imageloader.loader.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 高斯模糊（缩小sampling倍后做radius半径的均值模糊）
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.norvarel.cydarex.ui.imageloader.loader.glide.transformation.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        // Sampling below 1 is raised to 1 so the divisions in transform never divide by zero.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Clamped to at least one pixel, so a source 3 px wide with sampling 4 still gives a 1 px
        // wide bitmap.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling makes a full-size draw land downscaled, and the filter
        // flag smooths the shrink.
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The two passes split the blur: rows go from pixels into temp, then columns go from temp
        // back into pixels, so pixels ends up holding the combined result.
        blur(pixels, temp, width, height, true);
        blur(temp, pixels, width, height, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 水平或垂直方向取[i-radius, i+radius]的均值
     */
    private void blur(int[] src, int[] dst, int w, int h, boolean horizontal) {
        // len runs along the blur direction and lines runs across it; index l*w+k walks along a
        // row and k*w+l walks down a column.
        int len = horizontal ? w : h;
        int lines = horizontal ? h : w;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels inside it, so
                // with radius 2 the pixel at i=0 averages 3 pixels, not 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++, n++) {
                    int c = src[horizontal ? l * w + k : k * w + l];
                    // The unsigned shift keeps alpha between 0 and 255; a signed shift would turn
                    // an alpha of 0xFF into -1.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                // Channels are packed back after integer division, so each average is truncated.
                dst[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "_" + sampling).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal transformations always
        // have equal hashes.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }
}
