/*
 * Shows countdown progress on the UI thread. A negative elapsed-seconds value is clamped to 0
 * before it is stored on the channel and the adapter is refreshed.
 */
package talmevik.news.ui.activities;

public class CountdownProgressTask implements Runnable {
    public final ChannelCountdownTimer timer;
    public final int secondsFinished;

    public CountdownProgressTask(ChannelCountdownTimer timer, int secondsFinished) {
        this.timer = timer;
        this.secondsFinished = secondsFinished;
    }

    @Override
    public void run() {
        int progress = secondsFinished;
        if (progress < 0) progress = 0;
        timer.channel.setProgress(progress);
        timer.activity.channelAdapter.notifyDataSetChanged();
    }
}
