/*
 * A TimerTask that holds the activity, whether it was opened from a notification, and a host
 * activity. When it fires, it hands itself to a TimerCleanupRunnable run on the activity's UI
 * thread.
 */
package talmevik.news.ui.activities;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Fires on the Timer's background thread, so its work is posted to the UI thread before any ad is
 * shown.
 */
public class ExitAdTask extends TimerTask {

    public final BaseActivity activity;
    public final boolean fromNotification;
    public final Activity host;

    public ExitAdTask(BaseActivity activity, boolean fromNotification, Activity host) {
        this.activity = activity;
        this.fromNotification = fromNotification;
        this.host = host;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new TimerCleanupRunnable(this));
    }
}
