/*
 * Collects rotated queue entries into one pending batch and posts it as JSON, then tells an
 * optional callback whether the post went through. Callers rotate entries in and can read the
 * count and the batch's start time in seconds to decide when to call send. The count, the batch
 * and startTime are shared state guarded by the object's lock, but the network post itself runs
 * outside that lock.
 */
package d.b.b.metrics;

import ads.sdk.core.util.Logger;

import org.json.JSONObject;

/**
 * Keeps the entries rotated out of the queue as one batch and posts it to the config's url as
 * {"id":accountId,"user":user,"events":[...]}.
 */
public class EventWriter {

    public interface WriteCallback {
        void onWritten(boolean sent);
    }

    MetricsConfig config;
    private int accountId;
    private String user;
    private EventQueue queue;
    private WriteCallback callback;
    private StringBuilder batch = new StringBuilder();
    private int count = 0;
    /**
     * Whole seconds since the epoch, reset only by refresh and only while the batch is empty.
     */
    private long startTime = System.currentTimeMillis() / 1000L;

    public EventWriter(int accountId, String user, EventQueue queue, MetricsConfig config) {
        this(accountId, user, queue, config, null);
    }

    public EventWriter(int accountId, String user, EventQueue queue, MetricsConfig config, WriteCallback callback) {
        this.accountId = accountId;
        this.user = user;
        this.queue = queue;
        this.config = config;
        this.callback = callback;
    }

    /** An empty batch starts its age anew. */
    public synchronized void refresh() {
        if (this.count == 0) {
            this.startTime = System.currentTimeMillis() / 1000L;
        }
    }

    public synchronized void rotate() {
        // Count and text grow together, so count stays the number of entries the batch holds; the
        // queue is cleared last so its entries are not added twice.
        this.count += (int) this.queue.getSize();
        this.batch.append(this.queue.getContents());
        this.queue.clear();
    }

    public synchronized int getCount() {
        return this.count;
    }

    /** In seconds. */
    public synchronized long getStartTime() {
        return this.startTime;
    }

    public void send() {
        String events;
        synchronized (this) {
            if (this.count == 0) {
                return;
            }
            // Taken and reset under the lock, so a rotate during the slow post below starts a new
            // batch; the text's last character is cut before it goes between the brackets.
            events = this.batch.substring(0, this.batch.length() - 1);
            this.batch = new StringBuilder();
            this.count = 0;
        }
        boolean sent = false;
        try {
            HttpPoster.post(this.config.getUrl(), "{\"id\":" + this.accountId + ",\"user\":" + JSONObject.quote(this.user) + ",\"events\":[" + events + "]}");
            sent = true;
        } catch (Exception e) {
            Logger.log("[InMobi]-4.5.6", "Unable to send metrics.", e);
        }
        if (this.callback != null) {
            this.callback.onWritten(sent);
        }
    }

    /** Drops what was not sent. */
    public synchronized void release() {
        this.batch = new StringBuilder();
        this.count = 0;
    }
}
