package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' VideoController (no ad service here): the stand-in ads hold no
 * video.
 */
public final class VideoController {

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
