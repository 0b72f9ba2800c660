/*
 * Writes a configs JSON string into the sdk.config preferences under the empty key, then checks
 * what AdTracker.getSettings builds from it. The "AND" section's values must override "common",
 * and keys found only in "common" must be kept. After a config whose count is 0 is stored, the
 * count must still be 40. A second test checks that IntervalConfig reads its one number from the
 * empty key and refuses a negative one.
 */
package tracker.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tracker's settings come from the held configs, "AND" over "common", and a bad config is refused. */
@RunWith(RobolectricTestRunner.class)
public class AdTrackerTest {

    @Test
    public void settingsTakeTheAndConfigOverTheCommonOneAndRefuseBadOnes() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        hold(app, "{\"common\":{\"\":30,\"url\":\"http://localhost/m\",\"ids\":{\"O1\":false}},\"AND\":{\"\":40}}");
        // the config callback used to call getSettings again, without end
        TrackerSettings settings = AdTracker.getSettings();
        // AND's 40 overrides common's 30, while url and ids come from common because AND lacks
        // them.
        assertEquals(40, settings.getBatchInfo().getCount());
        assertEquals("http://localhost/m", settings.getBatchInfo().getUrl());
        assertEquals(Boolean.FALSE, settings.getParams().get("O1"));
        // The loaded config map is expected to carry a u-id-map entry.
        assertTrue(AdTracker.loadConfigMap(app).containsKey("u-id-map"));

        hold(app, "{\"common\":{\"\":0,\"url\":\"http://localhost/n\"}}");
        // The new config has a count of 0 and no AND section, yet 40 remains.
        assertEquals(40, AdTracker.getSettings().getBatchInfo().getCount());
    }

    @Test
    public void intervalsComeFromOneKeyWithinBounds() {
        IntervalConfig interval = new IntervalConfig();
        Map<String, Object> map = new HashMap<>();
        map.put("", 5);
        interval.load(map);
        assertEquals(5, interval.getTimeout());
        // The value 5 is the timeout, and the delay is that value times 1000: 5 gives 5000 ms.
        assertEquals(5000, interval.getDelayMillis());
        map.put("", -1);
        try {
            // -1 lies below the lower bound, so load must throw IllegalArgumentException; if it
            // does not, the test fails.
            interval.load(map);
            throw new AssertionError("a negative interval was taken");
        } catch (IllegalArgumentException expected) {
        }
    }

    private static void hold(Context context, String configs) {
        // commit writes synchronously, so the config is stored before AdTracker reads it.
        context.getSharedPreferences("sdk.config", Context.MODE_PRIVATE).edit().putString("", configs).commit();
    }
}
