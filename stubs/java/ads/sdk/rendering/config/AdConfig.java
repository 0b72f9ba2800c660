/*
 * Stand-in for the ad SDK's rendering settings that ui.browser.BitmapUtils reads: images are kept to the
 * screen's size in pixels and compressed at a JPEG quality of 80.
 */
package ads.sdk.rendering.config;

import android.util.DisplayMetrics;

import ads.sdk.core.util.MapUtils;

public class AdConfig {
    private static AdConfig instance;
    private final int maxWidth;
    private final int maxHeight;
    private final int quality = 80;

    private AdConfig(DisplayMetrics metrics) {
        this.maxWidth = metrics.widthPixels;
        this.maxHeight = metrics.heightPixels;
    }

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig(MapUtils.getContext().getResources().getDisplayMetrics());
        }
        return instance;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public int getMaxHeight() {
        return this.maxHeight;
    }

    public int getQuality() {
        return this.quality;
    }
}
