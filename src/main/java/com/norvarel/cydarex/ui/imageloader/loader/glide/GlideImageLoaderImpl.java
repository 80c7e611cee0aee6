/*
 * Loads images through Glide for a loader strategy interface: it shows images in views, preloads
 * them into the cache and fetches bitmaps synchronously. showImage, preload and getBitmap each go
 * through getLastRequestBuilder. That method gets a RequestManager from the fragment or context,
 * skipping destroyed activities, and picks the output type and source. It then adds placeholders,
 * shape transformations, a transition, a progress listener and a request listener. The request
 * listener sends each result to ImageReport, tagged with a page path built from the activity and
 * fragment chain that holds the target view. pause, resume and clearMemory act on Glide directly,
 * and init only stores the shared static debug flag.
 */
package com.norvarel.cydarex.ui.imageloader.loader.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ActivityUtil;
import com.norvarel.cydarex.ui.imageloader.config.ImageLoadInformation;
import com.norvarel.cydarex.ui.imageloader.config.ImageLoaderOptions;
import com.norvarel.cydarex.ui.imageloader.config.ImageLoaderUtils;
import com.norvarel.cydarex.ui.imageloader.config.ProgressListener;
import com.norvarel.cydarex.ui.imageloader.loader.ImageLoaderStrategy;
import com.norvarel.cydarex.ui.imageloader.loader.glide.okhttp.progress.ProgressInterceptor;
import com.norvarel.cydarex.ui.imageloader.loader.glide.transformation.BlurTransformation;
import com.norvarel.cydarex.ui.imageloader.loader.glide.transformation.CircleCropBorder;
import com.norvarel.cydarex.ui.imageloader.loader.report.ImageReport;
import com.norvarel.cydarex.ui.round.RoundCornersTransformation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class GlideImageLoaderImpl implements ImageLoaderStrategy {
    /**
     * Static, so the value is shared by every instance and is set for the whole process by init.
     */
    public static boolean isDebug = false;

    @Override
    public void init(Context context, boolean isDebug) {
        GlideImageLoaderImpl.isDebug = isDebug;
    }

    /**
     * 显示一般图片
     *
     * @param options
     */
    @Override
    public void showImage(final ImageLoaderOptions options) {
        try {
            // Fast path for a non-GIF resource id: the drawable is set at once without Glide, so
            // no placeholder, transformation, transition or listener applies. A view that is not
            // an ImageView gets it as its background. If anything throws, for example a null
            // target at the background call, the exception is printed and the code falls through
            // to the Glide path, which loads the same resource id.
            if (options.getImageResourceId() != 0 && !options.isGif()) {
                Drawable drawable = options.getContext().getResources().getDrawable(options.getImageResourceId());
                if (options.getTarget() instanceof ImageView) {
                    ((ImageView) options.getTarget()).setImageDrawable(drawable);
                } else {
                    options.getTarget().setBackgroundDrawable(drawable);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0: bitmap, 2: drawable, 3: gif
        RequestBuilder requestBuilder = null;
        // The GIF flag is checked before the bitmap flag, so options that set both load as a GIF.
        // With neither flag set, the load is a Drawable.
        if (options.isGif()) {
            requestBuilder = getLastRequestBuilder(options, 3);
        } else if (options.isBitmap()) {
            requestBuilder = getLastRequestBuilder(options, 0);
        } else {
            requestBuilder = getLastRequestBuilder(options, 2);
        }
        if (requestBuilder != null) {
            final View targetView = options.getTarget();
            // With a null target the builder is built but into is never called, so no load starts.
            if (targetView != null) {
                // An ImageView uses Glide's own view target, which sizes the load to the view. Any
                // other view gets a SimpleTarget that writes the result into the background.
                if (targetView instanceof ImageView) {
                    requestBuilder.into((ImageView) options.getTarget());
                } else {
                    requestBuilder.into(new SimpleTarget<Object>() {
                        @Override
                        public void onResourceReady(Object resource, Transition<? super Object> transition) {
                            // A Bitmap result from an asBitmap request is wrapped with the view's
                            // resources so that density scaling applies. Drawable results, GIFs
                            // included, are set as they are.
                            if (resource instanceof Bitmap) {
                                targetView.setBackgroundDrawable(new BitmapDrawable(targetView.getResources(), (Bitmap) resource));
                            } else if (resource instanceof Drawable) {
                                targetView.setBackgroundDrawable((Drawable) resource);
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * 图片预加载到缓存
     *
     * @param options
     */
    @Override
    public void preload(ImageLoaderOptions options) {
        // Preloading always builds a Drawable request, whatever the GIF or bitmap flags say. The
        // request still carries the request listener, so a preload is also reported to
        // ImageReport.
        RequestBuilder requestBuilder = getLastRequestBuilder(options, 2);
        if (requestBuilder != null) {
            requestBuilder.preload();
        }
    }

    /**
     * 获取Bitmap
     *
     * @param options
     */
    @Override
    public Bitmap getBitmap(ImageLoaderOptions options) {
        // Returns null when no RequestManager can be found, for example with no context or a
        // destroyed activity, and also when the load is interrupted or fails.
        Bitmap bitmap = null;
        RequestBuilder requestBuilder = getLastRequestBuilder(options, 0);
        if (requestBuilder == null) {
            return bitmap;
        }
        // submit with no size asks for the original image size. get then blocks the calling thread
        // until the load finishes or fails.
        FutureTarget<Bitmap> futureTarget = requestBuilder.submit();
        try {
            bitmap = futureTarget.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 停止任务
     */
    @Override
    public void pause(Context context) {
        // A null manager, from a null context or a finished activity, makes this a no-op. The
        // isPaused check means requests are only paused once.
        RequestManager requestManager = getRequestManager(context);
        if (requestManager == null) {
            return;
        }
        if (!requestManager.isPaused()) {
            requestManager.pauseRequests();
        }
    }

    /**
     * 恢复任务
     *
     * @param context
     */
    @Override
    public void resume(Context context) {
        RequestManager requestManager = getRequestManager(context);
        if (requestManager == null) {
            return;
        }
        // Mirrors pause: requests resume only if they are currently paused.
        if (requestManager.isPaused()) {
            requestManager.resumeRequests();
        }
    }


    /**
     * 清除内存缓存，必须在主线程调用
     */
    @Override
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }



    /**
     * Builds the complete request in a fixed order. It creates the typed, sourced builder, then
     * adds placeholders, bitmap transformations, the override size, the transition, the progress
     * listener and the request listener. Returns null only when getRequestBuilderByImage does, so
     * every caller must check for null.
     */
    private RequestBuilder getLastRequestBuilder(ImageLoaderOptions options, int imageType) {
        RequestBuilder requestBuilder = getRequestBuilderByImage(options, imageType);
        if (requestBuilder == null) {
            return null;
        }

        RequestOptions mRequestOptions = new RequestOptions();

        View view = options.getTarget();
        ViewGroup.LayoutParams layoutParams = null;
        if (view != null) {
            layoutParams = view.getLayoutParams();
        }

        // Placeholder and error drawables are set here only when the target has layout params. A
        // null view, or one not yet attached to params, gets none from this step.
        if (view != null && layoutParams != null) {
            // When both dimensions are fixed, or use match_parent, the placeholders are always
            // applied. If either dimension is wrap_content, a color placeholder is skipped: the
            // GradientDrawable built from a color has no set size, so it gives a wrap_content view
            // no intrinsic size.
            if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                mRequestOptions = setPlaceholderAndError(mRequestOptions, options);
            } else if (!ImageLoaderUtils.isColorValue(view.getContext(), options.getPlaceHolderResourceId())) {
                mRequestOptions = setPlaceholderAndError(mRequestOptions, options);
            }
        }


        // Transformations run in list order: crop or fit, then rounding, then the custom
        // transformation, the circle crop and finally the blur. Rounding comes after cropping so
        // the corners fall on the visible bounds. For example, CENTER_CROP with radius 8 gives
        // CenterCrop followed by RoundedCorners(8).
        List<Transformation<Bitmap>> transformations = new ArrayList<>();

        //处理圆角和形状
        if (options.getRoundingRadius() > 0) {
            if (options.getTarget() instanceof ImageView) {
                ImageView imageView = (ImageView) options.getTarget();
                if (imageView.getScaleType() == ImageView.ScaleType.CENTER || imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                    transformations.add(new CenterCrop());
                    transformations.add(new RoundedCorners(options.getRoundingRadius()));
                } else if (imageView.getScaleType() == ImageView.ScaleType.FIT_CENTER || imageView.getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
                    transformations.add(new FitCenter());
                    transformations.add(new RoundedCorners(options.getRoundingRadius()));
                } else {
                    // Other scale types, such as FIT_XY or MATRIX, round the decoded bitmap
                    // without resizing it first, so the view's own scaling then applies to the
                    // already rounded image.
                    transformations.add(new RoundedCorners(options.getRoundingRadius()));
                }
            } else {
                transformations.add(new RoundedCorners(options.getRoundingRadius()));
            }
        }

        //处理自定义transform，比如自定义磨砂等
        if (options.getBitmapTransformation() != null) {
            transformations.add(options.getBitmapTransformation());
        }


        if (options.isCircle()) {
            // A zero border width uses Glide's plain CircleCrop. Any other width uses
            // CircleCropBorder with the configured border color.
            if (options.getBorderWidth() == 0) {
                transformations.add(new CircleCrop());
            } else {
                transformations.add(new CircleCropBorder(options.getBorderColor(), options.getBorderWidth()));
            }
        }

        // The size is overridden only when both dimensions are positive. Otherwise Glide takes the
        // size from the target, or the original size when there is no view.
        if (options.getImageWidth() > 0 && options.getImageHeight() > 0) {
            mRequestOptions = mRequestOptions.override(options.getImageWidth(), options.getImageHeight());
        }

        // 添加高斯模糊
        if (options.isBlur()) {
            // Added after every other transformation in the list, so it works on the already
            // shaped bitmap.
            BlurTransformation blurTransformation = new BlurTransformation(10, 10);
            transformations.add(blurTransformation);
        }

        // An empty list adds no transformation, so the image is left unchanged apart from Glide's
        // default handling of the scale type.
        if (!transformations.isEmpty()) {
            mRequestOptions = mRequestOptions.transform(new MultiTransformation<Bitmap>(transformations));
        }

        TransitionOptions transitionOptions;
        if (options.isCrossFade()) {
            transitionOptions = DrawableTransitionOptions.withCrossFade();
        } else {
            transitionOptions = new DrawableTransitionOptions().dontTransition();
        }

        //设置下载进度监听
        setProgressListener(options);

        // 设置请求监听
        RequestListener requestListener = getRequestListener(options);

        // Without a corner type, the options built above are applied unchanged. With a corner
        // type, only the chosen corners are rounded. The transforms and transform calls below
        // replace the bitmap transformation set earlier, so the MultiTransformation, including
        // blur, circle and custom steps, no longer applies on this path.
        RoundCornersTransformation.CornerType cornerType = options.getCornerType();
        if (cornerType == null) {
            requestBuilder = requestBuilder.apply(mRequestOptions).transition(transitionOptions).listener(requestListener);
        } else {
            // Falls back to a radius of 10 when no positive rounding radius is set. For example, a
            // radius of 0 gives 10 and a radius of 6 gives 6.
            int radius = 10;
            if (options.getRoundingRadius() > 0) {
                radius = options.getRoundingRadius();
            }
            RoundCornersTransformation roundCornersTransformation = new RoundCornersTransformation(radius, 0, options.getCornerType());

            int placeHolderResId = options.getPlaceHolderResourceId();
            int errorResId = options.getErrorResourceId();
            // Color ids become GradientDrawables with the same per-corner radii, so the
            // placeholder matches the final shape. Other ids are passed to Glide as drawable
            // resources. Both replace any placeholder or error drawable set earlier.
            if (ImageLoaderUtils.isColorValue(App.get(), placeHolderResId)) {
                //加载颜色值
                Drawable drawable = getRoundRadiusDrawable(placeHolderResId, radius, cornerType);
                mRequestOptions = mRequestOptions.placeholder(drawable);
            } else {
                mRequestOptions = mRequestOptions.placeholder(placeHolderResId);
            }

            if (ImageLoaderUtils.isColorValue(App.get(), errorResId)) {
                //加载颜色值
                Drawable drawable = getRoundRadiusDrawable(errorResId, radius, cornerType);
                mRequestOptions = mRequestOptions.error(drawable);
            } else {
                mRequestOptions = mRequestOptions.error(errorResId);
            }

            // A target that is not an ImageView gives a null scale type and so takes the last
            // branch.
            ImageView.ScaleType scaleType = options.getTarget() instanceof ImageView ? ((ImageView) options.getTarget()).getScaleType() : null;
            if (scaleType == ImageView.ScaleType.CENTER || scaleType == ImageView.ScaleType.CENTER_CROP) {
                mRequestOptions = mRequestOptions.transforms(new CenterCrop(), roundCornersTransformation);
            } else if (scaleType == ImageView.ScaleType.FIT_CENTER || scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                mRequestOptions = mRequestOptions.transforms(new FitCenter(), roundCornersTransformation);
            } else {
                mRequestOptions = mRequestOptions.centerCrop().transform(roundCornersTransformation);
            }

            // The thumbnail request loads the placeholder resource through the same corner
            // transformation and shows it until the main image arrives. The error request does the
            // same for the error resource and is left null when there is no error id.
            requestBuilder = requestBuilder.apply(mRequestOptions)
                    .transition(transitionOptions)
                    .thumbnail(loadTransform(options.getContext(), roundCornersTransformation, placeHolderResId, radius))
                    .error(errorResId == 0 ? null : loadTransform(options.getContext(), roundCornersTransformation, errorResId, radius))
                    .listener(requestListener);
        }
        return requestBuilder;
    }


    /**
     * Builds a separate Drawable request for a local resource, center-cropped and then rounded, to
     * use as a thumbnail or error request in getLastRequestBuilder.
     */
    private RequestBuilder<Drawable> loadTransform(Context context, RoundCornersTransformation roundCornersTransformation, @DrawableRes int resId, int radius) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .asDrawable()
                .load(resId)
                .apply(new RequestOptions().centerCrop().transform(roundCornersTransformation));
        return requestBuilder;
    }

    /**
     * Makes a solid color shape with only the corners given by cornerType rounded. setCornerRadii
     * takes x and y pairs for top-left, top-right, bottom-right and bottom-left. For example, LEFT
     * with radius 12 gives {12,12,0,0,0,0,12,12}. Any corner type not listed in the branches
     * leaves all radii at 0, which gives a square shape.
     */
    private Drawable getRoundRadiusDrawable(int placeHolderResId, int radius, RoundCornersTransformation.CornerType cornerType) {
        GradientDrawable drawable = new GradientDrawable();
        // The color is resolved against the application context from App.get(), not the request's
        // context.
        drawable.setColor(ContextCompat.getColor(App.get(), placeHolderResId));

        //左上，右上，右下，左下
        int leftTop_radius = 0;
        int leftBottom_radius = 0;
        int rightTop_radius = 0;
        int rightBottom_radius = 0;

        if (cornerType == RoundCornersTransformation.CornerType.ALL) {
            leftTop_radius = radius;
            leftBottom_radius = radius;
            rightTop_radius = radius;
            rightBottom_radius = radius;
        } else if (cornerType == RoundCornersTransformation.CornerType.LEFT) {
            leftTop_radius = radius;
            leftBottom_radius = radius;
            rightTop_radius = 0;
            rightBottom_radius = 0;
        } else if (cornerType == RoundCornersTransformation.CornerType.RIGHT) {
            leftTop_radius = 0;
            leftBottom_radius = 0;
            rightTop_radius = radius;
            rightBottom_radius = radius;
        } else if (cornerType == RoundCornersTransformation.CornerType.TOP_LEFT) {
            leftTop_radius = radius;
            leftBottom_radius = 0;
            rightTop_radius = 0;
            rightBottom_radius = 0;
        } else if (cornerType == RoundCornersTransformation.CornerType.BOTTOM_LEFT) {
            leftTop_radius = 0;
            leftBottom_radius = radius;
            rightTop_radius = 0;
            rightBottom_radius = 0;
        } else if (cornerType == RoundCornersTransformation.CornerType.TOP_RIGHT) {
            leftTop_radius = 0;
            leftBottom_radius = 0;
            rightTop_radius = radius;
            rightBottom_radius = 0;
        } else if (cornerType == RoundCornersTransformation.CornerType.BOTTOM_RIGHT) {
            leftTop_radius = 0;
            leftBottom_radius = 0;
            rightTop_radius = 0;
            rightBottom_radius = radius;
        }

        float[] radis = new float[]{leftTop_radius, leftTop_radius, rightTop_radius, rightTop_radius,
                rightBottom_radius, rightBottom_radius, leftBottom_radius, leftBottom_radius};
        drawable.setCornerRadii(radis);
        return drawable;
    }


    /**
     * 圆角、形状处理
     *
     * @param requestOptions
     * @param options
     * @return
     */
    private RequestOptions setPlaceholderAndError(RequestOptions requestOptions, ImageLoaderOptions options) {
        // When the image will be a circle or have rounded corners, the placeholder and error
        // images are pre-shaped to match. Otherwise the resource ids go to Glide unchanged.
        if (options.isCircle() || options.getRoundingRadius() > 0) {
            Resources resources = options.getContext().getResources();
            requestOptions = requestOptions
                    .placeholder(getRoundingRadiusDrawable(resources, options.getPlaceHolderResourceId(), options))
                    .error(getRoundingRadiusDrawable(resources, options.getErrorResourceId(), options));
        } else {
            requestOptions = requestOptions.placeholder(options.getPlaceHolderResourceId()).error(options.getErrorResourceId());
        }

        return requestOptions;
    }


    /**
     * 处理占位图和错误图drawable的圆角问题
     *
     * @param resources
     * @param resId
     * @param laoderOptions
     * @return
     */
    private Drawable getRoundingRadiusDrawable(Resources resources, int resId, ImageLoaderOptions laoderOptions) {
        Drawable drawable;
        // A color id becomes a GradientDrawable. A positive rounding radius takes precedence even
        // for circles. A circle with no rounding radius uses half the smaller requested dimension,
        // so 80x60 gives 30. If the width and height are not set, that is 0, which gives square
        // corners.
        if (ImageLoaderUtils.isColorValue(laoderOptions.getContext(), resId)) {
            //加载颜色值
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(resources.getColor(resId));

            int radius = 0;
            if (laoderOptions.getRoundingRadius() > 0) {
                radius = laoderOptions.getRoundingRadius();
            } else if (laoderOptions.isCircle()) {
                radius = Math.min(laoderOptions.getImageWidth(), laoderOptions.getImageHeight()) / 2;
            }

            float[] radis = new float[]{radius, radius, radius, radius,
                    radius, radius, radius, radius};
            gradientDrawable.setCornerRadii(radis);
            drawable = gradientDrawable;
        } else {
            // A drawable resource is decoded and wrapped in a RoundedBitmapDrawable. setCircular
            // is applied after the corner radius, so for circles it is the last setting applied.
            Bitmap bitmap = this.decodeBitmapFromResource(resources, resId);
            RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
            if (laoderOptions.getRoundingRadius() > 0) {
                bitmapDrawable.setCornerRadius(laoderOptions.getRoundingRadius());
            }

            if (laoderOptions.isCircle()) {
                bitmapDrawable.setCircular(true);
            }
            drawable = bitmapDrawable;
        }

        return drawable;
    }


    /**
     * 解析本地图片
     *
     * @param resId
     * @return
     */
    private Bitmap decodeBitmapFromResource(Resources resources, int resId) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores each pixel in two bytes with no alpha channel. The first decode with
        // inJustDecodeBounds only fills in outWidth and outHeight and returns no bitmap.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);

        // Fixed inSampleSize
        options.inSampleSize = 2;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // With inSampleSize fixed at 2, each side is halved whatever its size. For example, a
        // 400x300 image decodes to 200x150.
        return BitmapFactory.decodeResource(resources, resId, options);
    }


    /**
     * Maps imageType to Glide's as* call and then picks the source. The order is URL, then
     * resource id, then an existing file, then URI. For example, options with both a URL and a
     * resource id load the URL. A file that does not exist falls through to the URI. The resource
     * id is boxed to Integer so Glide treats it as a resource model.
     */
    private RequestBuilder getRequestBuilderByImage(ImageLoaderOptions options, int imageType) {
        Context context = null;
        if (options.getContext() != null) {
            context = options.getContext();
        }
        if (context == null && options.getFragment() != null) {
            context = options.getFragment().getContext();
        }


        RequestManager requestManager = getRequestManager(options);
        if (requestManager == null) {
            return null;
        }

        // 0: bitmap, 1: file, 2: drawable, 3: gif
        RequestBuilder requestBuilder;
        if (imageType == 2) {
            requestBuilder = requestManager.asDrawable();
        } else if (imageType == 1) {
            requestBuilder = requestManager.asFile();
        } else if (imageType == 0) {
            requestBuilder = requestManager.asBitmap();
        } else if (imageType == 3) {
            requestBuilder = requestManager.asGif();
        } else {
            requestBuilder = requestManager.asDrawable();
        }

        if (!TextUtils.isEmpty(options.getImageUrl())) {
            requestBuilder = requestBuilder.load(options.getImageUrl());
        } else if (options.getImageResourceId() != 0) {
            requestBuilder = requestBuilder.load(Integer.valueOf(options.getImageResourceId()));
        } else if (options.getFile() != null && options.getFile().exists()) {
            requestBuilder = requestBuilder.load(options.getFile());
        } else if (options.getUri() != null) {
            requestBuilder = requestBuilder.load(options.getUri());
        } else {
            // With no usable source, an empty string is loaded, so a builder is still returned
            // instead of null.
            requestBuilder = requestBuilder.load("");
        }
        return requestBuilder;
    }


    /**
     * A fragment whose activity still exists is preferred, which ties the requests to that
     * fragment's lifecycle. Otherwise the context decides, and null is returned when neither can
     * be used.
     */
    private RequestManager getRequestManager(ImageLoaderOptions options) {
        RequestManager requestManager = null;
        Fragment fragment = options.getFragment();
        if (fragment != null && ActivityUtil.checkActivityExist(fragment.getActivity())) {
            return Glide.with(fragment);
        }

        Context context = options.getContext();
        if (context != null) {
            requestManager = getRequestManager(context);
        }
        return requestManager;
    }

    private RequestManager getRequestManager(Context context) {
        RequestManager requestManager = null;
        if (context == null) {
            return requestManager;
        }
        // A finished or destroyed activity yields null, so no request is started against it.
        if (context instanceof FragmentActivity || context instanceof Activity) {
            if (!ActivityUtil.checkActivityExist((Activity) context)) {
                return requestManager;
            }
        }

        // An Activity is itself a ContextWrapper. This check also catches wrappers, such as a
        // themed context, whose base is an activity that no longer exists.
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity && !ActivityUtil.checkActivityExist((Activity) baseContext)) {
                return requestManager;
            }
        }
        requestManager = Glide.with(context);
        return requestManager;
    }


    /**
     * The listener is keyed by image URL. Loads with no URL, or with no listener set, register
     * nothing.
     */
    private void setProgressListener(ImageLoaderOptions options) {
        String imageUrl = options.getImageUrl();
        ProgressListener progressListener = options.getProgressListener();
        if (progressListener != null && !TextUtils.isEmpty(imageUrl)) {
            ProgressInterceptor.addListener(imageUrl, progressListener);
        }
    }



    /**
     * True only on API 17 and later, where Activity.isDestroyed is available, and only when the
     * activity has been destroyed.
     */
    private boolean assertNotDestroyed(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }


    /**
     * Both callbacks return false, so Glide still goes on with its own handling, showing the
     * resource or the error drawable. Each callback removes the progress listener and the stored
     * load record for the URL, so a later load of the same URL starts fresh.
     */
    private RequestListener getRequestListener(final ImageLoaderOptions options) {
        final String imageUrl = options.getImageUrl();
        RequestListener requestListener = new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                e.printStackTrace();
                if (options.getImageLoadListener() != null) {
                    options.getImageLoadListener().onFailed(e.getMessage());
                }

                if (!TextUtils.isEmpty(imageUrl)) {
                    ProgressInterceptor.removeListener(imageUrl);
                }

                // A failure is always reported. When the interceptor kept no record, for example
                // for a non-URL source, a new record with zero duration is created. A success,
                // below, is reported only when a record exists.
                ImageLoadInformation information = ProgressInterceptor.getImageLoadInformation(imageUrl);
                if (information == null) {
                    information = new ImageLoadInformation().
                            setImageUrl(imageUrl).
                            setLoadDuration(0L).
                            setStatus("0");
                }
                information.setStatusV2("0");
                information.setErrorMsg(e.getMessage());
                ProgressInterceptor.removeImageLoadInformation(imageUrl);
                if (ImageReport.contentRecord) {
                    attachPageInformation(target, information);
                }
                ImageReport.record(information.setImageLoaderType(11));
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // The loop count is set only when it is positive. Otherwise the GIF keeps its own
                // loop setting.
                if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    if (options.getGifLoopCount() > 0) {
                        gifDrawable.setLoopCount(options.getGifLoopCount());
                    }
                }

                if (options.getImageLoadListener() != null) {
                    options.getImageLoadListener().onSuccess();
                }

                if (!TextUtils.isEmpty(imageUrl)) {
                    ProgressInterceptor.removeListener(imageUrl);
                }

                ImageLoadInformation information = ProgressInterceptor.getImageLoadInformation(imageUrl);
                if (information != null) {
                    // Bitmap results come from asBitmap requests, and a BitmapDrawable's minimum
                    // size is its intrinsic size. Other drawables, GIFs included, are reported
                    // without dimensions.
                    if (resource instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) resource;
                        if (bitmap != null) {
                            information.setWidth(bitmap.getWidth()).setHeight(bitmap.getHeight());
                        }
                    } else if (resource instanceof BitmapDrawable) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                        information.setWidth(bitmapDrawable.getMinimumWidth()).setHeight(bitmapDrawable.getMinimumHeight());
                    }
                    information.setStatusV2("1");
                    if (ImageReport.contentRecord) {
                        attachPageInformation(target, information);
                    }
                    ImageReport.record(information.setImageLoaderType(11));
                }
                ProgressInterceptor.removeImageLoadInformation(imageUrl);
                return false;
            }
        };
        return requestListener;
    }


    /**
     * Tags the record with a page path of the form Activity.Outer.Inner. For example, a view in
     * ChildFragment nested in ParentFragment inside MainActivity gives
     * MainActivity.ParentFragment.ChildFragment. Only view targets are handled, so background
     * loads through SimpleTarget get no page. An activity that is not a FragmentActivity also gets
     * no page.
     */
    private void attachPageInformation(Target target, ImageLoadInformation information) {
        if (target != null && information != null && (target instanceof ViewTarget)) {
            ViewTarget viewTarget = (ViewTarget) target;
            View view = viewTarget.getView();
            if (view != null) {
                Activity activity = findActivity(view);
                if (activity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    Fragment fragment = findSupportFragment(view, fragmentActivity);
                    StringBuilder builder = new StringBuilder();
                    // Walks from the innermost fragment outward, inserting each name at the front
                    // so the outermost ends up first. The activity name is then put in front of
                    // them all.
                    while (fragment != null) {
                        builder.insert(0, fragment.getClass().getSimpleName());
                        builder.insert(0, ".");
                        Fragment tempFragment = fragment.getParentFragment();
                        // Ends the walk if a fragment reports itself as its own parent, so the
                        // loop cannot repeat forever.
                        if (tempFragment == fragment) {
                            fragment = null;
                        } else {
                            fragment = tempFragment;
                        }
                    }

                    builder.insert(0, fragmentActivity.getClass().getSimpleName());
                    information.setFromPage(builder.toString());
                }
            }
        }
    }


    /**
     * If the view's own context does not resolve to an activity, the search moves up through the
     * parent views until one does or the root is passed.
     */
    private Activity findActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        Activity activity = findActivity(context);
        if (activity == null) {
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                activity = findActivity((View) parent);
            }
        }

        return activity;
    }

    /**
     * Unwraps ContextWrapper layers one at a time. A chain that ends in a context that is neither
     * an Activity nor a ContextWrapper, such as the base of an Application, returns null.
     */
    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }


    /**
     * Finds a support library {@link Fragment} whose tracked view parent,
     * {@link FragmentManager} and/or {@link android.app.Activity} surrounds the given view.
     * </p>
     * Looks for a fragment that directly contains the view before searching for nested parents
     * starting with the hosting {@link Activity} and checking any nested visible fragments
     * for each parent.
     */
    @Nullable
    private Fragment findSupportFragment(View target, FragmentActivity activity) {
        // Builds a fresh map from each fragment's root view to its fragment. It then walks up from
        // the target until it finds a mapped view, reaches the activity's content view, or reaches
        // a parent that is not a View. Since the walk starts at the target, the first match is the
        // innermost fragment that holds it. A target that is itself the content view returns null.
        if (target == null || activity == null) {
            return null;
        }
        Fragment result = null;

        ArrayMap<View, Fragment> tempViewToSupportFragment = new ArrayMap<>();
        tempViewToSupportFragment.clear();
        findAllSupportFragmentsWithViews(activity.getSupportFragmentManager().getFragments(),
                tempViewToSupportFragment);

        // id android.R.id.content in Activity is a FrameLayout view.
        final View activityRoot = activity.findViewById(android.R.id.content);
        View current = target;
        while (!current.equals(activityRoot)) {
            result = tempViewToSupportFragment.get(current);
            if (result != null || !(current.getParent() instanceof View)) {
                break;
            }
            current = (View) current.getParent();
        }

        tempViewToSupportFragment.clear();

        return result;
    }


    /**
     * Finds all {@link android.support.v4.app.Fragment}s and their children that have views.
     *
     * @param topLevelFragments the parent Collection of Fragments to search.
     * @param result            a Map that will be filled with pairs of view -> fragment.
     */
    private static void findAllSupportFragmentsWithViews(
            @Nullable Collection<Fragment> topLevelFragments,
            Map<View, Fragment> result) {
        // Depth-first over child fragment managers, so nested fragments are mapped as well. A
        // fragment with no view is skipped together with all of its children, because continue
        // comes before the recursive call.
        if (topLevelFragments == null) {
            return;
        }
        for (Fragment fragment : topLevelFragments) {
            // getFragments() is documented to potentially return null.
            if (fragment == null || fragment.getView() == null) {
                continue;
            }
            result.put(fragment.getView(), fragment);
            findAllSupportFragmentsWithViews(fragment.getChildFragmentManager().getFragments(),
                    result);
        }
    }
}
