package com.google.ads.consent;

import android.content.Context;

/**
 * STAND-IN for the consent SDK. Its server can't be had, so a consent request fails, and the
 * user's location stays unknown.
 */
public final class ConsentInformation {
    private static ConsentInformation sInstance;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConsentInformation();
        }
        return sInstance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // This fails at once on the calling thread, while the real SDK asks its server and answers
        // later.
        listener.onFailedToUpdateConsentInfo("no consent server");
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
