/*
 * Feeds a Paging list with movie categories fetched through Retrofit, one page per request.
 * loadInitial asks for the first dashboard page. Each accepted response stores its nextUrl in
 * nextPageUrl, and loadAfter requests that url next, so the pages form a chain. The chain ends
 * when a response has no nextUrl or is rejected. Both loads report progress through the two
 * LiveData fields, which go from RUNNING to COMPLETED or to a code -1 state. loadBefore loads
 * nothing, so the list only grows forward from the first page.
 */
package app.movies.paging.category;

import android.content.Context;
import android.util.Log;

import app.movies.paging.NetworkState;
import app.network.ApiClient;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import talmevik.news.MyApplication;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.MovieCategoryResponse;

/**
 * Pages movie categories by following the next-page url each response returns. The first page
 * always comes from the fixed path with start=0 and limit=5.
 */
public class CategoryDataSource extends  ItemKeyedDataSource {
    /**
     * The movie server, unless the pref "movies_url" names another.
     */
    public static final String MOVIES_URL = "https://media-api.example/turkey/";
    /**
     * Built in the constructor from ApiClient's default Retrofit; each load passes it a complete
     * url, not a path.
     */
    public ApiInterface apiService;
    /**
     * Status of the latest load of either kind, posted with postValue so the Retrofit callbacks
     * can set it from any thread.
     */
    public MutableLiveData<NetworkState> networkState;
    /**
     * Meant for the first page, but loadAfter also overwrites it with COMPLETED or an error,
     * except when its request fails in transport.
     */
    public MutableLiveData<NetworkState> initialState;
    /**
     * Set only by a transport failure in loadInitial and cleared by any accepted page; nothing in
     * this class reads it.
     */
    public ItemKeyedDataSource.LoadInitialParams<String> retryParams;
    /**
     * Null before the first load, after a rejected response, and after a response with no nextUrl;
     * a null here makes loadAfter stop requesting.
     */
    public String nextPageUrl = null;

    public CategoryDataSource(Executor executor){
        this.apiService = ApiClient.getDefaultRetrofit().create(ApiInterface.class);
        networkState = new MutableLiveData<>();
        initialState = new MutableLiveData<>();
    }

    // every item is keyed by the url of the next page
    @Override
    public Object getKey(Object item) {
        // The item argument is ignored, so the returned key moves on as pages load; loadAfter also
        // ignores params.key and reads nextPageUrl directly.
        return nextPageUrl;
    }

