package com.norvarel.open.biz.login.ui.widget.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 富文本拼接：text() 开始一段，size()/color()/click() 作用于最近一段
 */
public class Spans {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public static Spans builder() {
        return new Spans();
    }

    public Spans text(CharSequence text) {
        start = builder.length();
        builder.append(text == null ? "" : text);
        return this;
    }

    /**
     * @param size 字号（sp）
     */
    public Spans size(int size) {
        return span(new AbsoluteSizeSpan(size, true));
    }

    public Spans color(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public Spans click(TextView textView, ClickableSpan clickableSpan) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return span(clickableSpan);
    }

    private Spans span(Object what) {
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
