/*
 * Supplies the integer that MetricEntry writes into each serialized entry.
 */
package d.b.b.metrics;

public interface ValueSource {
    public int getValue();
}
