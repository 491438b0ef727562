/*
 * TimerTask that, when it fires, starts the splash activity's entry animation on appNameView,
 * passing 6 to runEntryAnimation.
 */
package app.ui.callbacks;

import java.util.TimerTask;

import talmevik.news.ui.activities.SplashAnimationActivity;

public class SplashStartTask extends TimerTask {

    public final SplashAnimationActivity activity;

    public SplashStartTask(SplashAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runEntryAnimation(activity.appNameView, 6);
    }
}
