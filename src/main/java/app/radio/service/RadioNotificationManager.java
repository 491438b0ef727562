/*
 * Builds and keeps up the foreground notification for RadioService, with play/pause and stop
 * buttons in both a small and an expanded custom layout. The service, the compat manager, the
 * first created instance and the isHidden flag are static, so every instance works on the service
 * passed to the most recent constructor. showNotification sets isHidden from its argument,
 * cancelNotification sets it to true, and updateNotification only redraws while it is false. A
 * cancelled notification therefore stays gone until showNotification is called directly.
 */
package app.radio.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import free.turkey.live.tv.R;

import talmevik.news.MyApplication;
import talmevik.news.ui.activities.RadioPlayerCompatActivity;
import talmevik.news.ui.activities.RecordingsPlayerCompatActivity;
import talmevik.news.ui.media.exo.RadioService;

public class RadioNotificationManager {
    public Resources resources;
    public String text;
    public String title;
    /**
     * Chooses which activity a tap on the notification opens: the recordings player when true, the
     * radio player otherwise.
     */
    public boolean isRecording = false;

    public static RadioService service;
    public static NotificationManagerCompat notificationManager;
    public static RadioNotificationManager instance;
    public static boolean isHidden;

    /**
     * Removes the notification under the same id that showNotification uses, then takes the
     * service out of the foreground; each step is skipped while its static reference is still
     * null.
     */
    public static void cancelNotification() {
        isHidden = true;

        if (notificationManager != null) {
            notificationManager.cancel(65024);
        }

        if (service != null)
            service.stopForeground(true);
    }

    /**
     * Each construction clears isHidden and replaces the static service and manager, but instance
     * keeps the first object created.
     */
    public RadioNotificationManager(RadioService service) {
        isHidden = false;
        RadioNotificationManager.service = service;

        resources = service.getResources();
        text = resources.getString(R.string.app_name);
        title = resources.getString(R.string.app_name);

        notificationManager = NotificationManagerCompat.from(service);

        if (instance == null)
            instance = this;
    }

    public void showNotification(final String state, boolean hidden) {
        RadioNotificationManager.isHidden = hidden;

        final Intent buttonPauseIntent = new Intent(service, RadioService.class);
        buttonPauseIntent.setAction("com.example.radio.player.ACTION_PAUSE");
        PendingIntent actionPause = PendingIntent.getService(service, 1, buttonPauseIntent, 0);

        final RemoteViews notificationView =
            new RemoteViews(service.getPackageName(), R.layout.layout_custom_notification);

        final RemoteViews notificationSmallView =
            new RemoteViews(service.getPackageName(), R.layout.layout_custom_notification_small);

        final int drawableResource;
        // Only the exact string PlaybackStatus_PAUSED shows the play icon and rewires the button
        // to ACTION_PLAY with request code 2. Any other state shows the pause icon and keeps the
        // ACTION_PAUSE intent. state must not be null.
        if (state.equals("PlaybackStatus_PAUSED")) {
            drawableResource = R.mipmap.ic_play;

            buttonPauseIntent.setAction("com.example.radio.player.ACTION_PLAY");
            actionPause = PendingIntent.getService(service, 2, buttonPauseIntent, 0);
        } else {
            drawableResource = R.mipmap.ic_pause;
        }

        notificationView.setImageViewResource(R.id.iv_play, drawableResource);
        notificationSmallView.setImageViewResource(R.id.iv_play, drawableResource);

        final Intent buttonIntentCancel = new Intent(service, RadioService.class);
        buttonIntentCancel.setAction("com.example.radio.player.ACTION_STOP");
        final PendingIntent actionStop =
            PendingIntent.getService(service, 3, buttonIntentCancel, 0);

        final Intent notificationIntent;
        if (isRecording)
            notificationIntent = new Intent(service, RecordingsPlayerCompatActivity.class);
        else
            notificationIntent = new Intent(service, RadioPlayerCompatActivity.class);

        final PendingIntent pendingIntent =
            PendingIntent.getActivity(service, 0, notificationIntent, 0);

        // Clears any notification already posted under this id before the new one is handed to
        // startForeground with the same id.
        notificationManager.cancel(65024);

        // From API 26 a notification needs an existing channel, so the low-importance, silent
        // PRIMARY_CHANNEL_ID channel is registered before the builder below refers to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(
                Context.NOTIFICATION_SERVICE
            );

            NotificationChannel channel = new NotificationChannel(
                "PRIMARY_CHANNEL_ID",
                "PRIMARY",
                NotificationManager.IMPORTANCE_LOW
            );
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setSound(null, null);

            manager.createNotificationChannel(channel);
        }

        // Both layouts get the same click targets so the collapsed and expanded views behave
        // alike.
        notificationView.setOnClickPendingIntent(R.id.iv_play, actionPause);
        notificationView.setOnClickPendingIntent(R.id.iv_stop, actionStop);

        notificationSmallView.setOnClickPendingIntent(R.id.iv_play, actionPause);
        notificationSmallView.setOnClickPendingIntent(R.id.iv_stop, actionStop);

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
            MyApplication.appContext,
            "PRIMARY_CHANNEL_ID"
        );
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_36);
        notificationBuilder.setCustomContentView(notificationSmallView);
        notificationBuilder.setCustomBigContentView(notificationView);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setAutoCancel(false);//Notification.FLAG_AUTO_CANCEL
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setOngoing(true);//Notification.FLAG_ONGOING_EVENT
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSound(null);//Disable notification sound
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.build().defaults = 0;
        // Puts the service in the foreground with this notification; cancelNotification undoes
        // both.
        service.startForeground(
            65024,
            notificationBuilder.build()
        );
    }

    /**
     * Redraws with the new state only while isHidden is false, so state changes after
     * cancelNotification do not bring the notification back.
     */
    public void updateNotification(String state) {
        if (!isHidden)
            showNotification(state, false);
    }
}
