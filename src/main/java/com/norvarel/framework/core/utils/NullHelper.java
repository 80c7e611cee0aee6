/*
 * Returns its argument unchanged, throwing a message-less NullPointerException when it is null.
 */
package com.norvarel.framework.core.utils;

public class NullHelper {

    public static <T> T requireNonNull(T obj) {
        if (obj == null) throw new NullPointerException();
        return obj;
    }
}
