/*
 * Turns incoming push data messages into custom notifications. onMessageReceived reads a numeric
 * type, a fallback description and a JSON message, turns the message into a model chosen by type,
 * and from it picks the title, the image and the activity to open. When a title remains, it either
 * posts at once through buildNotification or fetches the image with Retrofit and hands the rest to
 * NotificationIconCallback. The notificationId field is written in onMessageReceived and read in
 * buildNotification, so it ties the PendingIntent request code to the id the notification is
 * posted under.
 */
package talmevik.news.ui.fcm;

import app.network.ApiClient;
import app.network.NetworkUtils;
import app.news.repository.NewsRepository;
import app.news.repository.PaperDataSource;
import app.news.repository.RadioDataSource;
import app.news.repository.TvChannelRepository;
import app.push.MoviesNotificationType;
import app.push.NewsNotificationType;
import app.push.NotificationIconCallback;
import app.push.PapersNotificationType;
import app.push.RadiosNotificationType;
import app.push.TvChannelsNotificationType;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import free.turkey.live.tv.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import retrofit2.Retrofit;

import talmevik.news.MyApplication;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.LiveNotification;
import talmevik.news.model.News;
import talmevik.news.model.Papers;
import talmevik.news.model.Radios;
import talmevik.news.model.TvChannels;
import talmevik.news.model.movies.Movies;
import talmevik.news.ui.activities.MoviesPlayerActivity;
import talmevik.news.ui.activities.NotificationActivity;
import talmevik.news.ui.activities.PaperViewActivity;
import talmevik.news.ui.activities.SplashScreenActivity;

public class InstantNewsFirebaseMessagingService extends FirebaseMessagingService  {

    /**
     * Either seconds since the epoch or a numeric news id; it serves as the PendingIntent request
     * code and as the id given to notify, so a later notification with the same id replaces the
     * earlier one.
     */
    public int notificationId;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String message = "";
        String title = "";
        String image = "";
        int type = 0;

        Map<String, String> data = remoteMessage.getData();
        // A message with no data map shows nothing.
        if (data == null) {
            return;
        }

        try {
            // A missing or non-numeric type leaves type at 0, which matches no case below; for
            // example a missing key makes parseInt(null) throw, and the push then shows the desc
            // text, if any, and opens SplashScreenActivity.
            type = Integer.parseInt(data.get("type"));
        } catch (Exception e) {

        }

        // The description is shown when the type has no specific handling
        try {
            title = data.get("desc");
        } catch (Exception e) {

        }

        message = data.get("message");

