/*
 * Reads the last known GPS and network locations through the Android LocationManager and copies
 * each fix into a LocationSnapshot. The entries returned are limited by which location permissions
 * the app holds.
 */
package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;

public final class LastKnownLocator {
    /**
     * Returns null when the provider has no cached fix. No new location request is made.
     */
    private static LocationSnapshot readLastKnownLocation(Context context, String str) {
        Location lastKnownLocation = ((LocationManager) context.getSystemService("location")).getLastKnownLocation(str);
        if (lastKnownLocation == null) {
            return null;
        }
        LocationSnapshot locationSnapshot = new LocationSnapshot();
        locationSnapshot.time = lastKnownLocation.getTime();
        locationSnapshot.provider = lastKnownLocation.getProvider();
        locationSnapshot.latitude = lastKnownLocation.getLatitude();
        locationSnapshot.longitude = lastKnownLocation.getLongitude();
        locationSnapshot.accuracy = lastKnownLocation.getAccuracy();
        return locationSnapshot;
    }

    /**
     * The GPS entry is added only with fine permission and the network entry only with coarse
     * permission, so an app holding only fine permission gets no network entry. A key can be
     * present with a null value when that provider has no fix, and with neither permission the map
     * is empty.
     */
    public static HashMap<String, LocationSnapshot> getLastKnownLocations(Context context) {
        HashMap<String, LocationSnapshot> hashMap = new HashMap();
        if (hasFineLocationPermission(context)) {
            hashMap.put("gps", readLastKnownLocation(context, "gps"));
        }
        if (hasCoarseLocationPermission(context)) {
            hashMap.put("network", readLastKnownLocation(context, "network"));
        }
        return hashMap;
    }

    public static boolean hasCoarseLocationPermission(Context context) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        if (context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0) {
            return true;
        }
        return false;
    }

    public static boolean hasFineLocationPermission(Context context) {
        if (context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0) {
            return true;
        }
        return false;
    }

    public static boolean hasLocationPermission(Context context) {
        // True when either location permission is granted.
        if (hasFineLocationPermission(context) || hasCoarseLocationPermission(context)) {
            return true;
        }
        return false;
    }
}
