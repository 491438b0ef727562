package app.display;

import android.content.Context;

import java.util.TimerTask;

/**
 * Timer task that shows the dialog
 */
public final class ContextTimerTask extends java.util.TimerTask {
    /**
     * Stored once and passed on every run, which happens on the Timer's own thread rather than the
     * UI thread.
     */
    public final Context context;

    public ContextTimerTask(Context context) {
        this.context = context;
    }

    /**
     * defines task for execution
     */
    @Override
    public void run() {
        DialogUtils.showDialog(context);
    }
}
