/*
 * Crops an image to a circle and then strokes a ring of the given color and width along its edge.
 * The disk cache key, equals and hashCode all include color and width, so results with different
 * borders are cached apart.
 */
package com.norvarel.cydarex.ui.imageloader.loader.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆形裁剪并描边
 */
public class CircleCropBorder extends BitmapTransformation {
    private static final String ID = "com.norvarel.cydarex.ui.imageloader.loader.glide.transformation.CircleCropBorder";

    private final int borderColor;
    private final int borderWidth;

    public CircleCropBorder(int borderColor, int borderWidth) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // TransformationUtils.circleCrop returns a square bitmap whose side is the smaller of
        // outWidth and outHeight, with the area outside the circle transparent.
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        float size = Math.min(circle.getWidth(), circle.getHeight());
        // A stroke straddles its path, so shrinking the radius by half the width keeps the ring
        // inside the bitmap. For size 100 and width 4 the radius is 48, and the ring spans 46 to
        // 50 from the centre.
        new Canvas(circle).drawCircle(size / 2f, size / 2f, (size - borderWidth) / 2f, paint);
        return circle;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + borderColor + "_" + borderWidth).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleCropBorder && ((CircleCropBorder) o).borderColor == borderColor && ((CircleCropBorder) o).borderWidth == borderWidth;
    }

    @Override
    public int hashCode() {
        // Equal objects share color and width and so always get the same hash.
        return ID.hashCode() + borderColor * 31 + borderWidth;
    }
}
