package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (firebase-analytics is not served here): an event is sent
 * nowhere; it is kept in {@link #events} and logged.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /** The events logged so far in this process: name and parameters. */
    public final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Any name and parameters are kept; Firebase checks event names (up to 40 characters of
        // letters, digits and underscores) and drops invalid events.
        events.add(Pair.create(name, params));
        Log.i("FA", "Logging event: " + name + " " + params);
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }
}
