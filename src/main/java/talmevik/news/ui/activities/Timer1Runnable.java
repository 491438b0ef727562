/*
 * UI-thread step of the scatter chain, posted by Timer1Task: schedules step two on the same
 * activity after 3 s, then scatters the first layer with height 0.
 */
package talmevik.news.ui.activities;

public class Timer1Runnable implements Runnable {
    private final Timer1Task task;

    public Timer1Runnable(Timer1Task timerTask) {
        task = timerTask ;
    }

    @Override
    public void run() {
        RadioPlayerCompatActivity.scheduleTimerTwo(task.activity,3000);
        int height = 0;
        task.activity.scatterImage1.setActive(true);
        task.activity.scatterImage1.scatter(task.activity.screenWidth, height, 10 * 1000, 700, 0, 29);
    }
}
