/*
 * One-shot timer task that starts the first scatter step by posting Timer1Runnable to its
 * activity's UI thread.
 */
package talmevik.news.ui.activities;

import java.util.TimerTask;

public class Timer1Task extends TimerTask {
    public final RadioPlayerCompatActivity activity;

    public Timer1Task(RadioPlayerCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() { activity.runOnUiThread(new Timer1Runnable(this)); }
}
