/*
 * Generic wrapper whose payload type is chosen by the caller. The reply kind and the data are
 * final, but query stays public and writable.
 */
package com.daltedex.touchpal.commercial.network.response;

/**
 * What a presenter hands its view: the data of one reply, whether it came normally or after an
 * error, and the query it answers.
 */
public class SuggestionResponse<T> {
    public enum ResponseType {
        NORMAL,
        SERVER_ERROR,
        OTHER_ERROR
    }

    private final ResponseType responseType;
    private final T data;
    /**
     * Public and not final, so it can be set after construction; it is null when the two-argument
     * constructor is used.
     */
    public String query;

    public SuggestionResponse(ResponseType responseType, T data) {
        // Delegates with a null query.
        this(responseType, data, null);
    }

    public SuggestionResponse(ResponseType responseType, T data, String query) {
        this.responseType = responseType;
        this.data = data;
        this.query = query;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public T getData() {
        return data;
    }
}
