/*
 * Keeps process-wide static tracker settings and a fallback EventBatcher, rebuilding the settings
 * from loaded config maps. getSettings runs fetchConfigs when both contexts exist; that runs init
 * once to store the application context and apply configs, then fetches again. The current batch
 * info is then pushed into the fallback batcher.
 */
package tracker.config;

import android.content.Context;

import identity.IdentityManager;
import sdk.BannerSdk;
import sdk.config.ConfigLoader;
import d.b.b.metrics.EventBatcher;
import ads.sdk.core.util.Logger;
import ads.sdk.core.util.MapUtils;

import java.util.Map;

public class AdTracker {
  private static Context appContext = null;
  private static Map<String, String> configMap;
  private static TrackerSettings settings = new TrackerSettings();
  private static EventBatcher fallback = new EventBatcher(2, "");
  private static ConfigLoader.ConfigCallback configCallback = new ConfigLoader.ConfigCallback() {
    @Override
    public boolean onLoaded(Map<String, Object> map) {
      return applyConfigs(map);
    }
  };

  public static TrackerSettings getSettings() {
    if (MapUtils.getContext() != null && BannerSdk.getAppContext() != null) {
      fetchConfigs(MapUtils.getContext());
    }

    fallback.setConfig(settings.getBatchInfo());
    return settings;
  }

  private static void init(Context context) {
    if (context != null && appContext == null) {
      appContext = context.getApplicationContext();
      configMap = IdentityManager.getInstance().buildEncodedParams(getSettings().getParams());

      try {
        applyConfigs(ConfigLoader.fetch("", context, configMap, configCallback).getConfigs());
      } catch (Exception e) {
        Logger.log("[InMobi]-[AdTracker]-4.5.6", "Exception while retreiving configs.");
      }

    } else if (appContext == null && context == null) {
      // throws when neither a context nor a stored one is available
      appContext.getApplicationContext();
    }
  }

  public static EventBatcher getFallback() {
    return fallback;
  }

  private static void fetchConfigs(Context context) {
    init(context);

    try {
      // Exceptions are swallowed, so getSettings still returns whatever settings are current.
      ConfigLoader.fetch("", context, configMap, configCallback);
    } catch (Exception e) {
    }

  }

  private static boolean applyConfigs(Map<String, Object> configs) {
    // Encoded params come from the settings in place before this load, not the merged ones.
    configMap = loadConfigMap(appContext);
    // Merges the "AND" section with "common" into one map before it is loaded.
    Map<String, Object> merged = MapUtils.merge((Map) configs.get("AND"), (Map) configs.get("common"), true);

    try {
      TrackerSettings newSettings = new TrackerSettings();
      newSettings.load(merged);
      // The new settings replace the old ones only after a successful load; if loading throws, the
      // previous settings stay and the method returns false.
      settings = newSettings;
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static Map<String, String> loadConfigMap(Context context) {
    return IdentityManager.getInstance().buildEncodedParams(settings.getParams());
  }
}
