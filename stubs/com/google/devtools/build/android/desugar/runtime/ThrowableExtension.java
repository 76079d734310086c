package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the desugar runtime's stack-trace helper (not served by Maven Central).
 */
public final class ThrowableExtension {
    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
