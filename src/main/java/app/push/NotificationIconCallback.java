/*
 * Retrofit callback that fetches a notification icon and then builds the notification through the
 * messaging service. Each outcome, whether a success, an error response or a transport failure,
 * ends in one buildNotification call with the type, content intent and title captured at
 * construction. Only the icon differs: a decoded Bitmap or null.
 */
package app.push;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import talmevik.news.ui.fcm.InstantNewsFirebaseMessagingService;

public class NotificationIconCallback implements Callback<ResponseBody> {
    public final InstantNewsFirebaseMessagingService service;
    public final int type;
    public final PendingIntent contentIntent;
    public final String title;

    public NotificationIconCallback(
        InstantNewsFirebaseMessagingService service,
        int type,
        PendingIntent contentIntent,
        String title
    ) {
        this.service = service;
        this.type = type;
        this.contentIntent = contentIntent;
        this.title = title;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A network or conversion failure still produces a notification, just without an icon.
        service.buildNotification(
            type,
            contentIntent,
            title,
            null
        );
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful() && response.body() != null) {
            InputStream inputStream = response.body().byteStream();
            // decodeStream yields null when the bytes are not a decodable image, so the icon
            // passed on can be null even for a successful response.
            Bitmap icon = BitmapFactory.decodeStream(inputStream);

            service.buildNotification(
                type,
                contentIntent,
                title,
                icon
            );
        } else {
            service.buildNotification(
                type,
                contentIntent,
                title,
                null
            );
        }
    }
}
