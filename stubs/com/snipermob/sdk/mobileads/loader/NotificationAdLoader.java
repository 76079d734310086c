package com.snipermob.sdk.mobileads.loader;

import com.snipermob.sdk.mobileads.exception.AdError;

/** STAND-IN for the sniper SDK's notification ad loader's events. */
public interface NotificationAdLoader {
    interface NotificationListener {
        void onLoadSuccess();

        void onLoadError(AdError error);

        void onNotificationExposure();

        void onNotificationClicked();
    }
}
