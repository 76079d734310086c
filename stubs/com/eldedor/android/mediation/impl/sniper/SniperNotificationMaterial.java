package com.eldedor.android.mediation.impl.sniper;

import com.snipermob.sdk.mobileads.loader.impl.NotificationAdLoaderImpl;

/** STAND-IN for the mediation core's sniper notification material (see SniperMaterial). */
class SniperNotificationMaterial extends SniperMaterial {
    SniperNotificationMaterial(NotificationAdLoaderImpl loader) {
        super(loader);
    }
}
