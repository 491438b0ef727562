package app.core;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import talmevik.news.MyApplication;

/**
 * Completion callback for a topic subscription. It keeps the application; the result is ignored.
 */
public class TopicSubscribeSuccessListener implements OnCompleteListener<Void> {

    public final MyApplication application;

    public TopicSubscribeSuccessListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onComplete(Task<Void> task) {
    }
}
