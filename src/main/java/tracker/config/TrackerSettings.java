package tracker.config;

import d.b.b.metrics.MetricsConfig;
import identity.IdentityFlags;

import java.util.Map;

/**
 * The tracker's settings from the merged configs: the metrics batching and, under "ids", the id flags.
 */
public class TrackerSettings {
  private MetricsConfig batchInfo = new MetricsConfig();
  private IdentityFlags params = new IdentityFlags();

  public void load(Map<String, Object> map) {
    this.batchInfo.update(map);
    this.params.setFlags(map.get("ids"));
  }

  public MetricsConfig getBatchInfo() {
    return this.batchInfo;
  }

  public Map<String, Boolean> getParams() {
    return this.params.getFlags();
  }
}
