/*
 * Runnable that, when run, sets the given dashboard activity's exitPending flag back to false.
 */
package app.ui.callbacks;

import talmevik.news.ui.activities.DashboardCompatActivity;

public class DashboardFlagResetTask implements Runnable {

    public final DashboardCompatActivity activity;

    public DashboardFlagResetTask(DashboardCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
