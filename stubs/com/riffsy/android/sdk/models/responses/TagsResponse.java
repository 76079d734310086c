package com.riffsy.android.sdk.models.responses;

import com.riffsy.android.sdk.models.Tag;

import java.util.List;

/** Stand-in for the GIF search SDK's list of tags. */
public class TagsResponse {
    private final List<Tag> tags;

    public TagsResponse(List<Tag> tags) {
        this.tags = tags;
    }

    public List<Tag> getTags() {
        return tags;
    }
}
