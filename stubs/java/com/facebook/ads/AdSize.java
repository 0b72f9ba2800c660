package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's banner AdSize (no ad service here): full width, 50 or
 * 90 dp high.
 */
public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
