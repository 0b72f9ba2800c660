/*
 * Collects metric entries in a shared queue and hands them to a writer that sends batches. Each
 * add notifies the listener, queues the entry, rotates the writer once enough entries are queued,
 * and starts a send thread when the batch is big or old enough. A separate synchronized counter
 * reports when a flush is due.
 */
package d.b.b.metrics;

public class EventBatcher {

    public interface BatchListener {
        void onEventAdded(MetricEntry entry);
        void onSendFailed(String reason);
        void onFlushed();
        void onReady();
        void onError(String msg);
    }

    private EventQueue queue = null;
    private EventWriter writer = null;
    /**
     * Starts one below Integer.MAX_VALUE, so the first shouldFlush call reaches MAX_VALUE, meets
     * any int limit and returns true.
     */
    private Integer count = Integer.MAX_VALUE - 1;
    /**
     * The writer receives this same object, so both read one config.
     */
    private MetricsConfig config = new MetricsConfig();
    private BatchListener listener = null;
    public EventBatcher(int accountId, String user) {
        this.queue = new EventQueue();
        this.writer = new EventWriter(accountId, user, this.queue, this.config);
    }

    public EventBatcher(int accountId, String user, EventWriter.WriteCallback callback) {
        this.queue = new EventQueue();
        this.writer = new EventWriter(accountId, user, this.queue, this.config, callback);
    }

    public void add(MetricEntry data) {
        this.writer.refresh();
        if (this.listener != null) {
            this.listener.onEventAdded(data);
        }

        this.queue.add(data);

        // With the default flushCount of 10, the tenth queued entry triggers a rotate.
        if (this.queue.getSize() >= this.config.getFlushCount()) {
            this.writer.rotate();
        }

        // Send in the background once the batch is large enough or old enough
        if (this.writer.getCount() >= this.config.getSize() ||
            (this.writer.getStartTime() + this.config.getAge() <= (System.currentTimeMillis()/1000L))) {

            // Age counts seconds, since start time plus age, 432000 by default, is compared to the
            // clock in seconds. Each send gets its own new thread, so add returns without waiting.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    EventBatcher.this.writer.send();
                }
            }).start();
        }
    }

    public void setConfig(MetricsConfig config) {
        if (config != null) {
            this.config = config;
            // The writer's config field is set directly so it switches along with the batcher; a
            // null argument leaves both unchanged.
            this.writer.config = config;
        }
    }

    public boolean shouldFlush() {
        synchronized (this) {
            this.count += 1;
            // Returns true once every getCount() calls: after a reset to 0 with a limit of 1000,
            // the thousandth call reaches 1000.
            if (this.count >= this.config.getCount()) {
                this.count = 0;
                return true;
            }
            return false;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the writer when the batcher is garbage collected.
        this.writer.release();
        super.finalize();
    }
}
