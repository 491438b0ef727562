/*
 * Tests the news list of one category against NewsServerTest's data: paging on scroll, the
 * headline carousel, refresh, the offline state, caching per category, repeated requests and
 * rebinding of rows. The adapter's items put one StickyNewsDummyObject row ahead of the stories
 * whenever there are headlines. The NewsCache singleton records every requested URL in loadedUrls,
 * which lets the tests count requests. Time moves by idling the main looper, while waitFor polls
 * for results coming from other threads.
 */
package app.news.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.content.NewsCache;
import app.feed.adapters.NewsAdapter;
import app.ui.holder.StickyNewsHolder;
import free.turkey.live.tv.R;
import talmevik.news.model.News;
import talmevik.news.model.NewsRequest;
import talmevik.news.model.StickyNewsDummyObject;
import talmevik.news.ui.activities.NewsViewActivity;

public class NewsListFragmentTest extends NewsServerTest {

    /**
     * Each item becomes a comparable string: a News gives its newsId and anything else its simple
     * class name, so the headline row reads StickyNewsDummyObject.
     */
    public static List<String> ids(List<?> items) {
        List<String> ids = new ArrayList<>();
        for (Object item : items)
            ids.add(item instanceof News ? ((News) item).newsId : item.getClass().getSimpleName());
        return ids;
    }

