/*
 * Gson target for a push reply, keeping only its message_id value.
 */
package talmevik.news.model.fcm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FcmPushResponse {
  @Expose @SerializedName("message_id") public String messageId;
}
