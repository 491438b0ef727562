/*
 * Tests the routing of a tapped notification. The test starts NotificationActivity with the
 * fromNotification flag, a parcelable data item and notificationId 42, then waits until the screen
 * starts another one. Each tap must finish the notification screen and pass both the flag and the
 * id on. The class of the data item decides which screen comes next.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;

import org.junit.Test;

import java.time.Duration;

import app.news.repository.ScreenTest;
import talmevik.news.model.News;
import talmevik.news.model.Papers;
import talmevik.news.model.Radios;
import talmevik.news.model.TvChannels;

public class NotificationActivityTest extends ScreenTest {

    /** Lets the splash timer and animation run until the screen starts the next one. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        // Up to 200 rounds of 100 ms of looper time, which is 20 s of screen time, with a short
        // real sleep each round; if nothing has started by then the test fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            // The real sleep gives work running off the main looper time to post its result.
            Thread.sleep(10);
        }
        throw new AssertionError("no next screen");
    }

    private static Intent tap(Parcelable data) throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NotificationActivity.class)
                .putExtra("fromNotification", true).putExtra("data", data).putExtra("notificationId", 42);
        NotificationActivity activity = setup(NotificationActivity.class, intent).get();
        Intent next = nextScreen(activity);
        // The notification screen finishes once it has started the next one.
        assertTrue(activity.isFinishing());
        assertTrue(next.getBooleanExtra("fromNotification", false));
        assertEquals(42, next.getIntExtra("notificationId", -1));
        return next;
    }

    @Test
    public void aTapOpensTheScreenOfItsItemAndAnythingElseTheSplash() throws InterruptedException {
        News news = new Gson().fromJson("{\"title\":\"Headline\"}", News.class);
        Intent next = tap(news);
        assertEquals(NewsViewActivity.class.getName(), next.getComponent().getClassName());
        // News goes to the reader and keeps the same item as its data extra.
        assertEquals("Headline", ((News) next.getParcelableExtra("data")).title);
        assertEquals(TvPlayerActivity.class.getName(), tap(new TvChannels()).getComponent().getClassName());
        assertEquals(RadioPlayerCompatActivity.class.getName(), tap(new Radios()).getComponent().getClassName());
        // Papers has no screen of its own in this routing, so the tap falls back to the splash
        // screen.
        assertEquals(SplashScreenActivity.class.getName(), tap(new Papers()).getComponent().getClassName());
    }
}
