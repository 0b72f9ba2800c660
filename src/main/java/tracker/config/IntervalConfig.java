/*
 * Holds a timeout and a delay in seconds, defaulting to 1000 and 900, which load replaces from a
 * map.
 */
package tracker.config;

import ads.sdk.core.util.MapUtils;

import java.util.Map;

public class IntervalConfig {
  private int timeout = 1000;
  private int delaySeconds = 900;

  public IntervalConfig() {
  }

  public int getTimeout() {
    return this.timeout;
  }

  public void load(Map<String, Object> map) {
    this.timeout = MapUtils.getInt(map, "", 0, 2147483647L);
    this.delaySeconds = MapUtils.getInt(map, "", 0, 2147483647L);
  }

  public int getDelayMillis() {
    // Converts seconds to milliseconds with int arithmetic, so 900 gives 900000; values above
    // 2147483 exceed the int range.
    return this.delaySeconds * 1000;
  }
}
