/*
 * Static helpers that show a centred toast with a custom view. The overloads without a context use
 * the application context from App.get(). toast builds an outer vertical LinearLayout holding an
 * inner layout with the toast background, which contains either the text alone or an icon above
 * the text. Each call creates and shows a new Toast; nothing is cached or cancelled.
 */
package com.norvarel.framework.ui.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.R;

public class ToastUtils {

    private static Context getContext() {
        return App.get();
    }

    /**
     * The resource overloads resolve the string first, so an unknown id fails before any toast is
     * built.
     */
    public static void shortToast(int resId) {
        toast(getContext(), getContext().getString(resId), null, Toast.LENGTH_SHORT);
    }

    public static void shortToast(CharSequence text) {
        toast(getContext(), text, null, 3000);
    }

    public static void shortToast(CharSequence text, Drawable drawable) {
        toast(getContext(), text, drawable, 3000);
    }

    public static void longToast(int resId) {
        toast(getContext(), getContext().getString(resId), null, Toast.LENGTH_LONG);
    }

    public static void longToast(CharSequence text) {
        toast(getContext(), text, null, Toast.LENGTH_LONG);
    }

    public static void longToast(CharSequence text, Drawable drawable) {
        toast(getContext(), text, drawable, Toast.LENGTH_LONG);
    }

    /**
     * Null or empty text returns before anything is created, so no blank toast is shown. A null
     * drawable selects the text-only layout; otherwise the icon-plus-text layout is used.
     */
    public static void toast(Context context, CharSequence text, Drawable drawable, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast t = new Toast(context);
        t.setDuration(duration);
        Drawable toastBgDrawable = ContextCompat.getDrawable(context,R.drawable.msg_toast_bg);
        t.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout outLayout = new LinearLayout(context);
        outLayout.setOrientation(LinearLayout.VERTICAL);
        // The inner layout carries the background drawable, so the horizontal margins it gets
        // inside outLayout sit outside the visible panel.
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundDrawable(toastBgDrawable);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (null == drawable) {
            // In the text-only layout the text has 24dp horizontal and 12dp vertical margins,
            // converted to pixels by ScreenUtil.dip2px.
            int textMarginVertical = ScreenUtil.dip2px(12);
            int textMarginHorizontal = ScreenUtil.dip2px(24);
            TextView textV = new TextView(context);
            textV.setTextColor(Color.WHITE);
            textV.setTextSize(17);
            textV.setText(text);
            textV.setSingleLine(false);
            // This padding is in raw pixels, not dp, unlike the margins.
            textV.setPadding(2, 2, 2, 2);
            textV.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams textVParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textVParams.gravity = Gravity.CENTER;
            textVParams.setMargins(textMarginHorizontal, textMarginVertical, textMarginHorizontal, textMarginVertical);
            layout.addView(textV, textVParams);
        } else {
            int iconMarginTop = ScreenUtil.dip2px(18);
            int iconMarginBottom = ScreenUtil.dip2px(12);
            int textMarginHorizontal = ScreenUtil.dip2px(24);
            // The icon sits in a fixed 28dp square box whatever the drawable's own size, with 18dp
            // above it and 12dp below it.
            int iconWidth = ScreenUtil.dip2px(28);
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(drawable);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
            iconParams.gravity = Gravity.CENTER;
            iconParams.setMargins(textMarginHorizontal, iconMarginTop, textMarginHorizontal, iconMarginBottom);
            layout.addView(icon, iconParams);
            TextView textV = new TextView(context);
            textV.setTextColor(Color.WHITE);
            textV.setText(text);
            textV.setTextSize(17);
            textV.setSingleLine(false);
            textV.setPadding(2, 2, 2, 2);
            textV.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams textVParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textVParams.gravity = Gravity.CENTER;
            // The text's bottom margin reuses iconMarginTop, so the panel has 18dp both above the
            // icon and below the text.
            textVParams.setMargins(textMarginHorizontal, 0, textMarginHorizontal, iconMarginTop);
            layout.addView(textV, textVParams);
        }
        int layoutHorizontalMargin = ScreenUtil.dip2px(22);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(layoutHorizontalMargin, 0, layoutHorizontalMargin, 0);
        outLayout.addView(layout, layoutParams);
        // The outer layout becomes the toast view, shown at the screen centre because of the
        // gravity set earlier.
        t.setView(outLayout);
        t.show();
    }

}
