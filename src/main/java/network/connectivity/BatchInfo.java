/*
 * Holds a named list of ids and a separately set count; count stays zero until setCount is called,
 * and getIds returns the stored list reference.
 */
package network.connectivity;

import java.util.List;

public class BatchInfo {
  private String name;
  private List<Long> ids;
  private int count;

  public BatchInfo(String name, List<Long> ids) {
    this.name = name;
    this.ids = ids;
  }
  public String getName() {
    return this.name;
  }

  public void setCount(int count) {
    this.count = count;
  }
  public void setName(String name) {
    this.name = name;
  }

  public int getCount() {
    return count;
  }

  public List<Long> getIds() {
    return ids;
  }
}
