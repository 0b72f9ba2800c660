/*
 * Holds an advertising identifier together with its limit-tracking setting; the setters are
 * package-private, so only code in the identity package fills it in.
 */
package identity;

public class AdvertisingIdInfo {
    private String advertisingId;
    private boolean limitTracking;

    public String getAdvertisingId() {
        return this.advertisingId;
    }

    void setAdvertisingId(String str) {
        this.advertisingId = str;
    }

    void setLimitTracking(boolean limitTracking) {
        this.limitTracking = limitTracking;
    }

    public boolean isLimitTracking() {
        return this.limitTracking;
    }
}
