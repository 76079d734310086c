/*
 * Generic reply wrapper for the commercial services, carrying a status code, a server stamp and a
 * typed payload.
 */
package com.daltedex.touchpal.commercial.network.response;

import java.io.Serializable;

/**
 * Envelope of the commercial servers' replies: code 0 means success, and data then holds the
 * reply. The server stamp tells when the server answered. Serializable, so a reply can be cached.
 */
public class ApiResponse<T> implements Serializable {
    private int code;
    private String serverStamp;
    /**
     * Nothing in this class sets the fields, and T must itself be serializable for a cached reply
     * to serialize.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getServerStamp() {
        return serverStamp;
    }

    public T getData() {
        return data;
    }
}
