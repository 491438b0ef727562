/*
 * Feeds a Paging list with the movies of one category, following the same next-url chain as the
 * category source. The first request uses categoryId. Later requests use each response's nextUrl,
 * held in nextPageUrl. Success and the end of the chain are reported as SUCCESS, and any problem
 * as a code -1 state in networkState and, mostly, in initialState. loadBefore loads nothing.
 */
package app.movies.paging.movies;

import android.content.Context;
import android.util.Log;

import app.movies.paging.NetworkState;
import app.movies.paging.category.CategoryDataSource;
import app.network.ApiClient;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import talmevik.news.MyApplication;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.movies.MoviesResponse;

public class MoviesDataSource extends ItemKeyedDataSource {
    public ApiInterface apiService;
    public MutableLiveData<NetworkState> networkState;
    public MutableLiveData<NetworkState> initialState;
    public ItemKeyedDataSource.LoadInitialParams<String> retryParams;
    public String nextPageUrl = null;
    /**
     * Used only in the first page's url; later pages come entirely from the server's nextUrl.
     */
    public int categoryId;

    public MoviesDataSource(int categoryId, Executor executor){
        this.apiService = ApiClient.getDefaultRetrofit().create(ApiInterface.class);
        this.categoryId = categoryId;
        networkState = new MutableLiveData<>();
        initialState = new MutableLiveData<>();
    }
    // every item is keyed by the url of the next page
    @Override
    public Object getKey(Object item) {
        return nextPageUrl;
    }
    @Override
    public void loadInitial(ItemKeyedDataSource.LoadInitialParams params,
                                   final ItemKeyedDataSource.LoadInitialCallback callback) {
        Log.i("MoviesDataSource", "Loading Rang " + 1 + " Count " + params.requestedInitialKey);
        initialState.postValue(NetworkState.RUNNING);
        networkState.postValue(NetworkState.RUNNING);

        // For example, categoryId 7 appends "/fetchMovies?catId=7&start=0&limit=5" to the base
        // url; the requested load size has no effect.
        String url = MyApplication.appContext.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).getString("movies_url", CategoryDataSource.MOVIES_URL) + "/fetchMovies?catId="+categoryId+"&start=0&limit=5";

        final Call<MoviesResponse> call = apiService.fetchMovies(url);
        call.enqueue(new Callback<MoviesResponse>() {
            @Override
            public void onResponse(Call<MoviesResponse> call, Response<MoviesResponse> response) {
                if( response.isSuccessful()) {
                    if (response.body() != null && response.code() == 200 && response.body().moviesList != null) {
                        // This is set before callback.onResult runs, so anything reading nextPageUrl
                        // during that call already sees the following page.
                        nextPageUrl = response.body().nextUrl;
                        // The response's list is handed straight to Paging, unlike the category
                        // source, which copies it into a new list.
                        callback.onResult(response.body().moviesList );
                        // This source reports SUCCESS (code 1) where the category source reports
                        // COMPLETED (code 3).
                        initialState.postValue(NetworkState.SUCCESS);
                        networkState.postValue(NetworkState.SUCCESS);
                        retryParams = null;
                    } else {
                        // An accepted HTTP status with a non-200 code, no body or no list ends
                        // paging just like a failed status.
                        nextPageUrl = null;
                        Log.e("API CALL", response.message());
                        initialState.postValue(new NetworkState(-1, response.message()));
                        networkState.postValue(new NetworkState(-1, response.message()));
                    }
                }else { nextPageUrl = null;
                    Log.e("API CALL", response.message());
                    initialState.postValue(new NetworkState(-1, response.message()));
                    networkState.postValue(new NetworkState(-1, response.message()));
                }
            }
            @Override
            public void onFailure(Call<MoviesResponse> call, Throwable throwable) {
                // A transport failure keeps nextPageUrl, reports the error in both states and
                // keeps the request's params for a retry.
                String error = throwable.getMessage();
                retryParams = params;
                initialState.postValue(new NetworkState(-1, error));
                networkState.postValue(new NetworkState(-1, error));
            }
        });

    }
    @Override
    public void loadAfter(ItemKeyedDataSource.LoadParams params,
                                  final ItemKeyedDataSource.LoadCallback callback) {
        Log.i("MoviesDataSource", "Loading Rang " + params.key
                + " Count " + params.requestedLoadSize);
        // At the end of the chain, no request is made and callback is not called; both states just
        // report SUCCESS.
        if(nextPageUrl == null){
            initialState.postValue(NetworkState.SUCCESS);
            networkState.postValue(NetworkState.SUCCESS);
        } else {
            // initialState is left as it was until this page's response arrives.
            networkState.postValue(NetworkState.RUNNING);
            final String url = nextPageUrl;
            final Call<MoviesResponse> call = apiService.fetchMovies(url);
            call.enqueue(new Callback<MoviesResponse>() {
                @Override
                public void onResponse(Call<MoviesResponse> call, Response<MoviesResponse> response) {
                    if( response.isSuccessful()) {
                        if (response.body() != null && response.code() == 200 && response.body().moviesList != null) {
                            // A null nextUrl here makes the following loadAfter take the end
                            // branch.
                            nextPageUrl = response.body().nextUrl;
                            callback.onResult(response.body().moviesList );
                            initialState.postValue(NetworkState.SUCCESS);
                            networkState.postValue(NetworkState.SUCCESS);
                            retryParams = null;
                        } else {
                            nextPageUrl = null;
                            Log.e("API CALL", response.message());
                            initialState.postValue(new NetworkState(-1, response.message()));
                            networkState.postValue(new NetworkState(-1, response.message()));
                        }
                    }else {
                        nextPageUrl = null;
                        Log.e("API CALL", response.message());
                        initialState.postValue(new NetworkState(-1, response.message()));
                        networkState.postValue(new NetworkState(-1, response.message()));
                    }
                }
                @Override
                public void onFailure(Call<MoviesResponse> call, Throwable throwable) {
                    // Only networkState gets the error, and nextPageUrl is kept, so the same url
                    // is requested on the next loadAfter.
                    String error = throwable.getMessage();
                    networkState.postValue(new NetworkState(-1, error));
                }
            });
        }
    }
    @Override
    public void loadBefore(ItemKeyedDataSource.LoadParams params,
                                  ItemKeyedDataSource.LoadCallback callback) {

    }
}
