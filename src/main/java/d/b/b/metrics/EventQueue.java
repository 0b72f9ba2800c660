/*
 * Accumulates serialized entries in one comma-separated buffer and counts them; readers take the
 * whole text and then clear it.
 */
package d.b.b.metrics;

import ads.sdk.core.util.Logger;

public class EventQueue {
    private StringBuffer buffer = new StringBuffer();
    private long size = 0;

    long getSize() {
        return this.size;
    }
    public void add(MetricEntry value) {
        synchronized (this.buffer) {
            // Every entry is followed by a comma, so two entries read back as x,y, with a trailing
            // comma.
            this.buffer.append(value.toString()).append(',');
            this.size += 1;
        }
    }

    public String getContents() {
        Logger.log("[InMobi]-4.5.6", "Reading from queue");
        synchronized (this.buffer) {
            return this.buffer.toString();
        }
    }

    public void clear() {
        Logger.log("[InMobi]-4.5.6", "Resetting queue");
        synchronized (this.buffer) {
            // A fresh buffer and a zero count replace the old ones together under the lock.
            this.buffer = new StringBuffer();
            this.size = 0;
        }
    }
}
