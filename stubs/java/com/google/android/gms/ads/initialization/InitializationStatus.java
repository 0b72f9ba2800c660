package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus (no ad service here): the callers only pass
 * it on.
 */
public interface InitializationStatus {
}
