/*
 * Stand-in for the banner ad SDK's entry class, of which tracker.config.AdTracker asks the application context.
 */
package sdk;

import android.content.Context;

import ads.sdk.core.util.MapUtils;

public class BannerSdk {
    public static Context getAppContext() {
        return MapUtils.getContext();
    }
}
