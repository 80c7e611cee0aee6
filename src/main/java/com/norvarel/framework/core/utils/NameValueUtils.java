/*
 * Fluent builder for an ordered list of name/value string pairs; duplicates are kept and ints are
 * stored as decimal text, e.g. append("page", 2) adds ("page", "2").
 */
package com.norvarel.framework.core.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按添加顺序构建请求参数列表（签名依赖这个顺序）
 */
public class NameValueUtils {
    private final List<NameValuePair> mPairs = new ArrayList<>();

    private NameValueUtils() {
    }

    public static NameValueUtils init() {
        return new NameValueUtils();
    }

    public NameValueUtils append(String name, String value) {
        mPairs.add(new NameValuePair(name, value));
        return this;
    }

    public NameValueUtils append(String name, int value) {
        return append(name, String.valueOf(value));
    }

    public List<NameValuePair> build() {
        // Returns the builder's own list, so appends made after build() show up in the list
        // already returned.
        return mPairs;
    }

    public static class NameValuePair {
        private final String name;
        private final String value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
