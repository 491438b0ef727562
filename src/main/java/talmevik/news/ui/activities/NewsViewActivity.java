/*
 * Shows a swipeable pager of news articles, each in its own page fragment holding a WebView.
 * onCreate accepts the inherited category only if it is a News. It then builds the article list
 * from the cache for the passed "cat" category, or from that single article. setupPager creates
 * one fragment per article and opens the pager on the matching one. Page changes update the
 * current article, the toolbar title and the banner, and back first walks the visible page's
 * WebView history.
 */
package talmevik.news.ui.activities;

import app.news.reader.NewsPagerFragment;
import app.feed.adapters.TabFragmentAdapter;
import app.content.NewsCache;
import app.ads.AdPlacementProvider;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import free.turkey.live.tv.R;

import java.util.ArrayList;
import java.util.List;

import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;

public class NewsViewActivity extends ShareFavActivity {
    /**
     * Index of the visible page, kept in step with the pager by the page change listener.
     */
    public int currentPosition = 0;
    public ViewPager viewPager;
    public News news;
    public List<News> newsList;
    public TabFragmentAdapter pagerAdapter;
    public NewsCategory newsCategory;

    public WebView getCurrentWebView() {
        // The fragment the adapter holds at the pager's current index. null is returned unless it
        // is a news page that already has a page and a WebView.
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof NewsPagerFragment &&
                (((NewsPagerFragment) fragment).getCurrentPage() != null)) {
            WebView webView = ((NewsPagerFragment) fragment).getCurrentPage().webView;
            if (webView != null) {
                return webView;
            }
        }
        return null;
    }

    public final void updateTitle() {
        setupToolbar(true);
        setToolbarTitle(news.title);
    }

    public void setupPager() {
        // Nothing is built for a null or empty list.
        if (newsList != null && newsList.size() > 0) {
            pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
            for (int i = 0; newsList != null && i < newsList.size(); i++) {
                News item = newsList.get(i);
                Fragment fragment = new NewsPagerFragment();
                Bundle args = new Bundle();
                args.putParcelable("data", item);

                fragment.setArguments(args);
                pagerAdapter.fragments.add(fragment);
                // Titles are empty strings, one per fragment, so the adapter's two lists keep the
                // same size.
                pagerAdapter.titles.add("");
                // If several items match, the last one wins. If none match, currentPosition stays
                // 0 and the first article opens.
                if (item.newsId != null && item.newsId.equals(news.newsId)) {
                    currentPosition = i;
                }
            }
            // news is replaced by the list's item at that index, so the title and the push dialog
            // use the list entry.
            news = newsList.get(currentPosition);
            updateTitle();

            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPosition);
            // Up to ten pages on each side of the current one are kept alive, so their WebViews
            // stay loaded while swiping.
            viewPager.setOffscreenPageLimit(10);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                    news = newsList.get(currentPosition);
                    updateTitle();
                    AdPlacementProvider adProvider = new AdPlacementProvider(NewsViewActivity.this);
                    // Uses the same placement index 2 as onResume.
                    showBannerAd(adProvider.getPlacementId(2));
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_news_read_web);
        int notificationId = getIntent().getIntExtra("notificationId", -1);
        // The id defaults to -1 when the intent carries none.
        cancelNotification(notificationId);


        // Any category that is not a News closes the screen before the pager is built.
        if (category != null && category instanceof News) {
            news = (News) category;
        } else {
            finish();
            return;
        }
        newsCategory = getIntent().getParcelableExtra("cat");
        // The list comes from the cache only when a category was passed. If there is no category,
        // or the cache returns null or an empty list, a one-item list is built below.
        if (newsCategory != null) {
            newsList = NewsCache.getInstance().getNews(newsCategory);
        }
        if ((newsList == null || newsList.isEmpty()) && news != null) {
            newsList = new ArrayList<>();
            newsList.add(news);
        }
        // The title is first set from the passed article. setupPager sets it again from the
        // matching list item.
        updateTitle();
        initViews();
        SharedPreferences prefs = getSharedPreferences("MyPrefWiseBeta", MODE_PRIVATE);
        // -1 means the key was never stored. Any value up to 0 opens the hint screen each time,
        // since nothing here writes the key.
        int swipeDialogValue = prefs.getInt("swipe_tutorial", -1);
        if (swipeDialogValue <= 0) {
            Intent swipeIntent = new Intent(NewsViewActivity.this, SwipeHintActivity.class);
            startActivity(swipeIntent);
        }
    }

    public void initViews() {
        viewPager = findViewById(R.id.viewpager);
        setupPager();
    }

    @Override
    public void onBackPressed() {
        // The page's WebView history is used up before the activity's own back handling runs.
        if (getCurrentWebView() != null && getCurrentWebView().canGoBack()) {
            getCurrentWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.menu_push) {
            showPushDialog(news);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdPlacementProvider adProvider = new AdPlacementProvider(NewsViewActivity.this);
        // Banner placement index 2 is shown on each resume.
        showBannerAd(adProvider.getPlacementId(2));
    }
}
