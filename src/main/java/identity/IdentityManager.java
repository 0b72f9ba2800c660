/*
 * Gathers device and publisher identifiers into a map keyed by identifier name, optionally
 * encoding each value with a key. Which identifiers are gathered depends on nine default flags
 * combined with client, server and per-call flags. toJson and getUnencodedIds return raw values,
 * and buildEncodedParams returns encoded values with a random key. DeviceIdentity supplies the
 * identifiers and the advertising-ID preference.
 */
package identity;

import ads.sdk.core.util.MapUtils;
import ads.sdk.core.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class IdentityManager {
    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static IdentityManager instance;
    /**
     * Cached on the first collectIds call and reused afterwards. logPublisherId does not use this
     * cache.
     */
    private String deviceId = null;
    private Map<String, Boolean> clientFlags;
    private Map<String, Boolean> serverFlags;
    private String publisherId;
    /**
     * Covers all nine identifier keys, so the flag lookups in collectIds always find a value. FBA
     * is the only key that is off by default.
     */
    private Map<String, Boolean> defaultFlags = new HashMap();

    private IdentityManager() {
        this.defaultFlags.put("FBA", Boolean.valueOf(false));
        this.defaultFlags.put("GPID", Boolean.valueOf(true));
        this.defaultFlags.put("LID", Boolean.valueOf(true));
        this.defaultFlags.put("LTVID", Boolean.valueOf(true));
        this.defaultFlags.put("O1", Boolean.valueOf(true));
        this.defaultFlags.put("SID", Boolean.valueOf(true));
        this.defaultFlags.put("UM5", Boolean.valueOf(true));
        this.defaultFlags.put("IMID", Boolean.valueOf(true));
        this.defaultFlags.put("AIDL", Boolean.valueOf(true));
    }

    private String getPublisherId() {
        return this.publisherId;
    }

    // Starts from the defaults; each client flag key is on only if the client, server and per-call flags all allow it.
    private Map<String, Boolean> mergeFlags(Map<String, Boolean> map) {
        Map hashMap = new HashMap(this.defaultFlags);
        // The defaults are returned unchanged only when all three sources are null.
        if (map == null && this.clientFlags == null && this.serverFlags == null) {
            return hashMap;
        }
        if (map == null) {
            map = new HashMap();
        }
        // This replaces a null client or server field with an empty map that stays set. With an
        // empty client map the loop does nothing, so the defaults come back even if a per-call map
        // was given.
        if (this.clientFlags == null) {
            this.clientFlags = new HashMap();
        }
        if (this.serverFlags == null) {
            this.serverFlags = new HashMap();
        }
        // Only keys present in the client map are overridden. Keys that appear only in the server
        // or per-call map are ignored.
        for (String str : this.clientFlags.keySet()) {
            boolean callAllows = true;
            boolean clientAllows;
            Boolean clientValue = (Boolean) this.clientFlags.get(str);
            if (clientValue == null) {
                clientAllows = true;
            } else {
                clientAllows = ((Boolean) this.clientFlags.get(str)).booleanValue();
            }
            boolean serverAllows;
            Boolean serverValue = (Boolean) this.serverFlags.get(str);
            if (serverValue == null) {
                serverAllows = true;
            } else {
                serverAllows = ((Boolean) this.serverFlags.get(str)).booleanValue();
            }
            if (((Boolean) map.get(str)) != null) {
                callAllows = ((Boolean) map.get(str)).booleanValue();
            }
            // A missing or null value counts as allowing the flag. For example, client LID=true,
            // server LID=false and no per-call value gives LID=false.
            hashMap.put(str, Boolean.valueOf((clientAllows & callAllows) & serverAllows));
        }
        return hashMap;
    }

    public static IdentityManager getInstance() {
        if (instance == null) {
            instance = new IdentityManager();
        }
        return instance;
    }

    /**
     * The resulting object maps identifier names to unencoded values. Identifiers that are
     * disabled or unavailable are absent.
     */
    public String toJson(Map<String, Boolean> map) {
        return new JSONObject(getUnencodedIds(map)).toString();
    }

    /**
     * Each identifier is added only when its merged flag is true and, for most identifiers, only
     * when its source returns non-null. When encode is true, every value passes through
     * MapUtils.encodeWithKey with the given key.
     */
    public Map<String, String> collectIds(Map<String, Boolean> map, String key, boolean encode) {
        Map mergeFlags = mergeFlags(map);
        Map<String, String> hashMap = new HashMap();
        if (this.deviceId == null) {
            this.deviceId = DeviceIdentity.getDeviceId();
        }
        String id;
        // O1 and UM5 are skipped whenever DeviceIdentity prefers the advertising ID.
        if (((Boolean) mergeFlags.get("O1")).booleanValue() && !DeviceIdentity.shouldUseAdvertisingId()) {
            id = DeviceIdentity.computeO1(this.deviceId);
            hashMap.put("O1", encode ? MapUtils.encodeWithKey(id, key) : id);
        }
        // Because FBA defaults to false, it is collected only when a client flag turns it on and
        // neither the server nor the per-call flags turn it off.
        if (((Boolean) mergeFlags.get("FBA")).booleanValue()) {
            id = DeviceIdentity.getFba();
            if (id != null) {
                hashMap.put("FBA", encode ? MapUtils.encodeWithKey(id, key) : id);
            }
        }
        if (((Boolean) mergeFlags.get("UM5")).booleanValue() && !DeviceIdentity.shouldUseAdvertisingId()) {
            id = DeviceIdentity.computeUm5(this.deviceId);
            hashMap.put("UM5", encode ? MapUtils.encodeWithKey(id, key) : id);
        }
        if (((Boolean) mergeFlags.get("LID")).booleanValue()) {
            id = DeviceIdentity.getLid();
            if (id != null) {
                hashMap.put("LID", encode ? MapUtils.encodeWithKey(id, key) : id);
            }
        }
        if (((Boolean) mergeFlags.get("SID")).booleanValue()) {
            id = DeviceIdentity.getSid();
            if (id != null) {
                hashMap.put("SID", encode ? MapUtils.encodeWithKey(id, key) : id);
            }
        }
        if (((Boolean) mergeFlags.get("LTVID")).booleanValue()) {
            // LTVID is the publisher ID set through setPublisherId, so it is omitted until that
            // setter is called with a non-null value.
            id = getPublisherId();
            if (id != null) {
                hashMap.put("LTVID", encode ? MapUtils.encodeWithKey(id, key) : id);
            }
        }
        // GPID needs both an AdvertisingIdInfo and a non-null advertising ID inside it.
        if (((Boolean) mergeFlags.get("GPID")).booleanValue()) {
            AdvertisingIdInfo advertisingIdInfo = DeviceIdentity.getAdvertisingIdInfo();
            if (!(advertisingIdInfo == null || advertisingIdInfo.getAdvertisingId() == null)) {
                id = advertisingIdInfo.getAdvertisingId();
                hashMap.put("GPID", encode ? MapUtils.encodeWithKey(id, key) : id);
            }
        }
        if (((Boolean) mergeFlags.get("IMID")).booleanValue()) {
            id = DeviceIdentity.getImid(MapUtils.getContext());
            if (id != null) {
                hashMap.put("IMID", encode ? MapUtils.encodeWithKey(id, key) : id);
            }
        }
        if (((Boolean) mergeFlags.get("AIDL")).booleanValue()) {
            id = DeviceIdentity.getAidl(MapUtils.getContext());
            if (id != null) {
                hashMap.put("AIDL", encode ? MapUtils.encodeWithKey(id, key) : id);
            }
        }
        return hashMap;
    }

    public void start() {
        DeviceIdentity.refresh();
        logPublisherId();
        DeviceIdentity.init(MapUtils.getContext());
    }

    public void setPublisherId(String str) {
        this.publisherId = str;
    }

    public Map<String, String> buildEncodedParams(Map<String, Boolean> map) {
        // The key is the decimal text of a random int, possibly negative, such as "-42". It is
        // used to encode every identifier and is also returned as u-id-key.
        String toString = Integer.toString(new Random().nextInt());
        Map collectIds = collectIds(map, toString, true);
        Map<String, String> hashMap = new HashMap();
        // The identifier map is first encoded per value, then serialized to JSON, then the whole
        // JSON string is encoded again with MapUtils.encode.
        hashMap.put("u-id-map", MapUtils.encode(new JSONObject(collectIds).toString()));
        hashMap.put("u-id-key", toString);
        hashMap.put("u-key-ver", DeviceIdentity.getKeyVersion());
        return hashMap;
    }

    public boolean isEnabled() {
        return DeviceIdentity.isEnabled();
    }

    public Map<String, String> getUnencodedIds(Map<String, Boolean> map) {
        return collectIds(map, null, false);
    }

    /**
     * Logs the advertising ID when DeviceIdentity prefers it, returning silently if there is none.
     * Otherwise it logs O1 computed from a freshly fetched device ID. Any exception is caught and
     * logged instead of thrown.
     */
    public void logPublisherId() {
        try {
            String id;
            if (DeviceIdentity.shouldUseAdvertisingId()) {
                AdvertisingIdInfo advertisingIdInfo = DeviceIdentity.getAdvertisingIdInfo();
                if (advertisingIdInfo == null) {
                    return;
                }
                if (advertisingIdInfo.getAdvertisingId() == null) {
                    return;
                }
                id = advertisingIdInfo.getAdvertisingId();
            } else {
                id = DeviceIdentity.computeO1(DeviceIdentity.getDeviceId());
            }
            Logger.log("[InMobi]-4.5.6", "Publisher device Id is " + id);
        } catch (Exception e) {
            Logger.logError("[InMobi]-4.5.6", "Cannot get publisher device id", e);
        }
    }

    public void refresh() {
        DeviceIdentity.refresh();
    }

    /**
     * The map is stored by reference. mergeFlags later reads it without copying it.
     */
    public void setClientFlags(Map<String, Boolean> map) {
        this.clientFlags = map;
    }
}
