package com.eldedor.android.mediation.sdk;

/**
 * STAND-IN for the mediation SDK's handle. No consent has been asked of the user, so personalized
 * materials are not allowed (0; 1 would allow them).
 */
public class Mediation {
    public MediationManager getMediationManager() {
        return MediationManager.getInstance();
    }

    public int allowPersonalizedMaterial() {
        return 0;
    }
}
