/*
 * Wraps android.os.Trace; each beginSection needs a later endSection on the same thread, because
 * sections nest per thread.
 */
package com.daltedex.smartinput.utilities;

import android.os.Trace;

/** Marks sections of work for the system trace. */
public class TraceHelper {
    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
