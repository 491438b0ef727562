/*
 * Handles the server's JSON answer for a TV channel's video link and hands the channel back to the
 * player. If the body's status is above 0, the channel's link is set from videoId, or cleared when
 * videoId is absent. A missing or non-positive status leaves the link as it was, but the channel
 * is still reloaded. A missing body or a failed call shows the channel error instead, with a
 * message dialog as the fallback if that throws. The listener is cast to YouTubeFragment2, so any
 * other listener type fails at the cast.
 */
package app.news.repository;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.display.DialogUtils;
import app.player.YouTubeFragment2;
import app.view.TvView;

import talmevik.news.model.TvChannels;

public class ChannelLinkCallback implements Callback<JsonObject> {

    public final TvChannels channel;
    public final TvView.TvListener callback;
    public ChannelLinkCallback(TvChannelRepository repository, TvChannels channel, TvView.TvListener callback){
        this.channel=channel;
        this.callback=callback;
    }
    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if(response!=null&&response.body()!=null){
            JsonObject jsonObject=response.body();
            if(jsonObject!=null){
                if(jsonObject.has("status")){
                    int status=jsonObject.get("status").getAsInt();
                    if(status>0){
                        if(jsonObject.has("videoId")){
                            String videoId=jsonObject.get("videoId").getAsString();
                            channel.setYoutubeVideoLink(videoId);
                        }else{
                            channel.setYoutubeVideoLink(null);
                        }
                    }
                }
            }
            if(callback!=null){
                ((YouTubeFragment2) callback).loadChannel(channel,true);
            }
        }else{
            if(callback!=null){
                YouTubeFragment2 fragment=(YouTubeFragment2) callback;
                try{
                    fragment.showChannelError();
                }catch (Exception ex){
                    if(fragment.getActivity()!=null){
                        DialogUtils.showMessage(fragment.getActivity(),"Something went wrong, please try again...!");
                    }
                }

            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if(callback!=null){
            YouTubeFragment2 fragment=(YouTubeFragment2) callback;
            try{
                fragment.showChannelError();
            }catch (Exception ex){
                if(fragment.getActivity()!=null){
                    DialogUtils.showMessage(fragment.getActivity(),"Something went wrong, please try again...!");
                }
            }
        }
    }
}
