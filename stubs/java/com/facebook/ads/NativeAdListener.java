package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's NativeAdListener (no ad service here).
 */
public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
