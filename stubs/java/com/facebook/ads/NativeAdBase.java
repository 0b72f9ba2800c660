package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's NativeAdBase (no ad service here): the base of
 * NativeAd, with its media cache choice.
 */
public abstract class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        ALL
    }
}
