package com.riffsy.android.sdk.models;

/** Stand-in for the GIF search SDK's tag: a reaction shown with one of its GIFs; its title is the term it searches. */
public class Tag extends Gif {
    public Tag(String term, Gif preview) {
        super(preview.getId(), term, preview.getUrl());
    }

    public String getSearchTerm() {
        return getTitle();
    }
}
