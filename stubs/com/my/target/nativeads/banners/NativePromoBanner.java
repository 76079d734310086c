package com.my.target.nativeads.banners;

/** STAND-IN for the myTarget SDK's banner: a local placeholder with a title and no images. */
public class NativePromoBanner {
    public static class Image {
        public String getUrl() {
            return null;
        }
    }

    private final String mTitle;

    public NativePromoBanner(String title) {
        mTitle = title;
    }

    /**
     * The icon and the image are always null here, while myTarget's banners carry them.
     */
    public Image getIcon() {
        return null;
    }

    public Image getImage() {
        return null;
    }

    public float getRating() {
        return 0;
    }

    public String getCtaText() {
        return "Open";
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return "";
    }
}
