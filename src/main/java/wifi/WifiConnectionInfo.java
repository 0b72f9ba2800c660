/*
 * Holds Wi-Fi connection details and formats the packed IPv4 address in toString.
 */
package wifi;

public final class WifiConnectionInfo {
    public long bssid;
    public int ip;
    public int rssi;
    public String ssid;

    public String toString() {
        return WifiConnectionInfo.class.getSimpleName() + "[bssid=" + this.bssid + ", ssid=" + this.ssid + ", rssi=" + this.rssi + ", ip=" + String.format("%d.%d.%d.%d", new Object[]{Integer.valueOf(this.ip & 255), Integer.valueOf((this.ip >> 8) & 255), Integer.valueOf((this.ip >> 16) & 255), Integer.valueOf((this.ip >> 24) & 255)}) + "]";
    }
}
