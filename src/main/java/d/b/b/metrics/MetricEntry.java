/*
 * Pairs a value source with a JSON payload and renders them as one JSON object string, the form
 * EventQueue stores for each entry.
 */
package d.b.b.metrics;

import ads.sdk.core.util.Logger;

import org.json.JSONObject;

public class MetricEntry {
    private JSONObject data;
    private ValueSource source;
    public MetricEntry(ValueSource source, JSONObject data) {
        this.source = source;
        this.data = data;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();

        try {
            json.put("", this.source.getValue());
            json.put("", this.data);
        } catch (Exception e) {
            Logger.log("[InMobi]-4.5.6", "Unable to log json.", e);
        }

        return json.toString();
    }
}
