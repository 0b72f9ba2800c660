package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdListener (no ad service here). The stand-in ads only
 * ever call onError(ad, AdError.NO_FILL).
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
