package com.eldedor.android.mediation;

/** STAND-IN for the mediation SDK's hidden-string decoder: decode returns its argument unchanged. */
public final class MediationStrings {
    private MediationStrings() {
    }

    public static String decode(String text) {
        return text;
    }
}
