/*
 * Scheduled on a java.util.Timer. Each run posts to the activity's UI thread, picks a random point
 * within the screen size and scatters scatterImage3 from there.
 */
package app.ui.callbacks;

import java.util.Random;
import java.util.TimerTask;

import talmevik.news.ui.activities.RadioPlayerCompatActivity;

/**
 * Timer tasks run off the UI thread, so the view work is posted to it.
 */
public class RadioRandomScatterTask extends TimerTask {

    public final RadioPlayerCompatActivity activity;

    public RadioRandomScatterTask(RadioPlayerCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // screenWidth and screenHeight must be positive, or nextInt throws.
                int x = new Random().nextInt(activity.screenWidth);
                // nextInt's bound is exclusive, so x and y range from 0 to one less than the
                // screen size; each draw uses a new Random.
                int y = new Random().nextInt(activity.screenHeight);
                activity.scatterImage3.setActive(true);
                activity.scatterImage3.scatter(x, y, 2900, 200,0, 29);
            }
        });
    }
}
