/*
 * Wraps a value that may be null so it can be passed through Rx, which does not allow null items;
 * get() returns the value as it is.
 */
package com.norvarel.cydarex.lib.datasource.api;

import android.support.annotation.Nullable;

/**
 * Rx 不能发射 null，查询结果（可能为空）包一层再发射
 */
public class Optional<T> {

    private final T value;

    public Optional(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public T get() {
        return value;
    }
}
