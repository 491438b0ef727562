/*
 * Network work for news. fetchCategories checks connectivity, asks the server for the categories,
 * writes them to the category table on a background thread and hands the enabled ones to the
 * listener. sendPush posts the admin's push once per subscription topic, and each success starts
 * the next send. Replies arrive on the main thread through ApiClient's callback executor. Every
 * outcome goes to an optional listener, so with a null listener it is dropped. loading is true
 * from the enqueue until either category callback runs.
 */
package app.news.repository;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import free.turkey.live.tv.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiClient;
import app.network.NetworkUtils;
import app.provider.contract.NewsCategoryContract;
import app.state.ResultStatus;
import app.view.NewsView;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.NewsCategoryApiResponse;
import talmevik.news.model.fcm.FcmPushData;
import talmevik.news.model.fcm.FcmPushResponse;

/**
 * News categories from the server into tbl_news_cat, and the admin's push to the app's topics.
 * The push service's URL and key are the prefs "push_url" and "push_key".
 */
public class NewsRepository extends BaseRepository implements NewsView {

    /**
     * The push endpoint used when the push_url pref is absent.
     */
    public static final String PUSH_URL = "https://fcm.googleapis.com/fcm/send";

    /**
     * True while a request is on its way.
     */
    public boolean loading = false;

    public NewsRepository(Context context) {
        this.context = context;
    }

    public void fetchCategories(final NewsView.NewsListener listener) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            ApiInterface apiService = ApiClient.getDefaultRetrofit().create(ApiInterface.class);
            apiService.fetchNewsCategory().enqueue(new Callback<NewsCategoryApiResponse>() {
                @Override
                public void onResponse(Call<NewsCategoryApiResponse> call, Response<NewsCategoryApiResponse> response) {
                    // Cleared first, so the flag is false whichever branch follows.
                    loading = false;
                    ResultStatus result = toResult(response.body(), listener);
                    // body() is non-null here because toResult gives code 1 only from a present
                    // body.
                    if (result.code == 1 && response.body().data != null) {
                        // The full list, disabled categories included, is saved so the table keeps
                        // every category's status; only the listener's copy is filtered.
                        saveCategories(response.body().data);
                        // Shown as the table is read: without the categories the server disables.
                        List<NewsCategory> enabled = new ArrayList<>();
                        for (NewsCategory category : response.body().data) {
                            // Example: three categories with disable status 0, 1 and 0 give the
                            // listener two.
                            if (category.getDisableStatus() == 0)
                                enabled.add(category);
                        }
                        if (listener != null)
                            listener.onCategoriesLoaded(enabled);
                    } else if (listener != null) {
                        listener.onCategoriesFailed(result);
                    }
                }

                @Override
                public void onFailure(Call<NewsCategoryApiResponse> call, Throwable t) {
                    loading = false;
                    ResultStatus result = new ResultStatus();
                    result.code = -102;
                    result.message = context.getString(R.string.err_invalidResponse);
                    if (listener != null)
                        listener.onCategoriesFailed(result);
                }
            });
            // The flag is set after the enqueue. Because the callback is posted to the main
            // looper, a call made on the main thread still sets loading to true before either
            // callback clears it.
            loading = true;
            if (listener != null)
                listener.showLoading();
        } else if (listener != null) {
            // With no network no request is made, loading keeps its value and showLoading is not
            // called.
            listener.onError(context.getString(R.string.err_networkFailure));
        }
    }

    /**
     * Upserts the categories by category_id on one background thread.
     */
    public final void saveCategories(final List<NewsCategory> categories) {
        // A new thread is started for each call and the caller does not wait for it, so the
        // listener may get the list before the rows are written.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (NewsCategory category : categories) {
                    ContentValues values = new ContentValues();
                    values.put("category_id", category.getCatId());
                    values.put("name", category.getCatName());
                    values.put("diasble", category.getDisableStatus());
                    values.put("created_at", category.getCreatedAt());
                    values.put("updated_at", category.getUpdatedAt());
                    String where = "category_id=?";
                    String[] args = {String.valueOf(category.getCatId())};
                    // Whether a row exists is decided by counting the rows with this category_id:
                    // one or more are updated, and none leads to an insert.
                    Cursor cursor = context.getContentResolver().query(NewsCategoryContract.NewsCategoryTable.CONTENT_URI, null, where, args, null);
                    int count = 0;
                    if (cursor != null) {
                        count = cursor.getCount();
                        cursor.close();
                    }
                    if (count > 0) {
                        context.getContentResolver().update(NewsCategoryContract.NewsCategoryTable.CONTENT_URI, values, where, args);
                    } else {
                        context.getContentResolver().insert(NewsCategoryContract.NewsCategoryTable.CONTENT_URI, values);
                    }
                }
            }
        }).start();
    }

    /**
     * Sends the push to each of its topics in turn; onNoTopics tells that none is left.
     */
    public void sendPush(final FcmPushData pushData, final NewsView.PushListener listener) {
        // Each call removes the head of this list, and the next call reads the list from pushData
        // again.
        final List<String> topics = pushData.getSubscriptionTopics();
        if (topics == null || topics.isEmpty()) {
            if (listener != null)
                listener.onNoTopics(pushData);
            return;
        }
        // The network is checked before every topic, so losing it partway through stops the sends
        // with onError.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (listener != null)
                listener.onError(context.getString(R.string.err_networkFailure));
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
        String url = prefs.getString("push_url", PUSH_URL);
        // The stored push_key is sent with a key= prefix.
        String key = "key=" + prefs.getString("push_key", "");
        // The removed topic becomes pushData.topic, so each send carries one topic and the same
        // pushData object is reused for every send.
        pushData.topic = topics.remove(0);
        if (listener != null)
            listener.onPushStarted();
        ApiInterface apiService = ApiClient.getDefaultRetrofit().create(ApiInterface.class);
        apiService.pushFcmData(url, key, pushData).enqueue(new Callback<FcmPushResponse>() {
            @Override
            public void onResponse(Call<FcmPushResponse> call, Response<FcmPushResponse> response) {
                // Success needs a 2xx status and a parsed body. Anything else stops the sends with
                // onPushFailed, carrying the HTTP code and message and leaving the remaining
                // topics in the list.
                if (response.isSuccessful() && response.body() != null) {
                    if (listener != null)
                        listener.onPushSent(pushData, response.body());
                    // When the getter returns the list that remove(0) shortened, topics a and b
                    // run like this: a is sent, its success sends b, and the next call finds the
                    // list empty and calls onNoTopics.
                    sendPush(pushData, listener);
                } else if (listener != null) {
                    ResultStatus result = new ResultStatus();
                    result.code = response.code();
                    result.message = response.message();
                    listener.onPushFailed(pushData, result);
                }
            }

            @Override
            public void onFailure(Call<FcmPushResponse> call, Throwable t) {
                // A transport failure also stops the sends, reported as -102 like the other local
                // failures here.
                if (listener != null) {
                    ResultStatus result = new ResultStatus();
                    result.code = -102;
                    result.message = context.getString(R.string.err_invalidResponse);
                    listener.onPushFailed(pushData, result);
                }
            }
        });
    }
}
