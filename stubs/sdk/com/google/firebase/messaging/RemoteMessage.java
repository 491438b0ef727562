package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging is not served here):
 * a data message built from its Bundle of string values, as FCM hands it over.
 */
public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Keeps reserved keys too, such as from or google.-prefixed ones, which FCM's getData
            // leaves out.
            if (value instanceof String) data.put(key, (String) value);
        }
        return data;
    }
}
