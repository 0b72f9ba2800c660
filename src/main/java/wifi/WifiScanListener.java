/*
 * Declares callbacks for the start of a Wi-Fi scan and for its results.
 */
package wifi;

import android.net.wifi.ScanResult;

import java.util.List;

public interface WifiScanListener {
    void onScanResults(List<ScanResult> list);

    void onScanStarted();
}
