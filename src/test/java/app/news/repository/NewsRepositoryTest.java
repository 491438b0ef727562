/*
 * Exercises NewsRepository and NewsCallback against the local server: fetching and storing news
 * categories, paging news by start time into NewsCache, and sending a push to every subscription
 * topic. NewsListener records whatever the repository hands back. The static fetch helper repeats
 * a page request so that ErrorPathsTest can reuse it. Each test starts a call, then waitFor runs
 * the main looper until the listener holds an answer, and after that the stored data or the
 * server's recorded pushes are checked.
 */
package app.news.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.content.NewsCache;
import app.network.ApiClient;
import app.provider.contract.NewsCategoryContract;
import app.state.ResultStatus;
import app.view.NewsView;
import retrofit2.Call;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.NewsRequest;
import talmevik.news.model.NewsResponse;
import talmevik.news.model.fcm.FcmPushData;
import talmevik.news.model.fcm.FcmPushResponse;

public class NewsRepositoryTest extends ServerTest {

    /** Keeps what the news repository and callback hand their listener. */
    public static class NewsListener implements NewsView.NewsListener, NewsView.PushListener {
        /**
         * These fields are volatile, so writes made on another thread are seen by waitFor polling
         * on the test thread.
         */
        public volatile NewsResponse response;
        public volatile List<NewsCategory> categories;
        public volatile ResultStatus failure;
        public volatile String error;
        public final List<String> sent = new ArrayList<>();
        public volatile boolean done;

        public void onNewsLoaded(NewsRequest request, NewsResponse response) { this.response = response; }
        public void onNewsFailed(NewsRequest request, ResultStatus status) { failure = status; }
        public List<News> getNews() { return new ArrayList<>(); }
        public void onCategoriesLoaded(List<NewsCategory> categories) { this.categories = categories; }
        public void onCategoriesFailed(ResultStatus status) { failure = status; }
        public void showLoading() { }
        public void onPushStarted() { }
        public void onPushSent(FcmPushData pushData, FcmPushResponse response) { sent.add(response.messageId); }
        public void onPushFailed(FcmPushData pushData, ResultStatus status) { failure = status; }
        /**
         * The wait in aPushIsSentToEveryTopic stops on this flag, and both sends have been
         * recorded by then, so the repository calls this once the topic list is used up.
         */
        public void onNoTopics(FcmPushData pushData) { done = true; }
        public void onResult(ResultStatus status) { failure = status; }
        public void onError(String message) { error = message; }
    }

    /** As NewsListFragment.fetchNews asks for a page. */
    public static NewsListener fetch(NewsRepository repository, NewsRequest request) throws InterruptedException {
        NewsListener listener = new NewsListener();
        // Builds the call with getClient(true) and gives NewsCallback the request URL along with
        // the request. The wait ends on either outcome, so callers check which field is set.
        Call<NewsResponse> call = ApiClient.getClient(true).create(ApiInterface.class).fetchNewsOld(request.getStartTime(),
                request.getNewsCategory().getCatId(), request.getLimit(), request.getFlag(), request.getSticky());
        call.enqueue(new NewsCallback(repository, call.request().url().toString(), listener, request));
        waitFor(() -> listener.response != null || listener.failure != null);
        return listener;
    }

    @Test
    public void categoriesAreStoredAndTheDisabledOneHidden() throws Exception {
        NewsRepository repository = new NewsRepository(context);
        NewsListener listener = new NewsListener();
        repository.fetchCategories(listener);
        // loading becomes true as soon as fetchCategories starts and false once the categories
        // have arrived.
        assertTrue(repository.loading);
        waitFor(() -> listener.categories != null);
        assertFalse(repository.loading);
        // Only two categories reach the listener: the disabled one is left out.
        assertEquals(2, listener.categories.size());

        // as news/home/NewsHomeFragment reads its tabs
        waitFor(() -> {
            try (Cursor cursor = context.getContentResolver().query(NewsCategoryContract.NewsCategoryTable.CONTENT_URI,
                    null, "diasble=0", null, "category_id ASC")) {
                return cursor.getCount() == 2 && cursor.moveToLast() && "Spor".equals(cursor.getString(cursor.getColumnIndex("name")));
            }
        });
    }

    @Test
    public void aNewsPageAndTheNextOneByStartTime() throws Exception {
        // NewsCache is a single instance shared across tests, so it is cleared first or items from
        // earlier tests would spoil the count of seven.
        NewsCache.getInstance().clear();
        NewsRepository repository = new NewsRepository(context);
        NewsCategory category = new NewsCategory();
        category.setCatId(1);
        NewsRequest first = new NewsRequest(category, 5);
        // setSticky(1) asks for sticky news as well, which comes back as the one-element
        // stickyNewsList.
        first.setSticky(1);
        NewsResponse page = fetch(repository, first).response;
        assertEquals(5, page.newsList.size());
        assertEquals("101", page.newsList.get(0).newsId);
        assertEquals(2, page.remCount);
        assertEquals(1, page.stickyNewsList.size());

        // The next page starts at updated_at of the fifth and last item of the first page.
        // Category 1 has seven items, so 2 remain after the first 5, which matches remCount 2 here
        // and 0 on the second page.
        NewsRequest next = new NewsRequest(category, page.newsList.get(4).updated_at, 5);
        NewsResponse nextPage = fetch(repository, next).response;
        assertEquals(2, nextPage.newsList.size());
        assertEquals("106", nextPage.newsList.get(0).newsId);
        assertEquals(0, nextPage.remCount);
        // Both pages end up in NewsCache for the category: 5 + 2 = 7.
        assertEquals(7, NewsCache.getInstance().getNews(category).size());
    }

    @Test
    public void aPushIsSentToEveryTopic() throws Exception {
        // as DashboardCompatActivity builds it
        FcmPushData pushData = new FcmPushData();
        // Data and Message are inner classes, so they are created through their outer instances.
        FcmPushData.Data data = pushData.new Data();
        data.type = 998;
        data.description = "Son dakika";
        data.message = data.new Message<>();
        pushData.data = data;
        pushData.setSubscriptionTopics(new ArrayList<>(List.of("/topics/live_news_turkey_1", "/topics/live_news_turkey_2")));
        NewsListener listener = new NewsListener();
        new NewsRepository(context).sendPush(pushData, listener);
        waitFor(() -> listener.done);

        assertEquals(2, listener.sent.size());
        assertNull(listener.failure);
        // The second recorded push is the one for the second topic. Its JSON body carries the
        // topic under to, and the description goes out under the key desc.
        JsonObject kept = server.pushes.get(1);
        assertEquals("/topics/live_news_turkey_2", kept.get("to").getAsString());
        assertEquals(998, kept.getAsJsonObject("data").get("type").getAsInt());
        assertEquals("Son dakika", kept.getAsJsonObject("data").get("desc").getAsString());
    }
}
