package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging is not
 * served here): a plain Service whose two callbacks the app overrides. No push service delivers
 * here, so a message reaches onMessageReceived only when something calls it.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Never called by the stub, which has no token to hand out.
     */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
