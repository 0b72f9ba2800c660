/*
 * Enumerates goal outcomes, each exposing a fixed integer code, 0 to 2, through getValue.
 */
package tracker.config;

import d.b.b.metrics.ValueSource;

public enum GoalResult implements ValueSource {
  GOAL_SUCCESS(0),
  GOAL_FAILURE(1),
  GOAL_DUMPED(2);
  
  private int value;
  
  @Override
  public int getValue()
  {
       return this.value;
  }
  
  private GoalResult(int value)
  {
   this.value = value;
  }
}
