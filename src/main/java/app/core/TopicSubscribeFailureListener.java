package app.core;

import com.google.android.gms.tasks.OnFailureListener;

import talmevik.news.MyApplication;

/**
 * Failure callback for a topic subscription. It keeps the application so it can read its tag.
 */
public class TopicSubscribeFailureListener implements OnFailureListener {

    public final MyApplication application;

    public TopicSubscribeFailureListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onFailure(Exception e) {
        // A null exception is skipped, so getLocalizedMessage is only called on a real failure.
        if (e != null) {
            String TAG = application.tag;
            String message = "Firebase topic subscription failed : " + e.getLocalizedMessage();
        }
    }
}
