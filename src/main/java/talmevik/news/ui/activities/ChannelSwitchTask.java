package talmevik.news.ui.activities;

import app.news.repository.TvChannelRepository;

import talmevik.news.model.Recents;
import talmevik.news.model.TvChannels;

/**
 * Makes a channel current on the UI thread. It clears the old channel's progress to -1, stores a
 * recents entry with the TV-channel category -35 and the current time, then reloads the player.
 */
public class ChannelSwitchTask implements Runnable {

    public final TvChannels channel;
    public final int position;
    public final EventsPlayerActivity activity;

    public ChannelSwitchTask(EventsPlayerActivity activity, TvChannels channel, int position) {
        this.activity = activity;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public void run() {
        if (activity.currentChannel != null) {
            activity.currentChannel.setProgress(-1);
            activity.channelAdapter.notifyDataSetChanged();
        }
        activity.currentChannel = channel;
        // category is kept equal to currentChannel, because showChangeLinkDialog works from
        // category.
        activity.category = activity.currentChannel;
        activity.navigatedAway = true;
        activity.refreshFavStatus();
        activity.invalidateOptionsMenu();
        long time = System.currentTimeMillis();
        int tvChannelCategory = -35;
        Recents recent = new Recents(activity.currentChannel.getChannelId(), tvChannelCategory);
        recent.setTime(time);
        new TvChannelRepository(activity).saveRecent(recent);
        activity.channelAdapter.notifyDataSetChanged();
        activity.category.setProgress(-1);
        activity.channelAdapter.notifyDataSetChanged();
        // Must come last, because loadPlayer reads the new currentChannel.
        activity.loadPlayer();
    }
}
