/*
 * A view that collects an image source (URL, drawable resource, file or URI) and display options
 * (placeholder, error image, rounding, circle, border, blur, GIF or bitmap mode, size), then
 * passes them to an ImageLoader options builder that loads the image into the view. Most setters
 * only record a field and return the view for chaining. Loading starts only from setImage,
 * setImageFilePath, the border setters, or a resource id given in XML, so other options must be
 * set before those calls. It can also play and stop a loaded GIF, and can align a scaled image by
 * its top edge through the image matrix.
 */
package com.norvarel.cydarex.ui.imageloader.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.norvarel.cydarex.ui.R;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;
import com.norvarel.cydarex.ui.imageloader.config.ImageLoadListener;
import com.norvarel.cydarex.ui.imageloader.config.ImageLoaderOptions;
import com.norvarel.cydarex.ui.round.RoundCornersTransformation;

import java.io.File;
import java.io.InputStream;

public class NetworkImageView extends ImageView {

    /**
     * This is the only value of mCustomScaleType that setFrame acts on.
     */
    public static final String SCALE_TYPE_TOP_CROP = "scale_type_top_crop";
    private Context context;
    private String imageUrl;
    private int imageResourceId;
    private int placeHolderResourceId;
    private int errorResourceId;
    private boolean isCrossFade;
    private boolean isGif;
    private File imageFile;
    private Uri imageUri;
    /**
     * When true, setImageBuilder puts the color defaults below into a placeholder or error id that
     * is still 0.
     */
    private boolean hasDefaultLoadImage = true;
    private final int defaultPlaceHolderId = R.color.color_image_loading;
    private final int defaultErrorId = R.color.color_image_load_error;
    private Fragment fragment;
    private int roundingRadius;
    private RoundCornersTransformation.CornerType cornerType;
    private boolean isCircle = false;
    private int borderColor;
    /**
     * -1 means no width was set; setImageBuilder passes any width from 0 upward to the builder.
     */
    private int borderWidth = -1;
    /**
     * Stays WRAP_CONTENT unless the XML layout or setImageWidthAndHeight supplies a size; asCircle
     * reads these values.
     */
    private int imageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private BitmapTransformation transformation;
    private boolean isBlur;
    private ImageLoadListener imageLoadListener;
    /**
     * Sent to the builder only when above 0, so -1 and 0 both leave the loop count unset.
     */
    private int gifLoopCount = -1;
    private boolean isBitmap;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Indices 2 and 3 in the array below are layout_width and layout_height; a missing value
        // becomes MATCH_PARENT rather than keeping the WRAP_CONTENT default.
        if (attrs != null) {
            int[] imgSrcAttr = new int[]{
                    android.R.attr.id,
                    android.R.attr.background,
                    android.R.attr.layout_width,
                    android.R.attr.layout_height
            };

            TypedArray ta = context.obtainStyledAttributes(attrs, imgSrcAttr);
            imageWidth = ta.getLayoutDimension(2, ViewGroup.LayoutParams.MATCH_PARENT);
            imageHeight = ta.getLayoutDimension(3, ViewGroup.LayoutParams.MATCH_PARENT);
            ta.recycle();
        }
        // This read runs even when attrs is null, and each attribute then falls back to its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NetworkImageView);
        imageResourceId = typedArray.getResourceId(R.styleable.NetworkImageView_imageResourceId, 0);
        placeHolderResourceId = typedArray.getResourceId(R.styleable.NetworkImageView_placeHolderResourceId, 0);
        errorResourceId = typedArray.getResourceId(R.styleable.NetworkImageView_errorResourceId, 0);
        isCrossFade = typedArray.getBoolean(R.styleable.NetworkImageView_isCrossFade, false);
        isGif = typedArray.getBoolean(R.styleable.NetworkImageView_isGif, false);
        hasDefaultLoadImage = typedArray.getBoolean(R.styleable.NetworkImageView_showDefaultImage, hasDefaultLoadImage);
        isCircle = typedArray.getBoolean(R.styleable.NetworkImageView_isCircle, false);
        typedArray.recycle();
        // A resource id given in XML is loaded at once, using only the options read above; options
        // set in code later are not applied until something reloads the image.
        if (imageResourceId != 0) {
            setImageSource("", imageResourceId, null, null);
        }
    }

    private Bitmap getDrawable(Resources res, int id) {
        InputStream is = res.openRawResource(id);
        return BitmapFactory.decodeStream(is);
    }

    public NetworkImageView setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public NetworkImageView setBitmapTransformation(BitmapTransformation transformation) {
        this.transformation = transformation;
        return this;
    }

    private void initLoadImage() {
        // A load runs only when some source is set; with none, every option change is only stored.
        if (!TextUtils.isEmpty(imageUrl) || imageResourceId != 0 || imageFile != null || imageUri != null) {
            setImageBuilder();
        }
    }

    /**
     * Turns every stored option into builder calls and starts the load into this view. Zero,
     * negative or null options are skipped, so the builder keeps its own defaults for them.
     */
    private void setImageBuilder() {
        ImageLoaderOptions.Builder imageBuilder = getImageBuilder();
        if (isGif) {
            imageBuilder.asGif();
        } else if (isBitmap) imageBuilder.asBitmap();
        if (imageLoadListener != null) imageBuilder.setImageLoadListener(imageLoadListener);
        if (hasDefaultLoadImage) {
            // These assignments change the fields, so the defaults stay in place for later loads
            // as well.
            if (placeHolderResourceId == 0) placeHolderResourceId = defaultPlaceHolderId;
            if (errorResourceId == 0) errorResourceId = defaultErrorId;
        }
        if (roundingRadius > 0) imageBuilder.setRoundingRadius(roundingRadius);
        if (cornerType != null) imageBuilder.setCornerType(cornerType);
        if (isCircle) imageBuilder.asCircle();
        if (borderColor != 0) imageBuilder.setBorderColor(borderColor);
        // A width of 0 is passed on, but a border color of 0 is not.
        if (borderWidth > -1) imageBuilder.setBorderWidth(borderWidth);
        if (isBlur) imageBuilder.asBlur();
        if (gifLoopCount > 0) imageBuilder.setGifLoopCount(gifLoopCount);
        imageBuilder.setImageWidthAndHeight(this.imageWidth, this.imageHeight);
        if (transformation != null) imageBuilder.setBitmapTransformation(transformation);
        imageBuilder.placeholder(placeHolderResourceId)
                .error(errorResourceId)
                .setCrossFade(isCrossFade)
                .into(this);
    }

    /**
     * Sources are checked in this order: URL, resource, file, URI. A file that does not exist, or
     * no source at all, returns the builder with no load call.
     */
    public ImageLoaderOptions.Builder getImageBuilder() {
        ImageLoaderOptions.Builder imageBuilder;
        if (fragment != null) {
            imageBuilder = ImageLoader.with(fragment);
        } else {
            imageBuilder = ImageLoader.with(context);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            // The "empty" marker from setImage(String) becomes a real empty string here. A load of
            // "" is still made, and afterwards the field is empty, so later border setters no
            // longer trigger a reload.
            if (TextUtils.equals(imageUrl, "empty")) {
                imageUrl = "";
            }
            imageBuilder = imageBuilder.load(imageUrl);
        } else if (imageResourceId != 0) {
            imageBuilder = imageBuilder.load(imageResourceId);
        } else if (imageFile != null && imageFile.exists()) {
            imageBuilder = imageBuilder.load(imageFile);
        } else if (imageUri != null) {
            imageBuilder = imageBuilder.load(imageUri);
        }
        return imageBuilder;
    }

    public void setImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            // An empty or null URL becomes the "empty" marker, so that initLoadImage still sees a
            // source and makes a load instead of leaving the old image in place.
            imageUrl = "empty";
        }
        setImageSource(imageUrl, 0, null, null);
    }

    public void setImage(@DrawableRes int imageResourceId) {
        setImageSource("", imageResourceId, null, null);
    }

    public void setImageFilePath(String filePath) {
        setImageSource("", 0, new File(filePath), null);
    }

    public void setImage(File file) {
        setImageSource("", 0, file, null);
    }

    public void setImage(Uri imageUri) {
        setImageSource("", 0, null, imageUri);
    }

    /**
     * Replaces all four sources at once, so only the newest one is set when getImageBuilder picks
     * by priority.
     */
    private void setImageSource(String imageUrl, int imageResourceId, File imageFile, Uri imageUri) {
        this.imageUrl = imageUrl;
        this.imageResourceId = imageResourceId;
        this.imageFile = imageFile;
        this.imageUri = imageUri;
        initLoadImage();
    }

    public NetworkImageView setPlaceHolder(@DrawableRes int placeHolderResourceId) {
        this.placeHolderResourceId = placeHolderResourceId;
        return this;
    }

    public NetworkImageView setError(@DrawableRes int errorResourceId) {
        this.errorResourceId = errorResourceId;
        return this;
    }

    public NetworkImageView setIsCrossFade(boolean isCrossFade) {
        this.isCrossFade = isCrossFade;
        return this;
    }

    public NetworkImageView setPlaceHolderAndError(@DrawableRes int placeHolderAndErrorResourceId) {
        this.placeHolderResourceId = this.errorResourceId = placeHolderAndErrorResourceId;
        return this;
    }

    public NetworkImageView setRoundingRadius(int roundingRadius) {
        this.roundingRadius = roundingRadius;
        return this;
    }

    public NetworkImageView setCornerType(RoundCornersTransformation.CornerType cornerType) {
        this.cornerType = cornerType;
        return this;
    }

    public NetworkImageView asGif() {
        isGif = true;
        isBitmap = false;
        return this;
    }

    public NetworkImageView asBitmap() {
        this.isBitmap = true;
        this.isGif = false;
        return this;
    }

    public NetworkImageView noDefaultLoadImage() {
        this.hasDefaultLoadImage = false;
        return this;
    }

    public NetworkImageView setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
        return this;
    }

    public NetworkImageView asCircle() {
        // Turns circle mode off when both stored dimensions are WRAP_CONTENT; one fixed side is
        // enough to allow it.
        if (imageWidth == ViewGroup.LayoutParams.WRAP_CONTENT && imageHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            Log.i("image", "宽高不能同时为 wrap");
            isCircle = false;
            return this;
        }
        // The current layout params are checked too, since they can differ from the size read from
        // XML.
        if (null != getLayoutParams()) {
            if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                Log.i("image", "宽高不能同时为 wrap");
                isCircle = false;
                return this;
            }
        }
        isCircle = true;
        return this;
    }

    /**
     * Unlike most setters, the border setters reload right away when a source is already set.
     */
    public NetworkImageView setBorder(int borderWidth, int borderColor) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        initLoadImage();
        return this;
    }

    public NetworkImageView setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        initLoadImage();
        return this;
    }

    public NetworkImageView setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        initLoadImage();
        return this;
    }

    /**
     * Only stored; the new size is used by the next load and by the next asCircle check.
     */
    public NetworkImageView setImageWidthAndHeight(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        return this;
    }

    public NetworkImageView asBlur() {
        isBlur = true;
        return this;
    }

    public NetworkImageView setGifLoopCount(int gifLoopCount) {
        this.gifLoopCount = gifLoopCount;
        return this;
    }

    /**
     * 开始播放 gif 会从中间暂停的地方继续播放
     *
     * @param fromFirstFrame - true 从第一帧开始播放
     */
    public void startGif(boolean fromFirstFrame) {
        GifDrawable gifDrawable = getGifDrawable();
        if (null != gifDrawable) {
            // Calling this while the GIF is already running does nothing, even if fromFirstFrame
            // is true.
            if (!gifDrawable.isRunning()) {
                if (fromFirstFrame) {
                    gifDrawable.startFromFirstFrame();
                } else {
                    gifDrawable.start();
                }
            }
        }
    }

    /**
     * 停止播放 gif
     */
    public void stopGif() {
        GifDrawable gifDrawable = getGifDrawable();
        if (null != gifDrawable) {
            if (gifDrawable.isRunning()) {
                gifDrawable.stop();
            }
        }
    }

    /**
     * 判断 gif 是否在运行
     */
    public boolean isGifRunning() {
        GifDrawable gifDrawable = getGifDrawable();
        return null != gifDrawable && gifDrawable.isRunning();
    }

    /**
     * Null when no drawable is set or it is not a GifDrawable, which is why every GIF control
     * method checks for null first.
     */
    private GifDrawable getGifDrawable() {
        return getDrawable() instanceof GifDrawable ? (GifDrawable) getDrawable() : null;
    }

    /**
     * 用于无法用 ScaleType 满足需求的业务, 比如头顶对齐式裁剪
     */
    public void setCustomScaleType( String scaleType ) {
        mCustomScaleType = scaleType;
        // A null or empty value leaves the scale type as it is; any other value switches to
        // MATRIX, but only SCALE_TYPE_TOP_CROP gets a matrix in setFrame.
        if ( !TextUtils.isEmpty( mCustomScaleType ) ) {
            // 唯一可以自定义的只有 matrix
            setScaleType( ScaleType.MATRIX );
        }
    }

    /**
     * 自定义裁剪类型
     */
    private String mCustomScaleType;

    @Override
    protected boolean setFrame( int l, int t, int r, int b ) {
        // The matrix is computed from the new bounds before super.setFrame runs, so it is rebuilt
        // on every layout change.
        if ( TextUtils.equals( mCustomScaleType, SCALE_TYPE_TOP_CROP ) ) {
            // 目前仅实现了一种 顶部对齐式裁剪
            Drawable drawable = getDrawable();
            if ( drawable != null ) {
                Matrix matrix = getImageMatrix();
                // Content size is the frame size minus padding; the image is scaled to fill this
                // width.
                int vWidth = ( r - l ) - getPaddingLeft() - getPaddingRight();
                int vHeight = ( b - t ) - getPaddingTop() - getPaddingBottom();

                // 缩放比例
                float scaleSize = (float) vWidth / (float) drawable.getIntrinsicWidth();
                // 使用缩放比例调整后的 image 的高与容器的高 相减
                float translateY = Math.max( 0f, vHeight - (drawable.getIntrinsicHeight() * scaleSize) );

                // Example: content 200x100 and drawable 100x300 give scale 2 and a scaled height
                // of 600. translateY is max(0, 100-600)=0, so the top edge lines up and the bottom
                // is cut off. A 100x20 drawable gives a height of 40 and translateY 60.
                matrix.setScale( scaleSize, scaleSize, 0, 0 );
                // 顶部对齐式裁剪的关键行
                matrix.postTranslate( 0, translateY );
                setImageMatrix( matrix );
                invalidate();
            }
        }
        // The base class still updates the frame; in MATRIX mode it does not replace the matrix
        // set above.
        return super.setFrame( l, t, r, b );
    }
}
