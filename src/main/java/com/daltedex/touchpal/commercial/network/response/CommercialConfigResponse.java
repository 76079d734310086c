/*
 * Read-only view of the commercial config, read by the managers below. KssConfigManager reads
 * suggest() for the allowed packages, the card mode, the link template and the provider.
 * FrequencyLimiter reads interval(), and FbsConfigManager reads magnifier().
 */
package com.daltedex.touchpal.commercial.network.response;

import com.google.common.base.Optional;

import java.util.List;

/**
 * The commercial config the server sends for an experiment mark. The Immutable* classes and
 * GsonAdaptersCommercialConfigResponse beside it implement and read it; register that factory on
 * the Gson that parses it.
 */
public interface CommercialConfigResponse {
    String aite();

    /**
     * Absent means no minimum gap between shows, since FrequencyLimiter reads it with or(0L).
     */
    Optional<Long> interval();

    Suggest suggest();

    Intercept intercept();

    Magnifier magnifier();

    /**
     * The suggestion bar: its layout (card mode), where it applies and which provider serves it.
     */
    interface Suggest {
        int layout();

        String word_cloud_url_template();

        int brand_direct();

        int brand_position();

        String url_template();

        String search_provider();

        List<String> package_name_list();

        List<String> action_type();

        List<Integer> input_type_list();

        /**
         * When present, KssConfigManager.resolveMode reports it in place of layout().
         */
        Optional<Integer> sug_conf();
    }

    interface Intercept {
        String url_template();

        String search_provider();

        Optional<String> go_conf();

        List<String> package_name_list();

        List<String> action_type();

        List<Integer> input_type_list();
    }

    /**
     * FbsConfigManager reads its url_template and search_provider for the full search panel.
     */
    interface Magnifier {
        String url_template();

        String search_provider();

        List<String> package_name_list();
    }
}
