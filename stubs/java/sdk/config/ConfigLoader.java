/*
 * Stand-in for the ad SDK's config loader that tracker.config.AdTracker calls. It fetches nothing remote:
 * it reports the configs the app holds under the name (a JSON object in the "sdk.config" preferences,
 * empty when there is none), both as its result and to the callback.
 */
package sdk.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfigLoader {
    public interface ConfigCallback {
        boolean onLoaded(Map<String, Object> configs);
    }

    private final Map<String, Object> configs;

    private ConfigLoader(Map<String, Object> configs) {
        this.configs = configs;
    }

    public Map<String, Object> getConfigs() {
        return this.configs;
    }

    /** The params would go to the config server; there is none here. */
    public static ConfigLoader fetch(String name, Context context, Map<String, String> params, ConfigCallback callback) throws JSONException {
        String json = context.getSharedPreferences("sdk.config", Context.MODE_PRIVATE).getString(name, "{}");
        ConfigLoader loader = new ConfigLoader(toMap(new JSONObject(json)));
        callback.onLoaded(loader.configs);
        return loader;
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }
}
