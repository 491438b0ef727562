/*
 * Handles the answer to one news request. On success it merges the returned news and sticky news
 * into the shared NewsCache for the request's category, fills empty lists from that cache, and
 * passes the response to the listener. On failure or a non-success status it reports a
 * ResultStatus instead. The owning NewsRepository supplies the context and toResult, and both
 * callbacks clear its loading flag at the end of every path so that the next load can start.
 */
package app.news.repository;

import free.turkey.live.tv.R;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.content.NewsCache;
import app.network.ApiClient;
import app.view.NewsView;
import app.state.ResultStatus;
import talmevik.news.model.News;
import talmevik.news.model.NewsRequest;
import talmevik.news.model.NewsResponse;

public class NewsCallback implements Callback<NewsResponse> {

    public final NewsRepository repository;
    public final String url;
    public final NewsView.NewsListener listener;
    public final NewsRequest request;

    public NewsCallback(NewsRepository repository, String url, NewsView.NewsListener listener, NewsRequest request) {
        this.repository = repository;
        this.url = url;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onFailure(Call<NewsResponse> call, Throwable t) {
        ResultStatus error = new ResultStatus();
        error.code = -102;
        error.message = repository.context.getString(R.string.err_invalidResponse);
        if (listener != null)
            listener.onNewsFailed(request, error);
        repository.loading = false;
    }

    @Override
    public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
        if (NewsCache.loadedUrls == null)
            NewsCache.loadedUrls = new ArrayList<>();
        // The URL of every answered call is appended to the shared NewsCache list, which is
        // created on first use. This happens even if the response then fails, and the same URL can
        // be added more than once.
        NewsCache.loadedUrls.add(url);
        NewsResponse apiResponse = response.body();
        if (apiResponse == null) {
            // an error body may still carry a parsable news response
            if (response.errorBody() != null) {
                Retrofit retrofit = ApiClient.getDefaultRetrofit();
                Converter<ResponseBody, NewsResponse> converter =
                        retrofit.responseBodyConverter(NewsResponse.class, new Annotation[0]);
                try {
                    // If conversion throws, apiResponse stays null and toResult below derives the
                    // error status from that.
                    apiResponse = converter.convert(response.errorBody());
                } catch (IOException e) {
                }
            }
        }
        ResultStatus result = repository.toResult(apiResponse, listener);
        // both 1 and 200 are treated as success
        if (result.code != 1 && result.code != 200) {
            if (listener != null)
                listener.onNewsFailed(request, result);
        } else {
            NewsCache cache = NewsCache.getInstance();
            if (apiResponse != null && apiResponse.newsList != null) {
                // Sticky news is cached only when the request asked for it with getSticky() == 1;
                // otherwise the sticky list is left as the server sent it.
                if (apiResponse.stickyNewsList != null && request.getSticky() == 1) {
                    // The cache gets a copy and returns its merged list, and the response then
                    // keeps its own copy of that result.
                    List<News> list = cache.insertStickyNews(request.getNewsCategory(), new ArrayList<>(apiResponse.stickyNewsList));
                    apiResponse.stickyNewsList = new ArrayList<>(list);
                }

                if (apiResponse.newsList != null) {
                    List<News> list = cache.insertNews(request.getNewsCategory(), new ArrayList<>(apiResponse.newsList));
                    apiResponse.newsList = new ArrayList<>(list);
                }
            }
            List<News> shownNews = null;
            if (listener != null)
                shownNews = listener.getNews();
            // Cached news replaces an empty result only when the listener shows nothing. For
            // example, 0 new items with 0 shown gives the cached category list, while 0 new items
            // with 3 shown passes the empty list on.
            if ((apiResponse.newsList == null || apiResponse.newsList.size() <= 0)
                    && listener != null && shownNews != null && shownNews.size() <= 0) {
                apiResponse.newsList = cache.getNews(request.getNewsCategory());
            }

            // Unlike the news list, an empty sticky list is filled from the cache whether or not
            // the listener shows anything.
            if (apiResponse.stickyNewsList == null || apiResponse.stickyNewsList.size() <= 0) {
                apiResponse.stickyNewsList = cache.getStickyNews(request.getNewsCategory());
            }
            if (listener != null)
                listener.onNewsLoaded(request, apiResponse);
        }
        repository.loading = false;
    }
}
