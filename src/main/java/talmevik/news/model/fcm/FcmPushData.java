/*
 * Builds the body of a push message sent to one fixed topic with high priority and a nested Data
 * payload, and renders it as JSON in toString. Gson skips transient fields by default, so
 * condition and the subscription topic list are kept on the Java side only. Data and Message are
 * inner classes, so each instance belongs to an enclosing FcmPushData.
 */
package talmevik.news.model.fcm;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FcmPushData {
  public static final String TOPIC = "live_news_turkey";
  /**
   * Sent as the to key. Its value is the /topics/ prefix followed by TOPIC.
   */
  @Expose @SerializedName("to") public String topic = ("/topics/" + TOPIC);
  @Expose @SerializedName("priority") public String priority = "high";
  @Expose @SerializedName("condition") public transient String condition;
  @Expose @SerializedName("data") public Data data;
  public transient List<String> mSubscriptionTopics = new ArrayList<>();
  public final String TAG = FcmPushData.class.getSimpleName();

  public FcmPushData() {
  }

  public List<String> getSubscriptionTopics() {
    return mSubscriptionTopics;
  }

  public void setSubscriptionTopics(List<String> subscriptionTopics) {
    mSubscriptionTopics = subscriptionTopics;
  }

  @Override public String toString() {
    Gson gson = new Gson();
    return gson.toJson(this);
  }

  public class Data {
    @Expose @SerializedName("type") public int type = 1;
    @Expose @SerializedName("desc") public String description = "News Notification";
    @Expose @SerializedName("message") public Message message;

    /**
     * Generic so that the innermost data can carry whatever payload type the caller sets.
     */
    public class Message<T> {
      @Expose @SerializedName("data") public T data;
    }
  }
}
