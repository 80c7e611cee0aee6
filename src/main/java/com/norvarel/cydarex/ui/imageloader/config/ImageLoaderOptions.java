/*
 * Collects every setting for one image request through the nested Builder, then passes the
 * finished object to the ImageLoaderManager singleton. A caller makes a Builder from a Context or
 * a Fragment, picks one source with a load overload, and adds display options. It then ends with
 * into, preload or downloadBitmap. Each of these builds the options and calls the matching private
 * method here, which passes this object to showImage, preload or getBitmap. The loader reads the
 * settings back through the getters. Only one source is kept, because each load overload
 * overwrites the URL, resource id, file and URI together.
 */
package com.norvarel.cydarex.ui.imageloader.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.norvarel.cydarex.ui.imageloader.ImageLoaderManager;
import com.norvarel.cydarex.ui.round.RoundCornersTransformation;

import java.io.File;

public class ImageLoaderOptions {

    private Context context;
    private Fragment fragment;
    private View target;
    private String imageUrl;
    private int imageResourceId = 0;
    private Uri uri;
    private File file;
    private int placeHolderResourceId = 0; //默认占位图
    private int errorResourceId = 0; //默认错误占位
    private boolean isCrossFade;  //淡入淡出效果
    private ProgressListener progressListener;
    private ImageLoadListener imageLoadListener;
    private boolean isGif; //是否是gif
    private boolean isBitmap; //是否是bitmap
    private boolean isCircle; //是否是圆形
    /**
     * The -1 here never survives construction: the constructor overwrites it with the builder's
     * value, whose default is 0. The same holds for gifLoopCount.
     */
    private int borderWidth = -1;
    private int borderColor;
    private int imageWidth;
    private int imageHeight;
    private int roundingRadius;
    private RoundCornersTransformation.CornerType cornerType;
    private boolean isBlur; //是否是模糊
    private int gifLoopCount = -1;
    private BitmapTransformation transformation;


    /**
     * Copies the builder field by field, so the options hold the builder's values at the moment of
     * construction. A new Builder field has no effect unless it is also copied here.
     */
    public ImageLoaderOptions(Builder builder) {
        this.context = builder.context;
        this.fragment = builder.fragment;
        this.target = builder.target;
        this.imageUrl = builder.imageUrl;
        this.imageResourceId = builder.imageResourceId;
        this.uri = builder.uri;
        this.file = builder.file;
        this.placeHolderResourceId = builder.placeHolderResourceId;
        this.errorResourceId = builder.errorResourceId;
        this.isCrossFade = builder.isCrossFade;
        this.progressListener = builder.progressListener;
        this.imageLoadListener = builder.imageLoadListener;
        this.isGif = builder.isGif;
        this.isBitmap = builder.isBitmap;
        this.isCircle = builder.isCircle;
        this.roundingRadius = builder.roundingRadius;
        this.imageWidth = builder.imageWidth;
        this.imageHeight = builder.imageHeight;
        this.borderWidth = builder.borderWidth;
        this.borderColor = builder.borderColor;
        this.isBlur = builder.isBlur;
        this.gifLoopCount = builder.gifLoopCount;
        this.transformation = builder.transformation;
        this.cornerType = builder.cornerType;
    }

    /**
     * Reached only through Builder.into, which stores the target before the options are built.
     */
    private void show() {
        ImageLoaderManager.getInstance().showImage(this);
    }

    private void preload() {
        ImageLoaderManager.getInstance().preload(this);
    }

