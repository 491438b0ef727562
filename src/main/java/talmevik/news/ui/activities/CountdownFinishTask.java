/*
 * When the countdown ends, this runs on the UI thread: it fills the channel's progress to 5,
 * refreshes the strip, then plays the list entry at the timer's position.
 */
package talmevik.news.ui.activities;

import talmevik.news.model.TvChannels;

public class CountdownFinishTask implements Runnable {
    public final ChannelCountdownTimer timer;

    public CountdownFinishTask(ChannelCountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.channel.setProgress(5);
        timer.activity.channelAdapter.notifyDataSetChanged();
        TvChannels channel = (TvChannels) timer.list.get(timer.position);

        timer.activity.playChannelAt(channel, timer.position);
    }
}
