/*
 * Holds the time, provider, coordinates and accuracy copied from one Android Location, with a
 * toString that prints every field.
 */
package location;

public final class LocationSnapshot {
    public float accuracy;
    public double latitude;
    public double longitude;
    public String provider;
    public long time;

    public String toString() {
        return LocationSnapshot.class.getSimpleName() + "[time=" + this.time + ", provider=" + this.provider + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", accuracy=" + this.accuracy + "]";
    }
}
