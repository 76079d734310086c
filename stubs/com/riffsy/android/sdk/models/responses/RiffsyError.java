package com.riffsy.android.sdk.models.responses;

/** Stand-in for the GIF search SDK's error: why a request was refused. */
public class RiffsyError {
    final String message;

    public RiffsyError(String message) {
        this.message = message;
    }
}
