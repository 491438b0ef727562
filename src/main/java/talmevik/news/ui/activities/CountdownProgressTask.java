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
        int p1 = secondsFinished;
        // Clamped so a countdown longer than 5000 ms cannot set negative progress.
        if (p1 < 0) p1 = 0;
        timer.channel.setProgress(p1);
        timer.activity.channelAdapter.notifyDataSetChanged();
    }
}
