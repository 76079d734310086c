package com.eldedor.android.mediation.api;

/** STAND-IN for the mediation core's kind of loader (see impl.LoadImpl). */
public interface IMaterialLoaderType {
    String getName();
}
