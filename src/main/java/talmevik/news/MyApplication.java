package talmevik.news;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the application context for the classes that have none of their own.
 */
public class MyApplication extends Application {

    public static Context appContext;
    public final String tag = MyApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
