package app.banner.view;

/**
 * Stand-in for the IM banner SDK's error code (InMobi's banner SDK; no ad service here). The
 * stand-in banner only reports NO_FILL.
 */
public enum IMBannerError {
    NO_FILL
}
