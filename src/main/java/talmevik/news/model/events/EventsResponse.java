/*
 * Gson target for an events reply. The schedule entries come from the data key, next to the base
 * response fields and two counts.
 */
package talmevik.news.model.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import talmevik.news.model.ApiBaseResponse;

public class EventsResponse extends ApiBaseResponse {

  public String statusMessage;
  @Expose
  @SerializedName("data")
  public List<EventSchedule> scheduleList;
  public int categoryCount;
  public int remCount;

}
