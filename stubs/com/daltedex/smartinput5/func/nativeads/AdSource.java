package com.daltedex.smartinput5.func.nativeads;

/** Stand-in (ads are not served here): an ad placement and its ad space. */
public interface AdSource {
    String getAdSpace();
}
