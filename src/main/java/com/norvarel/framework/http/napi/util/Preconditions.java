/*
 * Null checks that return their argument, so they can wrap an expression inline; a null throws
 * NullPointerException, carrying the message when one is given.
 */
package com.norvarel.framework.http.napi.util;

public class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
