package com.daltedex.smartinput5.func.iab;

/** Stand-in for an item's price details from the billing service (see IabManager). */
public class SkuDetails {
    private final String mJson;

    public SkuDetails(String json) {
        mJson = json;
    }

    public String getJson() {
        return mJson;
    }
}
