/*
 * Turns a ColorTheme's strings into int colors and solid GradientDrawable backgrounds once, in the
 * constructor. Each string first passes through isColorEnable, and only strings that parse are
 * assigned. A missing or invalid color leaves its int field at 0, which is fully transparent, and
 * its drawable field null, so getDarkBg and getMainColorBg can return null. The getters only
 * return these stored values and never re-read the ColorTheme.
 */
package com.norvarel.framework.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

public class FrameWorkUiTheme {
    private int brandTextColor;
    private int mainTextColorLight;
    private int mainTextColorDark;
    private int minorTextColorLight;
    private int minorTextColorDark;
    private int mainDividerColorDark;
    private int minorDividerColorDark;
    private int mainDividerColorLight;
    private GradientDrawable darkBg;
    private GradientDrawable mainColorBg;

    public FrameWorkUiTheme(Context context, ColorTheme colorTheme) {
        init(context,colorTheme);
    }

    /**
     * Mapping: T1 brand text, T2/T3 main text light/dark, T4/T5 minor text light/dark, L1 main
     * divider dark, L2 minor divider dark, L3 main divider light, B1 main background, B2 dark
     * background. A null colorTheme throws on the first field read.
     */
    private void init(Context context, ColorTheme colorTheme) {
        if (isColorEnable(colorTheme.T1)) {
            brandTextColor = Color.parseColor(colorTheme.T1);
        }

        if (isColorEnable(colorTheme.T2)) {
            mainTextColorLight = Color.parseColor(colorTheme.T2);
        }

        if (isColorEnable(colorTheme.T3)) {
            mainTextColorDark = Color.parseColor(colorTheme.T3);
        }

        if (isColorEnable(colorTheme.T4)) {
            minorTextColorLight = Color.parseColor(colorTheme.T4);
        }

        if (isColorEnable(colorTheme.T5)) {
            minorTextColorDark = Color.parseColor(colorTheme.T5);
        }

        if (isColorEnable(colorTheme.L1)) {
            mainDividerColorDark = Color.parseColor(colorTheme.L1);
        }

        if (isColorEnable(colorTheme.L2)) {
            minorDividerColorDark = Color.parseColor(colorTheme.L2);
        }

        if (isColorEnable(colorTheme.L3)) {
            mainDividerColorLight = Color.parseColor(colorTheme.L3);
        }

        if (isColorEnable(colorTheme.B1)) {
            // A new drawable with only its fill color set; its getter returns this same instance
            // on every call.
            mainColorBg = new GradientDrawable();
            mainColorBg.setColor(Color.parseColor(colorTheme.B1));
        }

        if (isColorEnable(colorTheme.B2)) {
            darkBg = new GradientDrawable();
            darkBg.setColor(Color.parseColor(colorTheme.B2));
        }
    }

    /**
     * True only for a non-empty string that Color.parseColor accepts: "#FF0000" and "red" pass,
     * while null, "" and "#F00" give false.
     */
    private boolean isColorEnable(String color) {
        boolean isEnable = false;
        if (!TextUtils.isEmpty(color)) {
            try {
                // The result is discarded; init parses the string a second time once this returns
                // true.
                Color.parseColor(color);
                isEnable = true;
            } catch (Exception e) {
            }
        }
        return isEnable;
    }

    public int getBrandTextColor() {
        return brandTextColor;
    }

    public int getMainTextColorLight() {
        return mainTextColorLight;
    }

    public int getMainTextColorDark() {
        return mainTextColorDark;
    }

    public int getMinorTextColorLight() {
        return minorTextColorLight;
    }

    public int getMinorTextColorDark() {
        return minorTextColorDark;
    }

    public int getMainDividerColorDark() {
        return mainDividerColorDark;
    }

    public int getMinorDividerColorDark() {
        return minorDividerColorDark;
    }

    public int getMainDividerColorLight() {
        return mainDividerColorLight;
    }

    public GradientDrawable getDarkBg() {
        return darkBg;
    }

    public GradientDrawable getMainColorBg() {
        return mainColorBg;
    }
}
