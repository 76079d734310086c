package com.google.ads.consent;

/** STAND-IN for the consent SDK's answer to a consent request. */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus status);

    void onFailedToUpdateConsentInfo(String reason);
}
