/*
 * Shows the hint layout and records at creation that it was shown, so the flag is set even if the
 * user leaves with back instead of the OK button, which only finishes the activity.
 */
package talmevik.news.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import free.turkey.live.tv.R;

/**
 * The one-time hint over NewsViewActivity that stories change by swiping. Once shown it sets the
 * pref swipe_tutorial, so it does not open again; a tap closes it.
 */
public class SwipeHintActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_hint);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // apply writes in the background.
        getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit().putInt("swipe_tutorial", 1).apply();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
