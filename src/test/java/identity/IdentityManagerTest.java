/*
 * Checks which ids IdentityManager reports for a fixed Android id and publisher id, and how client
 * flags and per-call flag maps filter them. It also checks that buildEncodedParams and collectIds
 * encode values with a key that changes on every call. The manager is a singleton that keeps
 * client flags and publisher id between tests, so setUp resets both. answerAdvertisingId installs
 * a fake advertising id service and starts the manager, then runs the main looper so the service's
 * answer is read before the assertions.
 */
package identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids that IdentityManager reports, by flag, and their encoding. */
@RunWith(RobolectricTestRunner.class)
public class IdentityManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IdentityManager ids = IdentityManager.getInstance();

    @Before
    public void setUp() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Null client flags leave only the defaults, under which FBA and GPID are not reported.
        ids.setClientFlags(null);
        ids.setPublisherId("pub-7");
    }

    @Test
    public void collectsTheIdsTheFlagsAllowAndEncodesThemWithTheCallKey() throws Exception {
        Map<String, String> plain = ids.getUnencodedIds(null);
        // These expected values depend on the Android id set in setUp; changing that id changes
        // them.
        assertEquals("28f7fde4c0ae8badc391b5c71819ff59f8444724", plain.get("O1"));
        assertEquals("22c14f311a60486b36f79f3bc962be66", plain.get("UM5"));
        assertEquals("pub-7", plain.get("LTVID"));
        assertFalse(plain.containsKey("FBA"));
        assertFalse(plain.containsKey("GPID"));
        assertEquals("pub-7", new JSONObject(ids.toJson(null)).getString("LTVID"));

        Map<String, Boolean> client = new HashMap<>();
        client.put("LTVID", true);
        ids.setClientFlags(client);
        Map<String, Boolean> call = new HashMap<>();
        call.put("O1", false);
        call.put("LTVID", false);
        Map<String, String> limited = ids.getUnencodedIds(call);
        assertTrue(limited.containsKey("O1"));  // a per-call flag counts only for keys the client names
        // LTVID is named by the client flags, so the per-call false removes it.
        assertFalse(limited.containsKey("LTVID"));
        // The map is changed after setClientFlags, and the next call already drops O1, so the
        // manager is expected to read this same map rather than a snapshot of it.
        client.put("O1", false);
        assertFalse(ids.getUnencodedIds(null).containsKey("O1"));

        Map<String, String> params = ids.buildEncodedParams(null);
        String key = params.get("u-id-key");
        // Each call draws a new key, so two keys in a row differ.
        assertNotEquals(key, ids.buildEncodedParams(null).get("u-id-key"));
        assertEquals("1", params.get("u-key-ver"));
        // Undoing the XOR with the same key restores "pub-7", so collectIds is expected to XOR the
        // value with the key and Base64-encode the result.
        assertEquals("pub-7", xor(ids.collectIds(null, key, true).get("LTVID"), key));
    }

    @Test
    public void aKnownAdvertisingIdReplacesTheDeviceHashes() {
        // With an advertising id present and ad tracking limited, GPID replaces O1 and UM5, and
        // isEnabled turns false.
        answerAdvertisingId("gaid-9", true);
        Map<String, String> plain = ids.getUnencodedIds(null);
        assertEquals("gaid-9", plain.get("GPID"));
        assertFalse(plain.containsKey("O1"));
        assertFalse(plain.containsKey("UM5"));
        assertFalse(ids.isEnabled());

        // With no id and tracking not limited, the device hashes come back and isEnabled is true
        // again.
        answerAdvertisingId(null, false);
        assertTrue(ids.getUnencodedIds(null).containsKey("O1"));
        assertTrue(ids.isEnabled());
    }

    @Test
    public void serverFlagsKeepOnlyBooleans() {
        IdentityFlags flags = new IdentityFlags();
        Map<String, Object> map = new HashMap<>();
        map.put("LID", false);
        map.put("SID", "yes");
        map.put("url", "x");
        // setFlags must keep LID because its value is a Boolean, drop SID because its value is a
        // String, and leave url, which is not a flag, as it is.
        flags.setFlags(map);
        assertEquals(Boolean.FALSE, flags.getFlags().get("LID"));
        assertFalse(flags.getFlags().containsKey("SID"));
        // The raw Map cast is needed to read a non-Boolean value out of the flag map's declared
        // Boolean type.
        assertEquals("x", ((Map) flags.getFlags()).get("url"));
    }

    /** Google Play services' advertising id service, answering getId (1) and isLimitAdTrackingEnabled (2). */
    private void answerAdvertisingId(final String id, final boolean limited) {
        // The shadow routes a bind for this intent to the binder below, so the manager talks to it
        // as to the real service.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.google.android.gms", "Ids"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The reply begins with the no-exception marker, as a Binder proxy reads that
                // before the result.
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString(id);
                } else {
                    reply.writeInt(limited ? 1 : 0);
                }
                return true;
            }
        });
        ids.start();
        // Running the main looper makes the binding and the transactions happen before the test
        // reads the ids.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * XOR with the same repeating key bytes undoes itself, so decoding Base64 and XORing again
     * returns the plain UTF-8 text.
     */
    private static String xor(String encoded, String key) {
        byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= keyBytes[i % keyBytes.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
