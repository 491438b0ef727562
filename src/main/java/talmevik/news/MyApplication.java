/*
 * Starts the app: it stores itself as a static context reachable without an activity, then
 * subscribes to five push topics, named FcmPushData.TOPIC with the suffixes _1 to _5. Each
 * subscription reports its completion and its failure to listeners given this context.
 */
package talmevik.news;

import android.app.Application;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import app.core.TopicSubscribeFailureListener;
import app.core.TopicSubscribeSuccessListener;
import talmevik.news.model.fcm.FcmPushData;

/**
 * The application: keeps the application context for the classes that have none of their own, and
 * subscribes the push topics live_news_turkey_1 to _5 that the app's pushes are sent to.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so it is null before the application is created.
     */
    public static Context appContext;
    public final String tag = MyApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        for (int i = 1; i <= 5; i++) {
            FirebaseMessaging.getInstance().subscribeToTopic(FcmPushData.TOPIC + "_" + i)
                    .addOnCompleteListener(new TopicSubscribeSuccessListener(this))
                    .addOnFailureListener(new TopicSubscribeFailureListener(this));
        }
    }
}
