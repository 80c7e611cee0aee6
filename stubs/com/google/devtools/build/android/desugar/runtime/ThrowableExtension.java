/*
 * STAND-IN for the desugar runtime's ThrowableExtension (com.google.devtools.build.android.desugar.runtime),
 * which is not served: only printStackTrace, the one member the tree calls.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
