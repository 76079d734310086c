package com.google.ads.consent;

/** STAND-IN for the consent SDK's status. */
public enum ConsentStatus {
    /**
     * Only UNKNOWN exists here, while the real enum also has PERSONALIZED and NON_PERSONALIZED.
     */
    UNKNOWN
}
