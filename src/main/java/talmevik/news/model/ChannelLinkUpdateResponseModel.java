/*
 * Response of the channel-link update calls; it adds installationId to message and status.
 */
package talmevik.news.model;

public class ChannelLinkUpdateResponseModel extends ApiBaseResponse {
    public String installationId;
}
