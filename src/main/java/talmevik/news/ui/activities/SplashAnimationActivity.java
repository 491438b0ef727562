/*
 * Shows the splash layout and schedules a SplashStartTask on a Timer 300 ms after creation. The
 * choice of the next screen is left to subclasses through openNextScreen, which does nothing here.
 */
package talmevik.news.ui.activities;

import app.ui.callbacks.SplashStartTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import free.turkey.live.tv.R;

import java.util.Timer;

/**
 * The splash: the app name fades in, then openNextScreen decides where the app goes on.
 */
public class SplashAnimationActivity extends BaseActivity {

    public TextView appNameView;
    /**
     * Cancelled in onDestroy so that a task still pending does not run after the activity is gone.
     */
    public Timer splashTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appNameView = findViewById(R.id.tv_appName);
        splashTimer = new Timer();
        splashTimer.schedule(new SplashStartTask(this), 300);
    }

    /**
     * Called from the timer's thread: fades the view in over the given tenths of a second on the
     * UI thread, then opens the next screen.
     */
    public void runEntryAnimation(final View view, final int tenths) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The duration is tenths x 100 ms, so 15 tenths fade in over 1500 ms; the next
                // screen opens only once the fade ends.
                view.animate().alpha(1f).setDuration(tenths * 100L).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        openNextScreen();
                    }
                });
            }
        });
    }

    public void openNextScreen() {
    }

    public void startNextActivity(Intent intent) {
        // finish removes the splash from the back stack.
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        splashTimer.cancel();
        super.onDestroy();
    }
}
