/*
 * Retrofit interface that maps each method to one GET or POST, and each method returns a Call that
 * sends nothing until it is executed or enqueued. Relative paths resolve against the base URL of
 * the Retrofit instance, while the @Url methods take their address on each call. Query arguments
 * become name=value pairs in the URL, and response bodies are converted to the declared model
 * types.
 */
package talmevik.news.cloud.api;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import talmevik.news.model.ApiResponse;
import talmevik.news.model.ChannelLinkUpdateRequestModel;
import talmevik.news.model.ChannelLinkUpdateResponseModel;
import talmevik.news.model.NewsCategoryApiResponse;
import talmevik.news.model.NewsResponse;
import talmevik.news.model.Papers;
import talmevik.news.model.Radios;
import talmevik.news.model.Settings;
import talmevik.news.model.TvCategoryApiResponse;
import talmevik.news.model.TvChannels;
import talmevik.news.model.events.EventsResponse;
import talmevik.news.model.fcm.FcmPushData;
import talmevik.news.model.fcm.FcmPushResponse;
import talmevik.news.model.movies.MovieBaseResponse;
import talmevik.news.model.movies.MovieCategoryResponse;
import talmevik.news.model.movies.MoviesResponse;

public interface ApiInterface {

    @GET("news/read")
    Call<NewsResponse> fetchNews(
        @Query("startTime") String startTime,
        @Query("limit") int limit,
        @Query("flag") int flag
    );

    /**
     * catId is a long. A four-argument call with an int in second place exactly matches
     * fetchNews(String, int, int, int) on commonnews/read, so Java picks that one instead; pass a
     * long to reach this one.
     */
    @GET("news/read")
    Call<NewsResponse> fetchNews(
        @Query("startTime") String startTime,
        @Query("catId") long catId,
        @Query("limit") int limit,
        @Query("flag") int flag
    );

    /**
     * fetchNewsOld takes the same parameters as the commonnews/read overloads below but sends them
     * to news/read.
     */
    @GET("news/read")
    Call<NewsResponse> fetchNewsOld(
        @Query("startTime") String startTime,
        @Query("catId") long catId,
        @Query("limit") int limit,
        @Query("flag") int flag,
        @Query("is_sticky") int isSticky
    );

    @GET("news/read")
    Call<NewsResponse> fetchNewsOld(
        @Query("startTime") String startTime,
        @Query("limit") int limit,
        @Query("flag") int flag,
        @Query("is_sticky") int isSticky
    );

    @GET("category/read")
    Call<NewsCategoryApiResponse> fetchNewsCategory();

    @GET("fetchMovies")
    Call<MovieBaseResponse> fetchMovies(
        @Query("start") String start,
        @Query("limit") int limit
    );

    @GET
    Call<MoviesResponse> fetchMovies(@Url String url);

    @GET
    Call<MovieCategoryResponse> fetchMovieCategory(@Url String url);

    /**
     * Returns the raw ResponseBody with no conversion, so the caller must read it and close it.
     */
    @GET
    Call<ResponseBody> fetchImage(@Url String url);

    @GET("tvcategory/read")
     Call<TvCategoryApiResponse> fetchTvCategory();

    @GET
    Call<JsonObject> fetchYoutubeDetails(@Url String url);

    @GET("fetchCommonTvChannels")
    Call<ApiResponse<TvChannels>> fetchChannels(@Query("id") String installationId);

    /**
     * Like fetchYoutubeDetails, this returns an untyped JsonObject that is read by key, but it
     * uses a relative path and a channel id.
     */
    @GET("fetchTvChannelVideobyId")
    Call<JsonObject> fetchYoutubeDetailsV2(@Query("id") long channelId);

    @POST("updateCommonTvChannels")
    Call<ChannelLinkUpdateResponseModel> updateTvChannel(@Body() ChannelLinkUpdateRequestModel requestModel);

    /**
     * The event window is given as two long values, unlike the string startTime of the news calls.
     */
    @GET("schedule/read")
    Call<EventsResponse> fetchEvents(
        @Query("startTime") long startTime,
        @Query("endTime") long endTime
    );

    @GET("commonnews/read")
    Call<NewsResponse> fetchNews(
        @Query("startTime") String startTime,
        @Query("limit") int limit,
        @Query("flag") int flag,
        @Query("is_sticky") int isSticky
    );

    @GET("commonnews/read")
    Call<NewsResponse> fetchNews(
        @Query("startTime") String startTime,
        @Query("catId") long catId,
        @Query("limit") int limit,
        @Query("flag") int flag,
        @Query("is_sticky") int isSticky
    );
    /*
     * fcm push related data
     */
    @POST
    Call<FcmPushResponse> pushFcmData(
        @Url() String url,
        @Header("authorization") String key,
        @Body() FcmPushData pushData
    );

    /**
     * This call and the ones for radios, channels and papers each send an id query parameter and
     * return their items in ApiResponse.data.
     */
    @GET("fetchSettings")
    Call<ApiResponse<Settings>> fetchSettings(
        @Query("id") String id
    );

    @GET("fetchRadios")
    Call<ApiResponse<Radios>> fetchRadios(
        @Query("id") String id
    );

    /**
     * Returns the same type as fetchChannels but reads from fetchTvChannels; updateTvChannelOld
     * pairs with it in the same way.
     */
    @GET("fetchTvChannels")
    Call<ApiResponse<TvChannels>> fetchChannelsOld(@Query("id") String installationId);

    @POST("updateTvChannels")
    Call<ChannelLinkUpdateResponseModel> updateTvChannelOld(@Body() ChannelLinkUpdateRequestModel requestModel);

    @GET("fetchPapers")
    Call<ApiResponse<Papers>> fetchPapers(
        @Query("id") String id
    );

}
