/*
 * Carries the time window, page size and flag for an events query. A new instance covers the span
 * from now to 48 hours later and asks for 5 results.
 */
package talmevik.news.model.events;

public class EventsRequest {
  public long startTime;
  public long endTime;
  public int limit;
  public int flag;

  public EventsRequest() {
    startTime = System.currentTimeMillis();
    endTime = System.currentTimeMillis() + (48 * 60 * 60 * 1000); //current time plus two days in millis
    limit = 5;
    flag = 0;
  }

  public long getEndTime() {
    return endTime;
  }

  public int getFlag() {
    return flag;
  }

  public int getLimit() {
    return limit;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public void setFlag(int flag) {
    this.flag = flag;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
    // The end is recomputed from the new start, which overwrites any earlier setEndTime value. To
    // choose a different end, call setEndTime after this method.
    setEndTime(startTime + (48 * 60 * 60));
  }
}
