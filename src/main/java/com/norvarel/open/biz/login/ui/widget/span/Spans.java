/*
 * Builds styled text in a single Spans instance: the fluent Builder appends segments and attaches
 * spans to the latest one.
 */
package com.norvarel.open.biz.login.ui.widget.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 富文本：Spans.builder().text(..).size(..).color(..).click(..).build()
 */
public class Spans extends SpannableStringBuilder {

    public static Builder builder() {
        return new Builder();
    }

    /**
     * text() 开始一段，size()/color()/click() 作用于最近一段
     */
    public static class Builder {
        private final Spans spans = new Spans();
        /**
         * Offset where the most recent text() segment begins; it stays 0 until the first text()
         * call, so a span added before any text covers nothing.
         */
        private int start;

        public Builder text(CharSequence text) {
            start = spans.length();
            // Null text appends nothing, so start equals the length and any later span on this
            // segment covers zero characters.
            spans.append(text == null ? "" : text);
            return this;
        }

        /**
         * @param size 字号（sp）
         */
        public Builder size(int size) {
            return span(new AbsoluteSizeSpan(size, true));
        }

        public Builder color(int color) {
            return span(new ForegroundColorSpan(color));
        }

        public Builder click(TextView textView, ClickableSpan clickableSpan) {
            // LinkMovementMethod lets the TextView deliver taps to clickable spans, so textView
            // must be the view that will show this text.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            return span(clickableSpan);
        }

        private Builder span(Object what) {
            // Covers from start to the current end. Example: text("ab").text("cd").color(c) sets
            // start to 2 and colours only cd. The exclusive flags keep text inserted at either
            // edge outside the span.
            spans.setSpan(what, start, spans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Spans build() {
            // Returns the builder's own instance, so later builder calls still change it.
            return spans;
        }
    }
}
