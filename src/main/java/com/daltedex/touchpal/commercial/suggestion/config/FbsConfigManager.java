/*
 * Lazily created singleton that reads the magnifier part of whatever config KssConfigManager holds
 * at each call. It caches nothing, so a change of mark shows at once. The Holder class defers
 * creation to the first getInstance call, and class initialization runs only once.
 */
package com.daltedex.touchpal.commercial.suggestion.config;

import com.daltedex.touchpal.commercial.network.response.CommercialConfigResponse;

/**
 * Config of the full search panel, taken from the magnifier part of the commercial config; empty
 * while no config is loaded.
 */
public class FbsConfigManager {

    private FbsConfigManager() {
    }

    private static final class Holder {
        private static final FbsConfigManager INSTANCE = new FbsConfigManager();
    }

    public static FbsConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    public String getRef() {
        // The config is read once into a local, so a concurrent swap can't fall between the null
        // check and the use.
        CommercialConfigResponse config = KssConfigManager.getInstance().getConfig();
        return config == null ? "" : config.magnifier().url_template();
    }

    public String getProvider() {
        CommercialConfigResponse config = KssConfigManager.getInstance().getConfig();
        return config == null ? "" : config.magnifier().search_provider();
    }
}
