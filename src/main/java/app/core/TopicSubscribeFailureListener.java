package app.core;

import com.google.android.gms.tasks.OnFailureListener;

import talmevik.news.MyApplication;

/**
 * Failure callback for a topic subscription. It keeps the application; the failure is ignored.
 */
public class TopicSubscribeFailureListener implements OnFailureListener {

    public final MyApplication application;

    public TopicSubscribeFailureListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onFailure(Exception e) {
    }
}
