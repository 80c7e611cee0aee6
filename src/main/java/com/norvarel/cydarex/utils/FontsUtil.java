/*
 * Loads the number typeface from assets once, in a lazily built singleton, and hands out spans
 * that apply it to ranges of text. Each span sets the typeface on the paint both when text is
 * measured and when it is drawn, so measured widths match the drawn glyphs.
 */
package com.norvarel.cydarex.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 数字字体（assets/fonts/qtt_num_typeface.ttf）
 */
public class FontsUtil {

    private static final String NUM_TYPEFACE = "fonts/qtt_num_typeface.ttf";
    private static volatile FontsUtil instance;
    private final Typeface numTypeface;

    private FontsUtil(Context context) {
        // Created once, on the first getInstance call; every span handed out shares this typeface.
        numTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), NUM_TYPEFACE);
    }

    public static FontsUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (FontsUtil.class) {
                if (instance == null) {
                    instance = new FontsUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 每次返回新的 span：同一个 span 对象在一段文字里只能设置一次
     */
    public CharTypefaceSpan getCharTypefaceSpan() {
        return new CharTypefaceSpan(numTypeface);
    }

    public static class CharTypefaceSpan extends MetricAffectingSpan {

        private final Typeface typeface;

        CharTypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            apply(tp);
        }

        @Override
        public void updateMeasureState(TextPaint p) {
            apply(p);
        }

        private void apply(Paint paint) {
            paint.setTypeface(typeface);
        }
    }
}
