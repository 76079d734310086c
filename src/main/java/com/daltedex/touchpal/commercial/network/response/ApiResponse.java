package com.daltedex.touchpal.commercial.network.response;

/**
 * Envelope of the commercial servers' replies: code 0 means success, and data then holds the
 * reply.
 */
public class ApiResponse<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
