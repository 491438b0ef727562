/*
 * Handles confirmation of the radio sleep-timer dialog. If the radio is not playing, it only shows
 * a message. Otherwise it stores the checked index under "radio_timer_pos" and cancels the running
 * stop-watch. For an index above 0 it then schedules a one-shot RadioPlaybackTimerTask after that
 * many minutes from timing_long, and animates the stop-watch button over the same delay.
 */
package app.ui.callbacks;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.display.DialogUtils;

import free.turkey.live.tv.R;

import java.util.Timer;

import talmevik.news.ui.activities.RadioPlayerCompatActivity;

public class SleepTimerClickListener implements DialogInterface.OnClickListener {

    public final RadioPlayerCompatActivity activity;

    public SleepTimerClickListener(RadioPlayerCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any status other than this exact string returns before the preference is written.
        if(!activity.playbackStatus.equals("PlaybackStatus_PLAYING")) {
            DialogUtils.showMessage(activity, activity.getString(R.string.radioNotStartedToRunStopWatch));
            return;
        }
        // The checked item: the one tapped (whose index TimerTagClickListener also keeps as the
        // list's tag) or the preselected one.
        int selected = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        activity.prefs.putInt("radio_timer_pos", selected);
        int[] times = activity.getResources().getIntArray(R.array.timing_long);
        // Index 0 takes the else branch and only cancels.
        if(selected > 0) {
            // Example: if times[2] is 30, delay is 30 * 60 * 1000 = 1,800,000 ms.
            int timing = times[selected];
            // selected minutes in milliseconds
            long delay = timing * 60 * 1000;
            // Runs before stopWatchTimer is replaced, while the previous timer is still the one
            // stored on the activity.
            activity.stopStopWatch();
            activity.stopWatchTimer = new Timer();
            activity.stopWatchTask = new RadioPlaybackTimerTask(activity);
            // The task fires once, after delay.
            activity.stopWatchTimer.schedule(activity.stopWatchTask, delay);
            activity.animateControl(activity.stopWatchButton, delay);
        }else{
            activity.stopStopWatch();
        }
    }
}
