package app.banner.view;

import java.util.Map;

/**
 * Stand-in for the IM banner SDK's banner listener (InMobi's banner SDK; no ad service here).
 * The callers name its callbacks in several ways; it declares each name they implement, with an
 * empty default, so each caller overrides its own. The stand-in IMBannerView only ever reports a
 * failure, through each failure name.
 */
public interface IMBannerListener {

    // The banner loaded.
    default void onBannerLoaded(IMBannerView banner) {
    }

    default void onBannerReady(IMBannerView banner) {
    }

    default void onAdLoaded(IMBannerView banner) {
    }

    // The banner failed to load.
    default void onBannerFailed(IMBannerView banner, IMBannerError error) {
    }

    default void onBannerError(IMBannerView banner, IMBannerError error) {
    }

    default void onAdFailed(IMBannerView banner, IMBannerError error) {
    }

    // The user acted on the banner (its parameters).
    default void onBannerDataReceived(IMBannerView banner, Map<String, String> params) {
    }

    default void onBannerClicked(IMBannerView banner, Map<String, String> params) {
    }

    default void onBannerClick(IMBannerView banner, Map<String, String> params) {
    }

    default void onBannerEvent(IMBannerView banner, Map<String, String> params) {
    }

    default void onBannerInteraction(IMBannerView banner, Map<String, String> params) {
    }

    default void onAdImpression(IMBannerView banner, Map<String, String> params) {
    }

    // The banner's full screen opened, closed, or the user left the app.
    default void onBannerPaused(IMBannerView banner) {
    }

    default void onBannerResumed(IMBannerView banner) {
    }

    default void onBannerLeftApp(IMBannerView banner) {
    }

    default void onLeftApplication(IMBannerView banner) {
    }

    default void onBannerOpened(IMBannerView banner) {
    }

    default void onBannerShown(IMBannerView banner) {
    }

    default void onBannerExpanded(IMBannerView banner) {
    }

    default void onBannerExpand(IMBannerView banner) {
    }

    default void onAdExpanded(IMBannerView banner) {
    }

    default void onBannerClosed(IMBannerView banner) {
    }

    default void onBannerClose(IMBannerView banner) {
    }

    default void onBannerDismissed(IMBannerView banner) {
    }

    default void onBannerHidden(IMBannerView banner) {
    }

    default void onBannerReturn(IMBannerView banner) {
    }

    default void onAdClosed(IMBannerView banner) {
    }

    default void onAdCollapsed(IMBannerView banner) {
    }
}
