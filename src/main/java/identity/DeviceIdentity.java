/*
 * Gathers device identifiers into static fields and the "identity" preferences for IdentityManager
 * to read. The advertising id and limit-tracking flag arrive asynchronously: init binds to the
 * Google Play services service, and only its connection callback fills advertisingIdInfo. Until
 * then the getters see null and isEnabled reports true. The attribution id stays null until
 * refresh is called, and the install id is created on its first read.
 */
package identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.Settings;

import ads.sdk.core.util.Logger;
import ads.sdk.core.util.MapUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * The device ids that IdentityManager reports: the Android id and its hashes, the Facebook attribution id,
 * the advertising id from Google Play services, and the SDK's own ids kept in the "identity" preferences.
 */
class DeviceIdentity {
    /**
     * Set only from the service callback in init, and null until that succeeds.
     */
    private static AdvertisingIdInfo advertisingIdInfo;
    private static String fba;

    static String getDeviceId() {
        return Settings.Secure.getString(MapUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Once the advertising id is known it stands in for the hashes of the Android id. */
    static boolean shouldUseAdvertisingId() {
        return advertisingIdInfo != null && advertisingIdInfo.getAdvertisingId() != null;
    }

    /**
     * True while the advertising info is unknown; false only once the service has reported limit
     * tracking.
     */
    static boolean isEnabled() {
        return advertisingIdInfo == null || !advertisingIdInfo.isLimitTracking();
    }

    static String computeO1(String deviceId) {
        return hash("SHA-1", deviceId);
    }

    static String computeUm5(String deviceId) {
        return hash("MD5", deviceId);
    }

    /**
     * Returns the digest as lowercase hex, two digits per byte: 40 characters for SHA-1, 32 for
     * MD5. A null value fails on getBytes and, like an unknown algorithm, yields null instead of
     * throwing.
     */
    private static String hash(String algorithm, String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    static AdvertisingIdInfo getAdvertisingIdInfo() {
        return advertisingIdInfo;
    }

    static String getFba() {
        return fba;
    }

    static String getLid() {
        return prefs(MapUtils.getContext()).getString("lid", null);
    }

    static String getSid() {
        return prefs(MapUtils.getContext()).getString("sid", null);
    }

    /** The SDK's install id, made on first use. */
    static String getImid(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("imid")) {
            // apply writes to disk later but updates the in-memory preferences at once, so the
            // read below already sees the new id; an existing id is never replaced.
            prefs.edit().putString("imid", UUID.randomUUID().toString()).apply();
        }
        return prefs.getString("imid", null);
    }

    /** The id another app of the SDK shared with this one, when one was stored. */
    static String getAidl(Context context) {
        return prefs(context).getString("aidl", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("identity", Context.MODE_PRIVATE);
    }

    static String getKeyVersion() {
        return MapUtils.KEY_VERSION;
    }

    /** Reads the Facebook attribution id again; null without the Facebook app. */
    static void refresh() {
        // Cleared first so a failed or empty query leaves null rather than the previous value.
        fba = null;
        try {
            Cursor cursor = MapUtils.getContext().getContentResolver().query(Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider"), new String[]{"aid"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    fba = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.log("[InMobi]-4.5.6", "No Facebook attribution id", e);
        }
    }

    /** Asks Google Play services' advertising id service for the id and the limit-tracking setting. */
    static void init(final Context context) {
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        // The connection callback runs on the main thread some time after this returns; nothing
        // waits for it.
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    AdvertisingIdInfo info = new AdvertisingIdInfo();
                    // The reply to transaction 1 is read as the id string, and the reply to
                    // transaction 2, sent with an extra int argument, as the limit-tracking flag;
                    // each reply is recycled once read.
                    Parcel reply = call(binder, 1, false);
                    info.setAdvertisingId(reply.readString());
                    reply.recycle();
                    reply = call(binder, 2, true);
                    info.setLimitTracking(reply.readInt() != 0);
                    reply.recycle();
                    advertisingIdInfo = info;
                } catch (Exception e) {
                    Logger.logError("[InMobi]-4.5.6", "Cannot read the advertising id", e);
                }
                // Unbinds after one read whether or not it succeeded, so the id is only read again
                // when init runs again.
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    private static Parcel call(IBinder binder, int code, boolean withArgument) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (withArgument) {
            data.writeInt(1);
        }
        binder.transact(code, data, reply, 0);
        // Throws if the remote side reported an exception, so a caller never reads a failed reply.
        reply.readException();
        data.recycle();
        return reply;
    }
}
