package com.eldedor.android.mediation.api;

/** STAND-IN for the mediation server's config of one function: its version and its JSON rules. */
public interface IFunctionConfig {
    String getVersion();

    String getFunctionConfig();
}
