/*
 * Each constant's name() is the preference key that ConfigurationManager reads, so renaming a
 * constant loses its stored value. ConfigurationManager makes no use of the constants' order.
 */
package com.daltedex.smartinput5.configuration;

/**
 * The configuration's values. The *_SERVER values are the hosts (host or host:port) of the
 * product's servers; none is built in.
 */
public enum ConfigurationType {
    SERVER_REGION,
    SERVER_SUPPORT_HTTPS,
    FIRST_VERSION_UPDATE_INTERVAL,
    MNC_NETWORK,
    MNC_SIM,
    ISO_COUNTRY_CODE,
    CDN_HOST,
    DALTEDEX_SERVER,
    IME_SERVER,
    USAGE_SERVER,
    CLOUD_INPUT_SERVER,
    IME_CDN_SERVER,
    STATIC_SERVER,
    GDPR_POLICY_SERVER,
    CAMPAIGN_SERVER,
    ENABLE_GIF_SEARCH,
    CHANNEL_LOGO_SHOW_TIME,
    CHANNEL_LOGO_SCREEN_SHOW,
    CHANNEL_LOGO_PIC_SHOW,
    CHANNEL_LOGO_TEXT_SHOW,
    ENABLE_SHOW_LOGIN_PAGE,
    HAS_MAIN_ENTRANCE,
    /** In-app billing through the platform's store may be used. */
    GOOGLE_IAB,
}
