package com.snipermob.sdk.mobileads.model;

/** STAND-IN for the sniper SDK's native ad: a local placeholder. */
public class NativeAd {
}
