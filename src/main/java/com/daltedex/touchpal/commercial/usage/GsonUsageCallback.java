package com.daltedex.touchpal.commercial.usage;

/**
 * Callback of the usage tasks built with a Gson; they are answered like the others.
 */
public class GsonUsageCallback extends DefaultUsageCallback {
}
