package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' VideoOptions (no ad service here): plain options.
 */
public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
