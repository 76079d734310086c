package com.riffsy.android.sdk.models.responses;

import com.riffsy.android.sdk.models.Gif;

import java.util.List;

/** Stand-in for the GIF search SDK's page of GIFs; next is the position of the next page, null after the last. */
public class GifsResponse {
    private final List<Gif> results;
    private final String next;

    public GifsResponse(List<Gif> results, String next) {
        this.results = results;
        this.next = next;
    }

    public List<Gif> getResults() {
        return results;
    }

    public String getNext() {
        return next;
    }
}
