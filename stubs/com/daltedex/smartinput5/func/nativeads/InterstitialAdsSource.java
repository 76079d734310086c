package com.daltedex.smartinput5.func.nativeads;

/** Stand-in (ads are not served here): the interstitial ad placements of the store, each its own ad space. */
public enum InterstitialAdsSource implements AdSource {
    gmn_st_ol_th_abt_b;

    @Override
    public String getAdSpace() {
        return name();
    }

    /** The placement of that name, or null. */
    public static AdSource findSource(String name) {
        for (InterstitialAdsSource source : values()) {
            if (source.name().equals(name)) {
                return source;
            }
        }
        return null;
    }
}
