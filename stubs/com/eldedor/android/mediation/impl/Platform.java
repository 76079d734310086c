package com.eldedor.android.mediation.impl;

/** STAND-IN for the mediation core's ad networks that take a consent. */
public enum Platform {
    admob
}