    public static void scrollToEnd(NewsListFragment list) {
        // Scrolling to the last adapter position and then idling the looper lets the list reach
        // its end and ask for the next page.
        list.recyclerView.scrollToPosition(list.newsAdapter.getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pagesFollowOnScrollingUntilNoneRemainAndTheHeadlinesMoveOn() throws Exception {
        NewsListFragment list = firstList(startHome());
        NewsAdapter adapter = list.newsAdapter;
        // Page one holds stories 101 to 105 after the headline row, and the two sticky ones also
        // feed the carousel.
        assertEquals(Arrays.asList("StickyNewsDummyObject", "101", "102", "103", "104", "105"), ids(adapter.items));
        assertEquals(Arrays.asList("101", "102"), ids(adapter.stickyNewsList));

        waitFor(() -> adapter.stickyHolder != null);
        ViewPager carousel = adapter.stickyHolder.viewPager;
        int shown = carousel.getCurrentItem();
        // Waiting for the page to change on its own shows that the carousel advances by itself.
        waitFor(() -> carousel.getCurrentItem() != shown);
        // a finger on the dots holds the carousel
        adapter.stickyHolder.indicator.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        int held = carousel.getCurrentItem();
        Thread.sleep(2500);
        shadowOf(getMainLooper()).idle();
        assertEquals(held, carousel.getCurrentItem());
        // ACTION_UP lets the carousel advance again.
        adapter.stickyHolder.indicator.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> carousel.getCurrentItem() != held);
        // Clicking the headline shown now must open NewsViewActivity with that same story
        // parcelled under "data".
        StickyNewsFragment headline = (StickyNewsFragment) adapter.stickyHolder.pagerAdapter.getItem(carousel.getCurrentItem());
        headline.getView().performClick();
        Intent opened = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(NewsViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(headline.news.newsId, ((News) opened.getParcelableExtra("data")).newsId);

        scrollToEnd(list);
        // Each scroll to the end adds a page of five, giving 10, 15 and then 20, which is all
        // twenty stories.
        waitFor(() -> adapter.news.size() == 10);
        scrollToEnd(list);
        waitFor(() -> adapter.news.size() == 15);
        scrollToEnd(list);
        waitFor(() -> adapter.news.size() == 20);
        assertTrue(list.isPaginationFinished());
        // Once paging is finished, a further scroll asks nothing: loadedUrls does not grow, and
        // the items stay at 20 stories plus the single headline row.
        int asked = NewsCache.loadedUrls.size();
        scrollToEnd(list);
        assertEquals(asked, NewsCache.loadedUrls.size());
        assertEquals(21, adapter.items.size());
        assertEquals(1, Collections.frequency(ids(adapter.items), "StickyNewsDummyObject"));

        // After scrolling down the scroll-to-top button shows; a click returns the list to
        // position 0 and hides the button again.
        assertEquals(View.VISIBLE, list.scrollToTopView.getVisibility());
        list.scrollToTopView.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((LinearLayoutManager) list.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, list.scrollToTopView.getVisibility());
    }

    @Test
    public void pullToRefreshAndTheRefreshButtonReloadAndOfflineOffersTheButton() throws Exception {
        NewsListFragment list = firstList(startHome());
        // A copy of the second story becomes story 100: ten seconds old, not sticky and with its
        // own link. After the refresh it is expected right after the headline row.
        JsonObject story = server.data.getAsJsonArray("news").get(1).getAsJsonObject().deepCopy();
        story.addProperty("newsId", "100");
        story.addProperty("title", "Son dakika");
        story.addProperty("updated_time", String.valueOf(System.currentTimeMillis() / 1000 - 10));
        story.remove("sticky");
        story.getAsJsonArray("links").get(0).getAsJsonObject().addProperty("link", "https://news-one.example/haber/100");
        server.data.getAsJsonArray("news").add(story);
        list.onRefresh();
        waitFor(() -> list.newsAdapter.news.size() == 6);
        assertEquals(Arrays.asList("StickyNewsDummyObject", "100", "101"), ids(list.newsAdapter.items).subList(0, 3));

        // offline: the categories come from the table, the list shows the message and the button
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network and an emptied NewsCache, the new home reads its categories from
        // the table and the list fails with the network message.
        shadowOf(manager).setActiveNetworkInfo(null);
        NewsCache.getInstance().clear();
        NewsHomeFragment home = startHome();
        NewsListFragment offline = (NewsListFragment) home.pagerAdapter.getItem(0);
        waitFor(() -> offline.refreshButton != null && offline.refreshButton.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.err_networkFailure), offline.emptyView.getText().toString());

        // The saved network is restored before the tap, and the button then reloads page one with
        // story 100 first.
        shadowOf(manager).setActiveNetworkInfo(network);
        offline.refreshButton.performClick();
        waitFor(() -> offline.getNews() != null && offline.getNews().size() == 5);
        assertEquals(View.GONE, offline.emptyView.getVisibility());
        assertEquals("100", offline.getNews().get(0).newsId);
    }

    @Test
    public void eachCategoryKeepsItsOwnNewsAndHeadlinesApart() throws Exception {
        NewsHomeFragment home = startHome();
        NewsListFragment first = firstList(home);
        // Switching to the second tab loads the Spor category. The cache keeps the two categories
        // apart: five stories and two headlines for the first, two stories and none for Spor.
        home.viewPager.setCurrentItem(1);
        NewsListFragment sport = (NewsListFragment) home.pagerAdapter.getItem(1);
        waitFor(() -> sport.getNews() != null);
        assertEquals(Arrays.asList("201", "202"), ids(sport.newsAdapter.items));
        assertEquals(5, NewsCache.getInstance().getNews(first.category).size());
        assertEquals(2, NewsCache.getInstance().getStickyNews(first.category).size());
        assertEquals(Arrays.asList("201", "202"), ids(NewsCache.getInstance().getNews(sport.category)));
        assertEquals(0, NewsCache.getInstance().getStickyNews(sport.category).size());
    }

    @Test
    public void aPageAlreadyAnsweredIsNotAskedAgainUnlessForNewerNews() throws Exception {
        NewsListFragment list = firstList(startHome());
        String url = NewsCache.loadedUrls.get(0);
        // The startTime is cut out of the first requested URL, so the new request repeats that
        // page exactly.
        String start = url.replaceAll(".*startTime=(\\d+).*", "$1");
        NewsRequest again = new NewsRequest(list.category, start, 5);
        again.setSticky(1);
        list.fetchNews(again);
        // A request equal to one already answered is not sent again, so the URL still appears
        // once.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, Collections.frequency(NewsCache.loadedUrls, url));

        // Flag 1 asks for newer news, and that request goes out even for a page already answered.
        again.setFlag(1);
        list.fetchNews(again);
        waitFor(() -> !list.isLoading);
        assertTrue(NewsCache.loadedUrls.size() > 1);
    }

    @Test
    public void anEmptyPageWithHeadlinesLeavesJustTheHeadlineRow() throws Exception {
        NewsAdapter adapter = firstList(startHome()).newsAdapter;
        // Emptying the stories while the headlines remain leaves only the headline row.
        adapter.setNews(new ArrayList<>());
        adapter.addNews(new ArrayList<>(), false);
        assertEquals(Arrays.asList("StickyNewsDummyObject"), ids(adapter.items));
    }

    @Test
    public void aRowReboundToAStoryWithoutLinksDropsTheOldLogos() throws Exception {
        NewsListFragment list = firstList(startHome());
        NewsAdapter adapter = list.newsAdapter;
        // Binding position 1, story 101, gives two logos.
        NewsAdapter.NewsViewHolder row = (NewsAdapter.NewsViewHolder) adapter.onCreateViewHolder(list.recyclerView, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(2, row.logosLayout.getChildCount());
        ((News) adapter.items.get(3)).links = null;
        adapter.onBindViewHolder(row, 3);
        assertEquals(0, row.logosLayout.getChildCount());
    }

    @Test
    public void aChangedHeadlineRowGetsANewHolderWhileTheShownOneAnimatesOut() throws Exception {
        NewsListFragment list = firstList(startHome());
        NewsAdapter adapter = list.newsAdapter;
        waitFor(() -> adapter.stickyHolder != null);
        StickyNewsHolder shown = adapter.stickyHolder;
        // Changing row 0, followed by a measure and layout at 1080x1920, makes RecyclerView bind a
        // new headline holder. The old holder, animating out, has its timer cleared.
        adapter.notifyItemChanged(0);
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 1080, 1920);
        assertNotSame(shown, adapter.stickyHolder);
        assertSame(list.recyclerView, adapter.stickyHolder.itemView.getParent());
        assertNull(shown.timer);
    }
}
