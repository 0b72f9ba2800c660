/*
 * Stores per-identifier on/off flags received as an untyped object, passing each of nine known
 * keys through MapUtils.sanitizeFlag before keeping the map.
 */
package identity;

import ads.sdk.core.util.MapUtils;

import java.util.Map;

public class IdentityFlags {
    private Map<String, Boolean> flags;

    public Map<String, Boolean> getFlags() {
        return this.flags;
    }

    public void setFlags(Object obj) {
        // Any argument that is not a Map throws ClassCastException here.
        Map map = (Map) obj;
        MapUtils.sanitizeFlag(map, "LID");
        MapUtils.sanitizeFlag(map, "SID");
        MapUtils.sanitizeFlag(map, "FBA");
        MapUtils.sanitizeFlag(map, "O1");
        MapUtils.sanitizeFlag(map, "UM5");
        MapUtils.sanitizeFlag(map, "LTVID");
        MapUtils.sanitizeFlag(map, "GPID");
        MapUtils.sanitizeFlag(map, "IMID");
        MapUtils.sanitizeFlag(map, "AIDL");
        // The sanitized map itself is stored, not a copy, so the caller and this object share it.
        this.flags = map;
    }
}
