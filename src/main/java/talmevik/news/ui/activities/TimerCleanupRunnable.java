/*
 * Shows the exit interstitial when the task came from a notification or the screen allows ads,
 * then clears the activity's timer fields so a later back press can schedule again.
 */
package talmevik.news.ui.activities;

public class TimerCleanupRunnable implements Runnable {
    public final ExitAdTask task;

    public TimerCleanupRunnable(ExitAdTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.fromNotification ||
                BaseActivity.isAdEligible(task.activity)) {
            task.activity.adManager.showInterstitial(task.host);
        }
        task.activity.timer = null;
        task.activity.timerTask = null;
    }
}
