/*
 * TimerTask that SleepTimerClickListener schedules as the radio sleep timer. Timer runs it on a
 * background thread, so it posts its work to the UI thread. There it stops the player service,
 * stops recording and shows the stop-watch button.
 */
package app.ui.callbacks;

import java.util.TimerTask;

import talmevik.news.ui.activities.RadioPlayerCompatActivity;

public class RadioPlaybackTimerTask extends TimerTask {

    public final RadioPlayerCompatActivity activity;

    public RadioPlaybackTimerTask(RadioPlayerCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.playerService.stop();
                activity.stopRecording();
                activity.showControl(activity.stopWatchButton);
            }
        });
    }
}
