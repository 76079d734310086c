package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/** STAND-IN for the AdMob SDK's native ad options; the placeholder ads have no images. */
public final class NativeAdOptions {
    public static final int ORIENTATION_PORTRAIT = 1;

    private NativeAdOptions() {
    }

    public static final class Builder {
        /**
         * All three setters ignore their arguments here, while AdMob's builder records them for
         * the load.
         */
        public Builder setRequestMultipleImages(boolean multiple) {
            return this;
        }

        public Builder setImageOrientation(int orientation) {
            return this;
        }

        public Builder setVideoOptions(VideoOptions options) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
