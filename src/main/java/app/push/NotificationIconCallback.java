package app.push;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import h.e0;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import talmevik.news.ui.fcm.InstantNewsFirebaseMessagingService;

/**
 * Posts the notification once the icon download ends, whatever its outcome. A failed call, an
 * error status or an empty body posts with a null icon.
 */
public class NotificationIconCallback implements Callback<e0> {
    public final InstantNewsFirebaseMessagingService service;
    public final int notificationId;
    public final PendingIntent contentIntent;
    public final String title;

    public NotificationIconCallback(
        InstantNewsFirebaseMessagingService service,
        int notificationId,
        PendingIntent contentIntent,
        String title
    ) {
        this.service = service;
        this.notificationId = notificationId;
        this.contentIntent = contentIntent;
        this.title = title;
    }

    @Override
    public void onFailure(Call<e0> call, Throwable t) {
        // A network failure still posts the notification, just without an icon.
        InstantNewsFirebaseMessagingService.postNotification(
            service,
            notificationId,
            contentIntent,
            title,
            null
        );
    }

    @Override
    public void onResponse(Call<e0> call, Response<e0> response) {
        if (response.isSuccessful() && response.body() != null) {
            InputStream inputStream = response.body().byteStream();
            // decodeStream returns null for data it cannot decode. In that case the notification
            // is posted with a null icon too.
            Bitmap icon = BitmapFactory.decodeStream(inputStream);

            InstantNewsFirebaseMessagingService.postNotification(
                service,
                notificationId,
                contentIntent,
                title,
                icon
            );
        } else {
            InstantNewsFirebaseMessagingService.postNotification(
                service,
                notificationId,
                contentIntent,
                title,
                null
            );
        }
    }
}
