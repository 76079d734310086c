/*
 * Each constant pairs a numeric region code with a display label. Every address getter reads its
 * value from ConfigurationManager by ConfigurationType, with "" as the default. The lookup uses
 * only the type, so all constants return the same configured address for a given type.
 */
package com.daltedex.smartinput5.net;

import android.content.Context;

import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.configuration.ConfigurationType;

/**
 * The server regions (1 US, 2 CN, 3 EU, 4 AP, 0 undetermined) and their servers' addresses. No
 * address is built in: each comes from the configuration (ConfigurationType.*_SERVER), "" while
 * none is installed.
 */
public enum ServerRegion {
    UNKNOWN(0, "UNKNOWN"),
    US(1, "US"),
    CN(2, "CN"),
    EU(3, "EU"),
    AP(4, "AP");

    /**
     * Stored explicitly, so the codes do not depend on the order the constants are declared in.
     */
    private final int mRegion;
    private final String mDisplayName;

    ServerRegion(int region, String displayName) {
        mRegion = region;
        mDisplayName = displayName;
    }

    public int getRegion() {
        return mRegion;
    }

    /**
     * Returns the fixed label given at declaration, the same in every locale.
     */
    public String getDisplayName(Context context) {
        return mDisplayName;
    }

    private static String getAddress(Context context, ConfigurationType type) {
        // The "" default means an entry that isn't there gives an empty address, never null.
        return ConfigurationManager.getInstance(context).getValue(type, "");
    }

    public String getImeServerAddress(Context context) {
        return getAddress(context, ConfigurationType.IME_SERVER);
    }

    public String getDaltedexServerAddress(Context context) {
        return getAddress(context, ConfigurationType.DALTEDEX_SERVER);
    }

    public String getUsageServerAddress(Context context) {
        return getAddress(context, ConfigurationType.USAGE_SERVER);
    }

    /** A template: the cloud-input host, then "/%s" for the request path. */
    public String getCloudInputServerAddress(Context context) {
        // The suffix is added even when no host is configured, which gives just "/%s".
        // String.format with the path "q" then gives "host/q".
        return getAddress(context, ConfigurationType.CLOUD_INPUT_SERVER) + "/%s";
    }

    public String getImeDefaultCdnServerAddress(Context context) {
        return getAddress(context, ConfigurationType.IME_CDN_SERVER);
    }

    public String getServerStaticAddress(Context context) {
        return getAddress(context, ConfigurationType.STATIC_SERVER);
    }

    public String getGDPRPolicyAddress(Context context) {
        return getAddress(context, ConfigurationType.GDPR_POLICY_SERVER);
    }

    public String getCampaignAddress(Context context) {
        return getAddress(context, ConfigurationType.CAMPAIGN_SERVER);
    }
}
