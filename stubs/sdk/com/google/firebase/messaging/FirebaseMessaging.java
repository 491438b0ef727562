package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging is not served
 * here): subscribing to a topic asks no server; the topic is kept in {@link #topics}, logged, and
 * the returned play-services Task is already complete.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    /** The topics subscribed so far in this process. */
    public final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Any string is kept; the SDK rejects topic names outside its allowed characters with
        // IllegalArgumentException.
        topics.add(topic);
        Log.i("FirebaseMessaging", "Subscribed to topic " + topic);
        return Tasks.forResult(null);
    }
}
