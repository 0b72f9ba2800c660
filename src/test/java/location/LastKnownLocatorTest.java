/*
 * Sets a last known gps fix on the shadow LocationManager and checks that LastKnownLocator reports
 * providers only as their permissions are granted. No provider is reported with no permission, gps
 * appears with fine location, and network appears once coarse location is added.
 */
package location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each provider's last fix is reported only with its permission. */
@RunWith(RobolectricTestRunner.class)
public class LastKnownLocatorTest {

    @Test
    public void eachProviderNeedsItsPermission() {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location("gps");
        fix.setLatitude(14.6);
        fix.setLongitude(121.0);
        fix.setTime(1000L);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation("gps", fix);
        // With no location permission the map is empty even though a fix exists, and
        // hasLocationPermission is false.
        assertTrue(LastKnownLocator.getLastKnownLocations(app).isEmpty());
        assertFalse(LastKnownLocator.hasLocationPermission(app));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HashMap<String, LocationSnapshot> fixes = LastKnownLocator.getLastKnownLocations(app);
        assertEquals(14.6, fixes.get("gps").latitude, 0);
        assertEquals(1000L, fixes.get("gps").time);
        // Fine location alone adds the gps entry but no network entry.
        assertFalse(fixes.containsKey("network"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        fixes = LastKnownLocator.getLastKnownLocations(app);
        assertTrue(fixes.containsKey("network"));
        // The network key is present, but its value is null because no network fix was ever set,
        // so callers must handle null values.
        assertNull(fixes.get("network"));
    }
}
