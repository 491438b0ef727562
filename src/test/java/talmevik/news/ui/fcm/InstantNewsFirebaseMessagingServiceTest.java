/*
 * Tests that give InstantNewsFirebaseMessagingService data messages, packed as FCM would deliver
 * them, and check the notification posted for each push type. deliver() puts type, desc and a JSON
 * message into a RemoteMessage bundle. posted() waits for the single notification. shown()
 * inflates its collapsed layout, and tapped() reads the intent a tap would fire. Image URLs point
 * at the test server, so a notification with an image is posted only after the download ends,
 * which is why the tests wait instead of asserting at once. Notifications are cancelled between
 * cases so each posted() finds exactly one.
 */
package talmevik.news.ui.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import app.news.repository.ServerTest;
import app.provider.contract.NewsCategoryContract;
import app.provider.contract.PaperContract;
import app.provider.contract.RadioContract;
import app.provider.contract.TvCategoryContract;
import app.provider.contract.TvChannelContract;
import free.turkey.live.tv.R;
import talmevik.news.model.News;
import talmevik.news.model.Papers;
import talmevik.news.model.Radios;
import talmevik.news.model.TvChannels;
import talmevik.news.model.movies.Movies;
import talmevik.news.ui.activities.MoviesPlayerActivity;
import talmevik.news.ui.activities.NotificationActivity;
import talmevik.news.ui.activities.PaperViewActivity;
import talmevik.news.ui.activities.SplashScreenActivity;

public class InstantNewsFirebaseMessagingServiceTest extends ServerTest {

    private final InstantNewsFirebaseMessagingService service = create(InstantNewsFirebaseMessagingService.class, null).get();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(NotificationManager.class);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /** Hands the service a data message as FCM does. */
    private void deliver(int type, String desc, String message) {
        Bundle data = new Bundle();
        data.putString("type", String.valueOf(type));
        data.putString("desc", desc);
        // Single quotes in the test literals become double quotes, so the literals need no
        // escaping and still arrive as valid JSON.
        data.putString("message", message.replace('\'', '"'));
        service.onMessageReceived(new RemoteMessage(data));
    }

    /** The one notification posted, once it is there. */
    private Notification posted() throws InterruptedException {
        // Waits because a push with an image is posted only once the image is fetched. Exactly one
        // notification is expected, so earlier ones must already be cancelled.
        waitFor(() -> notifications.size() == 1);
        return notifications.getAllNotifications().get(0);
    }

    /** The collapsed notification as it is shown. */
    private View shown(Notification notification) {
        // Applying the RemoteViews into a throwaway parent gives real views, so text, visibility
        // and drawables can be read.
        return notification.contentView.apply(context, new FrameLayout(context));
    }

    private static TextView title(View shown) {
        return shown.findViewById(R.id.tv_title);
    }

