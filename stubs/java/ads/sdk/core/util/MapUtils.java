/*
 * Stand-in for the ad SDK's map and request helpers, the one MapUtils that the identity, tracker.config,
 * d.b.b.metrics and d.b.b.network packages call (they imported it as sdk.util.MapUtils,
 * sdk.ads.commons.util.MapUtils and ads.sdk.core.util.MapUtils). Only the members they call.
 */
package ads.sdk.core.util;

import android.content.Context;
import android.util.Base64;
import android.webkit.WebSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapUtils {
    /** Version of the key that encode uses; the server picks its key by it. */
    public static final String KEY_VERSION = "1";
    private static final String KEY = "sdk-stand-in-key-1";

    /** The application the SDK runs in (the process's current application). */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUserAgent() {
        return WebSettings.getDefaultUserAgent(getContext());
    }

    /** The value under key as an int; a missing, non-numeric or out-of-bounds value throws. */
    public static int getInt(Map map, String key, int min, long max) {
        Object value = map.get(key);
        if (!(value instanceof Number) || ((Number) value).longValue() < min || ((Number) value).longValue() > max) {
            throw new IllegalArgumentException(key + "=" + value + " is not an int in [" + min + ", " + max + "]");
        }
        return ((Number) value).intValue();
    }

    public static String getString(Map map, String key) {
        Object value = map.get(key);
        if (!(value instanceof String)) {
            throw new IllegalArgumentException(key + "=" + value + " is not a string");
        }
        return (String) value;
    }

    /** Keeps a flag only as a Boolean: any other value under the key is removed. */
    public static void sanitizeFlag(Map map, String key) {
        if (map.containsKey(key) && !(map.get(key) instanceof Boolean)) {
            map.remove(key);
        }
    }

    /** The fallback's entries, then the primary's over them (over equal keys only when overwrite). */
    public static Map<String, Object> merge(Map primary, Map fallback, boolean overwrite) {
        Map<String, Object> merged = new HashMap<String, Object>();
        if (fallback != null) {
            merged.putAll(fallback);
        }
        if (primary != null) {
            for (Object key : primary.keySet()) {
                if (overwrite || !merged.containsKey(key)) {
                    merged.put((String) key, primary.get(key));
                }
            }
        }
        return merged;
    }

    public static Map<String, String> toStringMap(Map<String, ?> map) {
        Map<String, String> strings = new LinkedHashMap<String, String>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            strings.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return strings;
    }

    /** URL-encoded key=value pairs joined by the separator. */
    public static String toQueryString(Map<String, ?> map, String separator) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (query.length() > 0) {
                    query.append(separator);
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /** The UTF-8 bytes of the value XORed with those of the key, repeated, in Base64 without line breaks. */
    public static String encodeWithKey(String value, String key) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= keyBytes[i % keyBytes.length];
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** encodeWithKey with the SDK's own key of version KEY_VERSION. */
    public static String encode(String value) {
        return encodeWithKey(value, KEY);
    }
}
