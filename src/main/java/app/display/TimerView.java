package app.display;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

/**
 * Used to display a live timer for the elapsed time or a countdown.
 */
public class TimerView {
    public Stopwatch timer = new Stopwatch();
    public TextView display;
    public boolean running;
    public Handler handler;

    public TimerView(Activity activity, TextView display) {
        this.display = display;
        // The handler binds to the constructing thread's Looper, so build this on the UI thread
        // that owns display.
        handler = new Handler(new TimerMessageCallback(this));
    }

    public void restart() {
        // The stop message is queued before the start message, so old ticks are removed before the
        // new loop begins.
        stop();
        handler.sendEmptyMessage(0);
    }

    public void stop() {
        handler.sendEmptyMessage(1);
    }
}
