package app.banner.sdk;

import android.content.Context;

/**
 * Stand-in for the IM banner SDK's entry point (InMobi's banner SDK; no ad service here):
 * nothing to set up for the stand-in IMBannerView.
 */
public final class IMBannerSdk {

    private IMBannerSdk() {
    }

    public static void initialize(Context context, String appId) {
    }
}
