package com.eldedor.android.mediation.core;

/** STAND-IN for the mediation core's pooled material. */
public interface Material {
    boolean isExpired();
}