    private Bitmap downloadBitmap() {
        return ImageLoaderManager.getInstance().getBitmap(this);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public ImageLoadListener getImageLoadListener() {
        return imageLoadListener;
    }

    /**
     * Falls back to the fragment's context and caches it in the field. A Fragment-based request
     * therefore gets a context once the fragment has one. The result is null when neither a
     * context nor a fragment context is available.
     */
    public Context getContext() {
        if (context == null && fragment != null) {
            context = fragment.getContext();
        }
        return context;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public View getTarget() {
        return target;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public Uri getUri() {
        return uri;
    }

    public File getFile() {
        return file;
    }

    public int getPlaceHolderResourceId() {
        return placeHolderResourceId;
    }

    public int getErrorResourceId() {
        return errorResourceId;
    }

    public boolean isCrossFade() {
        return isCrossFade;
    }

    public boolean isGif() {
        return isGif;
    }

    public boolean isBitmap() {
        return isBitmap;
    }

    public boolean isCircle() {
        return isCircle;
    }

    public int getRoundingRadius() {
        return roundingRadius;
    }

    public boolean isBlur() {
        return isBlur;
    }
    public int getGifLoopCount(){
        return gifLoopCount;
    }


    public BitmapTransformation getBitmapTransformation() {
        return transformation;
    }

    public RoundCornersTransformation.CornerType getCornerType() {
        return cornerType;
    }

    /**
     * A mutable collector of settings whose fields start at Java defaults (0, false, null) unless
     * given an initialiser. Each setter returns the builder so calls can be chained.
     */
    public static final class Builder {

        private Context context;
        private Fragment fragment;
        private View target;

        private String imageUrl;
        private Uri uri;
        private File file;
        private int imageResourceId = 0;

        private boolean isGif = false; //是否是gif
        private boolean isBitmap; //是否是bitmap

        private boolean isBlur; //是否是模糊

        private int placeHolderResourceId = 0; //默认占位图
        private int errorResourceId = 0; //默认错误占位
        private boolean isCrossFade = false;  //淡入淡出效果
        private ProgressListener progressListener;
        private ImageLoadListener imageLoadListener;

        private boolean isCircle = false; //是否是圆形
        private int borderWidth;
        private int borderColor;
        private int roundingRadius;
        private int imageWidth;
        private int imageHeight;
        private int gifLoopCount;
        private RoundCornersTransformation.CornerType cornerType;
        private BitmapTransformation transformation; //自定义变换

        /**
         * Built lazily by checkNullImageLoaderOptions on the first terminal call and reused
         * afterwards. Builder changes made after that point are not copied in, including a
         * different target passed to a later into.
         */
        private ImageLoaderOptions imageLoaderOptions = null;

        /**
         * Only one of context and fragment is set, and the other stays null. The terminal calls
         * check context first, then fragment.getActivity().
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Each overload funnels into the private load, so setting one source resets the others:
         * resource id to 0, file and URI to null.
         */
        public Builder load(String url) {
            load(url, 0, null, null);
            return this;
        }

        public Builder load(int resourceId) {
            // An empty string, not null, stands for "no URL" next to resource id 0.
            load("", resourceId, null, null);
            return this;
        }

        public Builder load(Uri uri) {
            load("", 0, null, uri);
            return this;
        }

        public Builder load(File file) {
            load("", 0, file, null);
            return this;
        }

        private void load(String imageUrl, int imageResourceId, File file, Uri uri) {
            this.imageUrl = imageUrl;
            this.imageResourceId = imageResourceId;
            this.file = file;
            this.uri = uri;
        }

        /**
         * Zero is ignored rather than stored, so placeholder(0) after placeholder(R) keeps R.
         */
        public Builder placeholder(int placeHolderResourceId) {
            if (placeHolderResourceId != 0) {
                this.placeHolderResourceId = placeHolderResourceId;
            }
            return this;
        }

        /**
         * Uses one resource for both the placeholder and the error image. A 0 leaves both
         * unchanged.
         */
        public Builder placeholderAndError(int defaultResourceId) {
            if (defaultResourceId != 0) {
                this.placeHolderResourceId = defaultResourceId;
                this.errorResourceId = defaultResourceId;
            }
            return this;
        }

        public Builder error(int errorResourceId) {
            if (errorResourceId != 0) {
                this.errorResourceId = errorResourceId;
            }
            return this;
        }

        public Builder setCrossFade(boolean crossFade) {
            isCrossFade = crossFade;
            return this;
        }

        public Builder setProgressListener(ProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder setImageLoadListener(ImageLoadListener imageLoadListener) {
            this.imageLoadListener = imageLoadListener;
            return this;
        }

        public Builder asGif() {
            isGif = true;
            return this;
        }

        public Builder asBitmap() {
            isBitmap = true;
            return this;
        }

        public Builder asCircle() {
            isCircle = true;
            return this;
        }

        public Builder setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public Builder setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public Builder setRoundingRadius(int roundingRadius) {
            this.roundingRadius = roundingRadius;
            return this;
        }

        public Builder setBitmapTransformation(BitmapTransformation transformation) {
            this.transformation = transformation;
            return this;
        }

        public Builder setCornerType(RoundCornersTransformation.CornerType cornerType) {
            this.cornerType = cornerType;
            return this;
        }

        public Builder setImageWidthAndHeight(int imageWidth, int imageHeight) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            return this;
        }

        public Builder asBlur() {
            isBlur = true;
            return this;
        }

        public Builder setGifLoopCount(int gifLoopCount){
            this.gifLoopCount = gifLoopCount;
            return this;
        }


        /**
         * The context check comes before the target check. With no context and a fragment whose
         * getActivity() is null, it logs and returns without loading. A null target also logs and
         * returns. The target is stored before the options are built so that the constructor
         * copies it.
         */
        public void into(View target) {
            if (context == null && fragment.getActivity() == null) {
                Log.i("ImageLoaderOptions", "context 不能为 null");
                return;
            }
            if (target == null) {
                Log.i("ImageLoaderOptions", "targetView 不能为 null");
                return;
            }
            this.target = target;
            checkNullImageLoaderOptions();
            imageLoaderOptions.show();
        }

        /**
         * Uses the same context check as into but needs no target. The options keep whatever
         * target is stored, which is null unless into built them earlier.
         */
        public void preload() {
            if (context == null && fragment.getActivity() == null) {
                Log.i("ImageLoaderOptions", "context 不能为 null");
                return;
            }
            checkNullImageLoaderOptions();
            imageLoaderOptions.preload();
        }

        /**
         * Returns null when the context check fails. Otherwise returns whatever
         * ImageLoaderManager.getBitmap yields for these options, synchronously on the calling
         * thread.
         */
        public Bitmap downloadBitmap() {
            Bitmap bitmap = null;
            if (context == null && fragment.getActivity() == null) {
                Log.i("ImageLoaderOptions", "context 不能为 null");
                return bitmap;
            }
            checkNullImageLoaderOptions();
            bitmap = imageLoaderOptions.downloadBitmap();
            return bitmap;
        }

        /**
         * Creates the options only when none exist yet, which makes every terminal call after the
         * first reuse the same instance.
         */
        private void checkNullImageLoaderOptions() {
            if (imageLoaderOptions == null) {
                imageLoaderOptions = new ImageLoaderOptions(this);
            }
        }

    }
}