    @Override
    public void loadInitial(ItemKeyedDataSource.LoadInitialParams params, final ItemKeyedDataSource.LoadInitialCallback callback) {
        Log.i("CategoryDataSource", "Loading Rang " + 1 + " Count " + params.requestedInitialKey);
        final List<MovieCategory> items = new ArrayList<>();
        // Both states go to RUNNING before the request is sent, so observers can show progress for
        // the first page.
        initialState.postValue(NetworkState.RUNNING);
                networkState.postValue(NetworkState.RUNNING);

                // The first page is always start=0, limit=5, langId=26, whatever the params ask
                // for; only the base url can change, through the "movies_url" preference.
                String url = MyApplication.appContext.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).getString("movies_url", MOVIES_URL) + "/fetchDashboard?langId=26&start=0&limit=5";
                final Call<MovieCategoryResponse> call = apiService.fetchMovieCategory(url);
                // enqueue returns at once, so loadInitial returns before callback.onResult runs;
                // the Paging library waits for that callback.
                call.enqueue(new Callback<MovieCategoryResponse>() {
                    @Override
                    public void onResponse(Call<MovieCategoryResponse> call, Response<MovieCategoryResponse> response) {
                        // A 2xx response with a code other than 200, such as 201, or with no body
                        // or no list, is treated like a non-2xx one: paging ends and code -1 is
                        // posted with the HTTP message.
                        if (response.isSuccessful()) {
                            if (response.body() != null && response.code() == 200 && response.body().movieCategoryList != null) {
                                // This is set before callback.onResult runs, so anything reading
                                // nextPageUrl during that call already sees the url after this
                                // page.
                                nextPageUrl = response.body().nextUrl;
                                // A fresh list is built for each load, so earlier pages are not
                                // passed again.
                                items.addAll(response.body().movieCategoryList);
                                callback.onResult(items);
                                initialState.postValue(NetworkState.COMPLETED);
                                networkState.postValue(NetworkState.COMPLETED);
                                retryParams = null;
                            } else {
                                nextPageUrl = null;
                                Log.e("API CALL", response.message());
                                initialState.postValue(new NetworkState(-1, response.message()));
                                networkState.postValue(new NetworkState(-1, response.message()));
                            }
                        } else {
                            nextPageUrl = null;
                            Log.e("API CALL", response.message());
                            initialState.postValue(new NetworkState(-1, response.message()));
                            networkState.postValue(new NetworkState(-1, response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<MovieCategoryResponse> call, Throwable throwable) {
                        // getMessage may return null, so the error state's message can be null.
                        String error = throwable.getMessage();
                        // A transport failure keeps nextPageUrl, reports the error in both states
                        // and keeps the request's params for a retry.
                        retryParams = params;
                        initialState.postValue(new NetworkState(-1, error));
                        networkState.postValue(new NetworkState(-1, error));
                    }
                });



    }

    @Override
    public void loadAfter(ItemKeyedDataSource.LoadParams params, final ItemKeyedDataSource.LoadCallback callback) {
        Log.i("CategoryDataSource", "Loading Rang " + params.key + " Count " + params.requestedLoadSize);
        final List<MovieCategory> items = new ArrayList<>();

        // Once the chain has ended, no request is made and callback is not called, so Paging
        // receives no further items; both states only report COMPLETED.
        if (nextPageUrl == null) {
            initialState.postValue(NetworkState.COMPLETED);
            networkState.postValue(NetworkState.COMPLETED);
        } else {
            // Only networkState shows RUNNING here; initialState keeps its earlier value until the
            // response arrives.
            networkState.postValue(NetworkState.RUNNING);
            final String url = nextPageUrl;
            final Call<MovieCategoryResponse> call = apiService.fetchMovieCategory(url);
            call.enqueue(new Callback<MovieCategoryResponse>() {
                @Override
                public void onResponse(Call<MovieCategoryResponse> call, Response<MovieCategoryResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.code() == 200 && response.body().movieCategoryList != null) {
                            // Replacing the url advances the chain; a null nextUrl makes the next
                            // loadAfter take the end branch.
                            nextPageUrl = response.body().nextUrl;
                            items.addAll(response.body().movieCategoryList);
                            callback.onResult(items);
                            initialState.postValue(NetworkState.COMPLETED);
                            networkState.postValue(NetworkState.COMPLETED);
                            retryParams = null;
                        } else {
                            nextPageUrl = null;
                            Log.e("API CALL", response.message());
                            initialState.postValue(new NetworkState(-1, response.message()));
                            networkState.postValue(new NetworkState(-1, response.message()));
                        }
                    } else {
                        nextPageUrl = null;
                        Log.e("API CALL", response.message());
                        initialState.postValue(new NetworkState(-1, response.message()));
                        networkState.postValue(new NetworkState(-1, response.message()));
                    }
                }

                @Override
                public void onFailure(Call<MovieCategoryResponse> call, Throwable throwable) {
                    // Only networkState gets the error; nextPageUrl is kept, so a later loadAfter
                    // asks for the same url again.
                    String error = throwable.getMessage();
                    networkState.postValue(new NetworkState(-1, error));
                }
            });
        }
    }

    @Override
    public void loadBefore(ItemKeyedDataSource.LoadParams params, ItemKeyedDataSource.LoadCallback callback) {
        // nothing is loaded before the first page
    }

}