    private static Intent tapped(Notification notification) {
        // The saved intent of the content PendingIntent shows which activity a tap opens and with
        // which extras.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private int rows(Uri uri) {
        // The cursor is closed by try-with-resources once its rows are counted.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void eachItemPushShowsItsTitleAndImageAndOpensItsScreen() throws Exception {
        // Each row holds the push type, the item JSON with IMG marking the image URL, the expected
        // title, the activity a tap opens, and the class of the item extra. For TV and radio the
        // title shown is programDetails, not channel_name. For a movie it comes from the tittle
        // key.
        Object[][] pushes = {
            {1, "{'newsId':'101','title':'Meclis toplandı','image':'IMG'}", "Meclis toplandı", NotificationActivity.class, News.class},
            {2, "{'channel_id':11,'channel_name':'Kanal Bir','programDetails':'Akşam haberleri','image':'IMG'}", "Akşam haberleri",
                    NotificationActivity.class, TvChannels.class},
            {3, "{'radio_id':21,'channel_name':'Radyo Bir','programDetails':'Sabah kuşağı','image':'IMG'}", "Sabah kuşağı",
                    NotificationActivity.class, Radios.class},
            {4, "{'paper_id':31,'paper_name':'Günün Gazetesi','paper_logo':'IMG'}", "Günün Gazetesi", PaperViewActivity.class, Papers.class},
            {5, "{'tittle':'Yeşil Vadi','programDetails':'','image':'IMG'}", "Yeşil Vadi", MoviesPlayerActivity.class, Movies.class},
        };
        for (Object[] push : pushes) {
            // IMG becomes a server URL per type. Type 3, for example, gets base +
            // "/turkey/images/item3.png", so every push fetches a real image.
            String item = ((String) push[1]).replace("IMG", server.base + "/turkey/images/item" + push[0] + ".png");
            deliver((int) push[0], "Bildirim", "{'data':" + item + "}");
            Notification notification = posted();
            assertEquals("live_news_notifications", notification.getChannelId());
            assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("live_news_notifications").getImportance());
            View shown = shown(notification);
            assertEquals(push[2], title(shown).getText().toString());
            // frameLayout holds the thumbnail. It is visible here because the image was fetched,
            // while the missing-image test expects GONE.
            assertEquals(View.VISIBLE, shown.findViewById(R.id.frameLayout).getVisibility());
            assertNotNull(((ImageView) shown.findViewById(R.id.iv_thumb)).getDrawable());
            View expanded = notification.bigContentView.apply(context, new FrameLayout(context));
            assertNotNull(((ImageView) expanded.findViewById(R.id.iv_thumb)).getDrawable());

            Intent intent = tapped(notification);
            assertEquals(((Class<?>) push[3]).getName(), intent.getComponent().getClassName());
            assertTrue(intent.getBooleanExtra("fromNotification", false));
            // A movie travels under the "movie" extra and every other item under "data".
            assertEquals(push[4], intent.getExtras().get(push[4] == Movies.class ? "movie" : "data").getClass());
            // Cleared so that posted() in the next round sees only the new notification.
            manager.cancelAll();
        }
    }

    @Test
    public void anErrorPushShowsItsErrorAndAnyOtherTypeItsDescriptionBothOpeningTheSplash() throws Exception {
        // Type 100 shows the error text in colorPrimary and opens the splash screen. Other types
        // show their desc in black.
        deliver(100, "Bildirim", "{'error':'Sunucu bakımda'}");
        Notification error = posted();
        assertEquals("Sunucu bakımda", title(shown(error)).getText().toString());
        assertEquals(context.getColor(R.color.colorPrimary), title(shown(error)).getCurrentTextColor());
        assertEquals(SplashScreenActivity.class.getName(), tapped(error).getComponent().getClassName());
        manager.cancelAll();

        // the admin's own push (type 998) carries an empty message
        deliver(998, "Yeni bölümler yayında", "{}");
        Notification other = posted();
        assertEquals("Yeni bölümler yayında", title(shown(other)).getText().toString());
        assertEquals(context.getColor(R.color.black), title(shown(other)).getCurrentTextColor());
        assertEquals(SplashScreenActivity.class.getName(), tapped(other).getComponent().getClassName());
    }

    @Test
    public void aSyncPushPostsNothingAndRefreshesTheCatalogues() throws Exception {
        // Type 999 starts a catalogue sync instead of posting. The test waits until each provider
        // table has as many rows as the matching server array.
        deliver(999, "Data Sync", "{}");
        waitFor(() -> rows(TvCategoryContract.TvCategoryTable.CONTENT_URI) == server.array("tvCategories").size()
                && rows(TvChannelContract.TvChannelTable.CONTENT_URI) == server.array("tvChannels").size()
                && rows(RadioContract.RadioTable.CONTENT_URI) == server.array("radios").size()
                && rows(NewsCategoryContract.NewsCategoryTable.CONTENT_URI) == server.array("newsCategories").size()
                && rows(PaperContract.PaperTable.CONTENT_URI) == server.array("papers").size());
        // Checked only after every table is filled, so the whole sync has run without posting
        // anything.
        assertEquals(0, notifications.size());
    }

    @Test
    public void theAppSubscribesItsTopicsAtStart() {
        // All five topics are expected to be subscribed already, without delivering any message.
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(List.of(
                "live_news_turkey_1", "live_news_turkey_2", "live_news_turkey_3", "live_news_turkey_4", "live_news_turkey_5")));
    }

    @Test
    public void theNotificationIdIsTheNewsIdElseTheTimeInSeconds() {
        deliver(1, "Bildirim", "{'data':{'newsId':'101','title':'Meclis toplandı'}}");
        // A numeric newsId is used as the notification id, so the notification is found under 101.
        assertNotNull(notifications.getNotification(101));

        // A newsId that is not a number falls back to the current time in seconds. Reading the
        // clock before and after the delivery allows for a second boundary passing between the two
        // reads.
        long before = System.currentTimeMillis() / 1000;
        deliver(1, "Bildirim", "{'data':{'newsId':'son-dakika','title':'Deprem'}}");
        long after = System.currentTimeMillis() / 1000;
        assertTrue(service.notificationId >= before && service.notificationId <= after);
        // The tap intent carries the same id in its notificationId extra.
        assertEquals(service.notificationId, tapped(notifications.getNotification(service.notificationId)).getIntExtra("notificationId", 0));
    }

    @Test
    public void aMessageThatDoesNotParsePostsNothing() {
        // A cut-off object, and a data field that is a string instead of an object, both throw
        // JsonSyntaxException out of onMessageReceived, and nothing is posted.
        assertThrows(JsonSyntaxException.class, () -> deliver(1, "Bildirim", "{'data':{'newsId':'101',"));
        assertThrows(JsonSyntaxException.class, () -> deliver(4, "Bildirim", "{'data':'Günün Gazetesi'}"));
        assertEquals(0, notifications.size());
    }

    @Test
    public void anImageThatCannotBeHadIsLeftOut() throws Exception {
        // not a URL: posted at once, nothing fetched
        deliver(1, "Bildirim", "{'data':{'newsId':'101','title':'Meclis toplandı','image':'news101.png'}}");
        // Asserted at once: with no URL there is nothing to fetch, and the thumbnail frame is
        // GONE.
        assertEquals(1, notifications.size());
        assertEquals(View.GONE, shown(notifications.getNotification(101)).findViewById(R.id.frameLayout).getVisibility());
        manager.cancelAll();

        // a URL the server has no image at: posted once the request fails
        deliver(1, "Bildirim", "{'data':{'newsId':'102','title':'Trafik','image':'" + server.base + "/turkey/missing.png'}}");
        // Nothing is posted while the image request is still open. The notification comes once the
        // request fails, with its title and without the frame.
        assertEquals(0, notifications.size());
        Notification notification = posted();
        assertEquals("Trafik", title(shown(notification)).getText().toString());
        assertEquals(View.GONE, shown(notification).findViewById(R.id.frameLayout).getVisibility());
    }
}
