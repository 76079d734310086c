package com.daltedex.smartinput5.func.nativeads;

/** Stand-in (ads are not served here): the banner ad placements of the store, each its own ad space. */
public enum BannerAdSource implements AdSource {
    gmn_st_ol_dt_bn;

    @Override
    public String getAdSpace() {
        return name();
    }

    /** The placement of that name, or null. */
    public static AdSource findSource(String name) {
        for (BannerAdSource source : values()) {
            if (source.name().equals(name)) {
                return source;
            }
        }
        return null;
    }
}
