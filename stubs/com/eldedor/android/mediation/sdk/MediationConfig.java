package com.eldedor.android.mediation.sdk;

/** STAND-IN for the mediation server's config of a placement: its pool mode. */
public class MediationConfig {
    public int mode;
}
