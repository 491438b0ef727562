/*
 * Counts down five seconds before switching to a channel chosen in the strip. Each tick posts the
 * elapsed whole seconds to the UI thread through CountdownProgressTask. The finish stops the
 * activity's timers, which also resets adapter progress, and then posts CountdownFinishTask to
 * play the list entry at the stored position.
 */
package talmevik.news.ui.activities;

import android.os.CountDownTimer;

import java.util.List;

import talmevik.news.model.TvChannels;

public class ChannelCountdownTimer extends CountDownTimer {
    public final EventsPlayerActivity activity;
    public final TvChannels channel;
    public final List list;
    public final int position;

    public ChannelCountdownTimer(EventsPlayerActivity activity, long millisInFuture, long countDownInterval, TvChannels channel, List list, int position) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.channel = channel;
        this.list = list;
        this.position = position;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int secondsRemaining = (int) (millisUntilFinished / 1000);
        // The activity uses a 5000 ms span, so 3200 ms left gives 3 seconds remaining and progress
        // 2.
        final int secondsFinished = 5 - secondsRemaining;
        activity.runOnUiThread(new CountdownProgressTask(this, secondsFinished));
    }

    @Override
    public void onFinish() {
        EventsPlayerActivity.stopActivityTimers(activity);
        activity.runOnUiThread(new CountdownFinishTask(this));
    }
}
