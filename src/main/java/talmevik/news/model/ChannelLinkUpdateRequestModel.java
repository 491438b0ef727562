/*
 * Request body for the channel-link update calls; toString renders it as JSON with a new Gson on
 * each call.
 */
package talmevik.news.model;

import com.google.gson.Gson;

public class ChannelLinkUpdateRequestModel {
    public long channelId;
    public String channelLink;
    public long disable = 0L;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
