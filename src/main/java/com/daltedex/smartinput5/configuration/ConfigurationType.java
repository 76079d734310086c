package com.daltedex.smartinput5.configuration;

/** The values a build's channel configuration can set; each caller passes its own default. */
public enum ConfigurationType {
    CHANNEL_LOGO_SHOW_TIME,
    CHANNEL_LOGO_SCREEN_SHOW,
    CHANNEL_LOGO_PIC_SHOW,
    CHANNEL_LOGO_TEXT_SHOW,
    ENABLE_SHOW_LOGIN_PAGE,
    HAS_MAIN_ENTRANCE,
}
