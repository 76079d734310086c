package com.daltedex.touchpal.commercial.usage;

/**
 * Callback of the commercial BI tasks built with a Gson; they are answered like the others.
 */
public class GsonCommercialUsageCallback extends DefaultCommercialUsageCallback {
}
