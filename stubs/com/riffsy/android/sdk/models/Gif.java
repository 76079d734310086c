package com.riffsy.android.sdk.models;

/** Stand-in for the GIF search SDK's GIF: its id, title and the address of its picture. */
public class Gif {
    private final String id;
    private final String title;
    private final String url;

    public Gif(String id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
