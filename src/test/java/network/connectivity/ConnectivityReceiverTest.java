/*
 * Registers a ConnectivityReceiver with a listener that records "down" and "up", then sends
 * connectivity broadcasts and runs the main looper so they are delivered before each check. A
 * second test checks BatchInfo's name, Base62Encoder output for a few values, and the IP address
 * at the end of WifiConnectionInfo's text.
 */
package network.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import base62.Base62Encoder;
import wifi.WifiConnectionInfo;

/** Connectivity changes reach the listener; batch names, base-62 ids and Wi-Fi addresses read right. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

    @Test
    public void theListenerHearsDisconnectAndConnect() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        ConnectivityReceiver receiver = new ConnectivityReceiver(app, new ConnectivityReceiver.ConnectivityListener() {
            @Override public void onConnected() { heard.add("up"); }
            @Override public void onDisconnected() { heard.add("down"); }
        });
        // EXTRA_NO_CONNECTIVITY set to true marks a disconnect; idling the main looper delivers
        // the broadcast before the assertion.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(receiver.isConnected());
        // Without the extra, the same action counts as connected.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(receiver.isConnected());
        // The listener must hear each change once, in the order the broadcasts were sent.
        assertEquals(Arrays.asList("down", "up"), heard);
    }

    @Test
    public void namesIdsAndAddressesReadRight() {
        assertEquals("daily", new BatchInfo("daily", Arrays.asList(1L, 2L)).getName());
        // 62 = 1·62 + 0 gives the digits 1 and 0, so the text is "10".
        assertEquals("10", Base62Encoder.toBase62(62));
        // 3843 = 61·62 + 61, two digits of value 61, so "Z" must be the digit for 61.
        assertEquals("ZZ", Base62Encoder.toBase62(3843));
        // Zero encodes as the empty string, not "0".
        assertEquals("", Base62Encoder.toBase62(0));
        WifiConnectionInfo wifi = new WifiConnectionInfo();
        // The int's lowest byte, 0xC0 = 192, must print first, then 0xA8 = 168, 0x00 and 0x01.
        wifi.ip = 0x0100A8C0;
        assertTrue(wifi.toString().endsWith("ip=192.168.0.1]"));
    }
}
