/*
 * Clips an image to a rounded rectangle, rounding all corners, one side's two corners, or a single
 * corner. The output keeps the source bitmap's size, and margin insets the shape on every edge,
 * leaving the rest transparent. The cache key, equals and hashCode come from radius, margin and
 * corner type, so differently shaped results are cached apart.
 */
package com.norvarel.cydarex.ui.round;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 指定角的圆角裁剪
 */
public class RoundCornersTransformation extends BitmapTransformation {
    private static final String ID = "com.norvarel.cydarex.ui.round.RoundCornersTransformation";

    public enum CornerType {
        ALL, LEFT, RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Sized from the source rather than from outWidth and outHeight, so the image is not
        // scaled here.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the bitmap as having alpha, so the pixels outside the path can stay transparent.
        bitmap.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP with no matrix draws the source at its original position, so margin trims the
        // edges rather than shrinking the picture.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        //左上，右上，右下，左下
        float lt = corner(CornerType.LEFT, CornerType.TOP_LEFT);
        float rt = corner(CornerType.RIGHT, CornerType.TOP_RIGHT);
        float rb = corner(CornerType.RIGHT, CornerType.BOTTOM_RIGHT);
        float lb = corner(CornerType.LEFT, CornerType.BOTTOM_LEFT);
        Path path = new Path();
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin),
                new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    private float corner(CornerType side, CornerType single) {
        // A corner gets the radius when the type is ALL, the side that contains it, or that corner
        // alone. For LEFT, lt and lb become radius and rt and rb stay 0.
        return cornerType == CornerType.ALL || cornerType == side || cornerType == single ? radius : 0;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "_" + margin + "_" + cornerType).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornersTransformation && ((RoundCornersTransformation) o).radius == radius
                && ((RoundCornersTransformation) o).margin == margin && ((RoundCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // For radius 8, margin 2 and TOP_LEFT (ordinal 3), this adds 80000 + 200 + 3 = 80203 to
        // the ID hash.
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal();
    }
}
