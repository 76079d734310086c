package com.daltedex.touchpal.commercial.usage;

/**
 * Callback of the commercial BI tasks: like usage, sent once and a failure only logged.
 */
public class DefaultCommercialUsageCallback extends DefaultUsageCallback {
}
