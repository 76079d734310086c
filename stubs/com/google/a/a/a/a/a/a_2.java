package com.google.a.a.a.a.a;

/**
 * Stand-in for the build tool's runtime helper that prints a throwable's stack trace
 * (not served by Maven Central).
 */
public final class a_2 {
    public static void b(Throwable t) {
        t.printStackTrace();
    }
}
