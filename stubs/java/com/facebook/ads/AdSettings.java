package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdSettings (no ad service here): there are no test
 * devices to mark.
 */
public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
