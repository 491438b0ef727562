/*
 * Builds and caches the Retrofit instance that every API call goes through. Each call reads the
 * base URL pref and falls back to the built-in default when the pref is missing or blank. It
 * rebuilds only when the trimmed URL differs from the cached one. Callbacks are posted to a
 * main-looper Handler, so response handlers run on the main thread. getClient, getClient(boolean)
 * and getInstance all return this same instance.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import talmevik.news.MyApplication;

/**
 * The one Retrofit of the app. Its base URL is the pref "app_url" (set from the admin "Edit URL"
 * dialog), and its callbacks run on the main thread.
 */
public class ApiClient {

    public static final String DEFAULT_URL = "https://news-portal.example/turkey/";

    public static Retrofit retrofit;

    public static Retrofit getDefaultRetrofit() {
        String baseUrl = MyApplication.appContext.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).getString("app_url", null);
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(baseUrl.trim())) {
            baseUrl = DEFAULT_URL;
        }
        // a changed URL takes effect on the next call
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl.trim())) {
            final Handler handler = new Handler(Looper.getMainLooper());
            // A rebuild happens when nothing is cached or the trimmed pref differs from the cached
            // URL; a trailing space alone does not force one. Retrofit rejects a base URL whose
            // path does not end in a slash, so such a pref makes this build throw.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl.trim())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getClient() {
        return getDefaultRetrofit();
    }

    /**
     * The flag is ignored; every caller gets the same instance.
     */
    public static Retrofit getClient(boolean news) {
        return getDefaultRetrofit();
    }

    public static Retrofit getInstance() {
        return getDefaultRetrofit();
    }
}
