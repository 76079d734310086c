package com.google.android.gms.ads;

/** STAND-IN for the AdMob SDK's video options; the placeholder ads have no video. */
public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        /**
         * The flag is ignored here, while AdMob's builder records it.
         */
        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
