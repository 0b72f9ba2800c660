package d.b.b.network;

import ads.sdk.core.util.MapUtils;
import identity.IdentityManager;

import java.util.Map;

/**
 * The parameters every SDK request carries: the device ids, encoded with a per-call key or plain.
 */
class ParamUtils {
    static void init(Map<String, Object> params, Map<String, Boolean> idFlags, boolean encode) {
        IdentityManager identity = IdentityManager.getInstance();
        params.putAll(encode ? identity.buildEncodedParams(idFlags) : identity.getUnencodedIds(idFlags));
    }

    /** Encodes every value with the SDK's key. */
    static void encode(Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            entry.setValue(MapUtils.encode(String.valueOf(entry.getValue())));
        }
    }

    /** Drops every parameter and puts fresh ids in. */
    static void reset(Map<String, Object> params) {
        params.clear();
        init(params, null, true);
    }
}
