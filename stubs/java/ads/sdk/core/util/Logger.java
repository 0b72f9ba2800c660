/*
 * Stand-in for the ad SDK's logger, the one Logger that the identity, base62, tracker.config, d.b.b.metrics
 * and ui.browser packages call (they imported it as sdk.util.Logger, sdk.ads.commons.util.Logger,
 * ads.sdk.core.util.Logger and ads.sdk.commons.logging.Logger). Writes to android.util.Log.
 */
package ads.sdk.core.util;

import android.util.Log;

public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
