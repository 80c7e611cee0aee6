/*
 * Null-tolerant helpers for filling views: image loading through ImageLoader with optional circle
 * or rounded-corner shaping, text and colour setters that fall back or ignore bad input, and a
 * guarded dialog cancel. The setImageView overloads chain down to the four-argument form with a
 * null option and no placeholder.
 */
package com.quaveza.gcenter.sdk.utils;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ConvertUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;
import com.norvarel.cydarex.ui.imageloader.config.ImageLoaderOptions;
import com.norvarel.cydarex.ui.round.RoundCornersTransformation;

public class GCViewTools {

    /**
     * Resolved once when the class loads, so App must already be set up before any member here is
     * first used.
     */
    public static final Resources resource = App.get().getResources();

    public static String getString(@StringRes int string_id) {
        return resource.getString(string_id);
    }

    public static void setImageView(ImageView imageView, String urlString) {
        setImageView(imageView, urlString, null);
    }

    public static void setImageView(ImageView imageView, String urlString, ImageOption roundRadius) {
        setImageView(imageView, urlString, roundRadius, 0);
    }

    public static void setImageView(ImageView imageView, String urlString, ImageOption imageOption, int defaultDrawableID) {
        // With a null view or empty URL nothing happens, not even the placeholder.
        if (null != imageView && !TextUtils.isEmpty(urlString)) {
            // Only a positive resource id is set as a placeholder, and a failure doing so is
            // ignored so the load still proceeds.
            if (defaultDrawableID > 0) {
                try {
                    imageView.setImageResource(defaultDrawableID);
                } catch (Exception e) {
                }
            }

            ImageLoaderOptions.Builder with = ImageLoader.with(App.get());
            // A "res:" prefix marks a local resource id: "res:123" loads resource 123 after the
            // four prefix characters are stripped.
            if (urlString.startsWith("res:")) {
                with.load(ConvertUtil.parseString2Int(urlString.substring(4)));
            } else {
                with.load(urlString);
            }
            if (imageOption != null) {
                // Circle wins over rounded corners when both flags are set; the radius is given in
                // dp and converted to pixels.
                if (imageOption.isCircle) {
                    with.asCircle();
                } else if (imageOption.isRoundRadius) {
                    with.setCornerType(RoundCornersTransformation.CornerType.ALL).setRoundingRadius(ScreenUtil.dip2px(imageOption.roundRadius));
                }
            }
            with.into(imageView);
        }
    }

    public static void setTextViewText(TextView textView, String text) {
        setTextViewText(textView, text, null);
    }

    public static void setTextViewText(TextView textView, String text, String defaultText) {
        if (null != textView) {
            // The default is written first and replaced when text is non-empty, so with both empty
            // the view keeps its earlier text.
            if (!TextUtils.isEmpty(defaultText)) {
                textView.setText(defaultText);
            }
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }
        }
    }

    public static void setTextViewTextColor(TextView textView, String colorString) {
        if (null != textView) {
            try {
                // Color.parseColor throws on malformed strings; the exception is swallowed and the
                // colour stays unchanged.
                textView.setTextColor(Color.parseColor(colorString));
            } catch (Exception e) {

            }
        }
    }

    public static void setTextViewTextColor(TextView textView, @ColorRes int colorID) {
        if (null != textView) {
            try {
                textView.setTextColor(App.get().getResources().getColor(colorID));
            } catch (Exception e) {

            }
        }
    }

    public static void cancelDialogSafe(Dialog dialog) {
        if (null != dialog && dialog.isShowing()) {
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
