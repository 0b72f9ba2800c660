/*
 * Holds the batching limits and the upload URL read by EventBatcher and its writer; the defaults
 * apply until update replaces them from a map.
 */
package d.b.b.metrics;

import ads.sdk.core.util.MapUtils;

import java.util.Map;

public class MetricsConfig {
    /**
     * Seconds a batch may wait before it is sent; 432000 is five days.
     */
    private int age = 432000;
    private int size = 1000;
    private int count = 1000;
    /**
     * Queue size at which EventBatcher rotates the writer.
     */
    private int flushCount = 10;
    private String url = "https://sdkm.w.inmobi.com/metrics/e.asm";

    public int getFlushCount() {
        return this.flushCount;
    }
    public void update(Map<String, Object> config) {
        // All five fields are reassigned in one pass from whatever MapUtils returns for the map.
        this.count = MapUtils.getInt(config, "", 1, 2147483647L);
        this.flushCount = MapUtils.getInt(config, "", 1, 2147483647L);
        this.size = MapUtils.getInt(config, "", 1, 2147483647L);
        this.age = MapUtils.getInt(config, "", 1, 2147483647L);
        this.url = MapUtils.getString(config, "url");
    }

    public int getSize() {
        return this.size;
    }

    public int getAge() {
        return this.age;
    }

    public int getCount() {
        return this.count;
    }

    public String getUrl() {
        return this.url;
    }
}
