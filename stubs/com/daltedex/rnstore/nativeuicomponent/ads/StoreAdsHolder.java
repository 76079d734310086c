package com.daltedex.rnstore.nativeuicomponent.ads;

/** Stand-in (ads are not served here): the store's loaded ads, of which there are none to release. */
public class StoreAdsHolder {
    public static void release() {
    }
}
