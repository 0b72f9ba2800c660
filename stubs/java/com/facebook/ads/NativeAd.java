package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Stand-in for Facebook Audience Network's NativeAd (no ad service here): it never loads, so it
 * holds no texts (the getters give null) and there is nothing to register; after loadAd the
 * listener hears onError(this, AdError.NO_FILL) on the main thread.
 * Test hooks: getPlacementId() and getRequestCount() (how many times loadAd was called).
 */
public class NativeAd extends NativeAdBase {

    private final String placementId;
    private NativeAdListener adListener;
    private int requestCount;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        requestCount++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getRequestCount() {
        return requestCount;
    }
}
