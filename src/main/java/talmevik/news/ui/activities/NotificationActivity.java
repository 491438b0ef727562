/*
 * Routes a notification tap to the screen that matches the type of its "data" extra, once the
 * parent splash flow calls openNextScreen. Radios go to the radio player, TvChannels to the TV
 * player, and News to the news reader. Anything else, including missing data, goes back to the
 * splash screen.
 */
package talmevik.news.ui.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import talmevik.news.model.News;
import talmevik.news.model.Radios;
import talmevik.news.model.TvChannels;

public class NotificationActivity extends SplashAnimationActivity {
    @Override
    public void openNextScreen() {
        Intent notificationIntent = getIntent();
        Intent mainIntent = new Intent(this, NewsViewActivity.class);
        Parcelable data = notificationIntent.getParcelableExtra("data");
        if (data instanceof Radios) {
            mainIntent = new Intent(this, RadioPlayerCompatActivity.class);
        } else if (data instanceof TvChannels) {
            mainIntent = new Intent(this, TvPlayerActivity.class);
        } else if (data instanceof News) {
            mainIntent = new Intent(this, NewsViewActivity.class);
        }else {
            mainIntent = new Intent(this, SplashScreenActivity.class);
        }
        // Every target gets the same three extras. notificationId defaults to -1.
        mainIntent.putExtra("fromNotification", true);
        mainIntent.putExtra("data", data);
        mainIntent.putExtra("notificationId", notificationIntent.getIntExtra("notificationId", -1));
        startNextActivity(mainIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears all of the app's posted notifications when this screen opens, not only the one
        // that was tapped.
        notificationManager.cancelAll();
    }
}