        // Nothing is posted unless message is non-empty, even when desc is set.
        if (!TextUtils.isEmpty(message)) {
            JsonParser parser = new JsonParser();
            // The message is expected to parse to a JSON object whose shape depends on type.
            JsonObject jObject = (JsonObject) parser.parse(message);
            Type fetchType;
            Object object = null;
            // Default id from the current time, for example 1,234,567,890 ms gives 1,234,567.
            notificationId = (int)(System.currentTimeMillis() / 1000);

            // Default target, kept for type 0, type 100 and any other type without its own case.
            Intent intent = new Intent(InstantNewsFirebaseMessagingService.this, SplashScreenActivity.class);
            switch(type) {
                // Each content case follows one pattern: deserialize with the matching type token,
                // stop when the result is null, take title and image from the model and point the
                // intent at the screen that shows it; if data is not the expected class the title
                // is emptied, so no notification is posted.
                case 1:
                    fetchType = new NewsNotificationType(this).getType();
                    LiveNotification article = new Gson().fromJson(jObject, fetchType);
                    if (article == null) {
                        return;
                    }

                    object = article.data;
                    if (object instanceof News) {
                        News newsArticle = (News)object;
                        title = newsArticle.title;
                        image = newsArticle.image;
                        try {
                            // A numeric news id replaces the time-based id, so newsId "42" gives
                            // id 42 and a repeat push for the same article replaces its
                            // notification; a non-numeric id keeps the time-based value.
                            notificationId = Integer.parseInt(newsArticle.newsId);
                        } catch (NumberFormatException e) {
                        }
                        intent = new Intent(InstantNewsFirebaseMessagingService.this, NotificationActivity.class);
                        intent.putExtra("fromNotification", true);
                        intent.putExtra("data", newsArticle);
                        intent.putExtra("notificationId", notificationId);
                    } else {
                        title = "";
                    }

                    break;
                case 2:
                    fetchType = new TvChannelsNotificationType(this).getType();
                    LiveNotification tvnotify = new Gson().fromJson(jObject, fetchType);
                    if (tvnotify == null) {
                        return;
                    }
                    object = tvnotify.data;
                    if (object instanceof TvChannels) {
                        TvChannels channel = (TvChannels) object;
                        title = channel.getProgramDetails();
                        image = channel.image;
                        intent = new Intent(InstantNewsFirebaseMessagingService.this, NotificationActivity.class);
                        intent.putExtra("data", channel);
                        intent.putExtra("fromNotification", true);
                        intent.putExtra("notificationId", notificationId);
                    } else {
                        title = "";
                    }

                    break;
                case 3:
                    fetchType = new RadiosNotificationType(this).getType();
                    LiveNotification radionotify = new Gson().fromJson(jObject, fetchType);
                    if (radionotify == null) {
                        return;
                    }

                    object = radionotify.data;
                    if (object instanceof Radios) {
                        Radios radios = (Radios) object;
                        title = radios.getProgramDetails();
                        image = radios.image;
                        intent = new Intent(InstantNewsFirebaseMessagingService.this, NotificationActivity.class);
                        intent.putExtra("data", radios);
                        intent.putExtra("fromNotification", true);
                        intent.putExtra("notificationId", notificationId);
                    } else {
                        title = "";
                    }

                    break;
                case 4:
                    fetchType = new PapersNotificationType(this).getType();
                    LiveNotification paperNotify = new Gson().fromJson(jObject, fetchType);
                    if (paperNotify == null) {
                        return;
                    }

                    object = paperNotify.data;
                    if (object instanceof Papers) {
                        Papers papers = (Papers) object;
                        title = papers.getPaperName();
                        image = papers.getLogo();
                        // Papers open PaperViewActivity directly rather than NotificationActivity.
                        intent = new Intent(InstantNewsFirebaseMessagingService.this, PaperViewActivity.class);
                        intent.putExtra("data", papers);
                        intent.putExtra("fromNotification", true);
                        intent.putExtra("notificationId", notificationId);
                    } else {
                        title = "";
                    }

                    break;
                case 5:
                    fetchType = new MoviesNotificationType(this).getType();
                    LiveNotification moviesNotify = new Gson().fromJson(jObject, fetchType);
                    if (moviesNotify == null) {
                        return;
                    }

                    object = moviesNotify.data;
                    if (object instanceof Movies) {
                        Movies movies = (Movies) object;
                        // Falls back to the movie title when programDetails is null or empty; the
                        // movie goes under the "movie" extra, not "data" as in the other cases.
                        title = TextUtils.isEmpty(movies.programDetails)? movies.title : movies.programDetails;
                        image = movies.image;
                        intent = new Intent(InstantNewsFirebaseMessagingService.this, MoviesPlayerActivity.class);
                        intent.putExtra("movie", movies);
                        intent.putExtra("fromNotification", true);
                        intent.putExtra("notificationId", notificationId);
                    } else {
                        title = "";
                    }

                    break;
                case 100:
                    // An error push takes its text from the error field of the message and keeps
                    // the splash screen as target; buildNotification colors this title
                    // differently.
                    title = jObject.get("error").getAsString();
                    break;
                case 999:
                    // A refresh push asks each repository to fetch from the server with no
                    // callback and empties the title, so no notification is shown.
                    new TvChannelRepository(this).fetchCategories(null);
                    new TvChannelRepository(this).fetchChannelsFromServer(null);
                    new RadioDataSource(this).fetchRadios(null);
                    new NewsRepository(this).fetchCategories(null);
                    new PaperDataSource(this).fetchPapers(null);
                    title = "";

                    break;
            }
            if (!TextUtils.isEmpty(title)) {
                // If the target activity is already in the task, the activities above it are
                // closed when the intent is delivered.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The request code keeps pending intents for different ids apart, and
                // FLAG_UPDATE_CURRENT replaces the extras of an existing matching one with this
                // intent's extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // A notification without an image is posted at once when image is not a valid URL
                // or when the network is down.
                boolean disableIcon = !(URLUtil.isValidUrl(image) && NetworkUtils.isNetworkAvailable(this));
                if (disableIcon) {
                    buildNotification(type, pendingIntent, title, null);
                } else {
                    Retrofit retrofit = ApiClient.getInstance();
                    ApiInterface apiInterface = retrofit.create(ApiInterface.class);
                    // The request runs asynchronously and nothing is posted here; the callback
                    // gets the type, pending intent and title to finish with the fetched image.
                    apiInterface.fetchImage(image)
                            .enqueue(new NotificationIconCallback(this, type, pendingIntent, title));
                }
            }
        }
    }

    /**
     * Builds collapsed and expanded custom views, the collapsed one with a local time stamp, and
     * posts them on the default channel under the notificationId field.
     */
    public void buildNotification(int type, PendingIntent pendingIntent, String title, Bitmap bitmap) {
        String channelId = getString(R.string.default_notification_channel_id);

        RemoteViews customView = new RemoteViews(getPackageName(), R.layout.layout_custom_notification_news);
        RemoteViews customSmallView = new RemoteViews(getPackageName(), R.layout.layout_custom_notification_news_small);
        // Html.fromHtml renders markup in the title, so "<b>Live</b>" shows as a bold Live.
        customView.setTextViewText(R.id.tv_title, Html.fromHtml(title));
        customSmallView.setTextViewText(R.id.tv_title, Html.fromHtml(title));
        String date = "--";
        long currentTime = System.currentTimeMillis();
        try {
            // Twelve-hour time with an AM/PM marker, so 14:05 formats as 02:05 PM; if formatting
            // fails the collapsed view shows "--".
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTime); //milliseconds
            Date timeDate = calendar.getTime();
            date = formatter.format(timeDate);
        } catch (Exception e) {

        }

        customSmallView.setTextViewText(R.id.tv_date, date);
        // Type 100 error pushes get the primary color in the collapsed view; all other types are
        // black.
        customSmallView.setTextColor(R.id.tv_title, ContextCompat.getColor(this, type == 100? R.color.colorPrimary : R.color.black));
        int visibility = View.VISIBLE;
        // A null or zero-byte bitmap hides frameLayout in both views instead of leaving an empty
        // thumbnail.
        if (bitmap != null && bitmap.getByteCount() > 0) {
            customView.setImageViewBitmap(R.id.iv_thumb, bitmap);
            customSmallView.setImageViewBitmap(R.id.iv_thumb, bitmap);
        } else {
            visibility = View.GONE;
        }
        customView.setViewVisibility(R.id.frameLayout, visibility);
        customSmallView.setViewVisibility(R.id.frameLayout, visibility);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyApplication.appContext, channelId);
        // Small icon, collapsed and expanded custom content views
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_36);
        notificationBuilder.setContent(customSmallView);
        notificationBuilder.setCustomBigContentView(customView);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText(title);
        // Auto-cancel flag
        notificationBuilder.setAutoCancel(true);
        // Maximum priority
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setContentIntent(pendingIntent);

        notificationBuilder.setSound(null);

        notificationBuilder.setWhen(System.currentTimeMillis());
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves its importance as first set, so
            // the repeat call on every notification does not change it.
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // Uses the notificationId field rather than a parameter, so the id is whatever
        // onMessageReceived last stored there.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }


    @Override
    public void onNewToken(String token) {
        // Only logs the refreshed token; nothing else is done with it here.
        Log.d("MyFirebaseMsgService", "Refreshed token: " + token);
    }

    /**
     * Passes its arguments unchanged to buildNotification; being final, subclasses cannot change
     * this entry point.
     */
    public final void showNotification(int type, PendingIntent pendingIntent, String title, Bitmap bitmap){
        buildNotification(type, pendingIntent, title, bitmap);
    }
}
