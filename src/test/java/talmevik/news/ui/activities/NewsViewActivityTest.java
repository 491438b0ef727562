/*
 * Tests that reach the news reader the way a user does. tap starts the home screen, taps a row in
 * its first list and captures the intent that starts the reader, and open starts NewsViewActivity
 * with that intent. story returns the NewsPagerFragment for the pager's current item, and its
 * getCurrentPage gives the web page that shows the story. The tests cover paging through a
 * category with each story's sources as tabs, the swipe hint, the banner and the not-found page.
 * They also cover back stepping through web history, a cache emptied under the reader, an
 * interstitial asked for on a followed link, a web view that survives its view being rebuilt, and
 * sharing.
 */
package talmevik.news.ui.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.ads.InterstitialAdProvider;
import app.content.NewsCache;

import app.news.home.NewsListFragment;
import app.news.home.NewsServerTest;
import app.news.reader.NewsPagerFragment;
import app.news.reader.NewsWebFragment;
import free.turkey.live.tv.R;

public class NewsViewActivityTest extends NewsServerTest {

    /** Taps the story at the list position, as a user does, and gives the reader intent it starts. */
    public static Intent tap(int position) throws Exception {
        // firstList gives the first category list on the home screen; idling lets its stories load
        // before the row is tapped.
        NewsListFragment list = firstList(startHome());
        shadowOf(getMainLooper()).idle();
        list.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tap starts the reader, so its intent is collected from the home activity's shadow.
        return shadowOf(list.getActivity()).getNextStartedActivity();
    }

    /** Opens the reader for the story tapped at the list position. */
    public NewsViewActivity open(int position) throws Exception {
        // Starting from the captured intent keeps the extras exactly as the list set them.
        NewsViewActivity activity = setup(NewsViewActivity.class, tap(position)).get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    public static NewsPagerFragment story(NewsViewActivity activity) {
        return (NewsPagerFragment) activity.pagerAdapter.getItem(activity.viewPager.getCurrentItem());
    }

    @Test
    public void theReaderPagesThroughTheCategorysStoriesWithTheirSourcesAsTabs() throws Exception {
        NewsViewActivity activity = open(2);
        // List position 2 opens pager index 1 of five stories, so list and pager positions differ
        // by one.
        assertEquals(5, activity.pagerAdapter.getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("Gündem haberi 102", activity.getSupportActionBar().getTitle().toString());
        NewsWebFragment page = story(activity).getCurrentPage();
        assertEquals("https://news-one.example/haber/102", shadowOf(page.webView).getLastLoadedUrl());
        // A story with a single source hides its tab strip.
        assertEquals(View.GONE, story(activity).tabLayout.getVisibility());

        // the swipe hint opens once and sets its pref
        Intent hint = shadowOf(activity).getNextStartedActivity();
        // The first reader open starts the swipe hint, and its OK button writes swipe_tutorial = 1
        // to the MyPrefWiseBeta preferences.
        assertEquals(SwipeHintActivity.class.getName(), hint.getComponent().getClassName());
        setup(SwipeHintActivity.class, hint).get().findViewById(R.id.btn_ok).performClick();
        assertEquals(1, context.getSharedPreferences("MyPrefWiseBeta", 0).getInt("swipe_tutorial", 0));

        // swiping: the title, the banner and a story with two sources as two tabs
        LinearLayout banner = activity.findViewById(R.id.ll_adContainer);
        // The banner container is emptied first, so any child found afterwards was added by the
        // swipe.
        banner.removeAllViews();
        activity.viewPager.setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        assertEquals("Gündem haberi 101", activity.getSupportActionBar().getTitle().toString());
        assertTrue(banner.getChildCount() > 0);
        TabLayout tabs = story(activity).tabLayout;
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Tab 1 is the story's second source, labelled with its paper's name.
        assertEquals("Başka Gazete", tabs.getTabAt(1).getText().toString());

        // a story with no link shows the not-found page
        activity.viewPager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        // A story without a link shows a bare TextView and has no web page.
        assertEquals(context.getString(R.string.news_not_found), ((TextView) story(activity).getView()).getText().toString());
        assertNull(story(activity).getCurrentPage());
    }

    @Test
    public void backGoesBackInTheStorysPageFirst() throws Exception {
        // rate_now_never_show is set before the open because this test needs back to reach the web
        // view and then finish the screen.
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putBoolean("rate_now_never_show", true).commit();
        NewsViewActivity activity = open(2);
        NewsWebFragment page = story(activity).getCurrentPage();
        // the story's page, then a link followed from it
        shadowOf(page.webView).pushEntryToHistory(page.newsLink.link);
        shadowOf(page.webView).pushEntryToHistory("https://news-one.example/haber/102/devam");
        // The first back steps the web view back to the story's page; the second, with no history
        // left, finishes the activity.
        activity.onBackPressed();
        assertEquals("https://news-one.example/haber/102", page.webView.getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStoryTheCacheNoLongerHoldsIsShownAloneAndBackLeaves() throws Exception {
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putBoolean("rate_now_never_show", true).commit();
        // The intent is captured before the cache is cleared, so the reader receives a story whose
        // category list is gone.
        Intent intent = tap(2);
        // e.g. the app was restarted under the reader: the category's cache is empty
        NewsCache.getInstance().clear();
        NewsViewActivity activity = setup(NewsViewActivity.class, intent).get();
        shadowOf(getMainLooper()).idle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Without the cached list, the pager holds only the story from the intent, with its title.
        assertEquals(1, activity.pagerAdapter.getCount());
        assertEquals("Gündem haberi 102", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aLinkFollowedFromALoadedStoryAsksForAnInterstitial() throws Exception {
        NewsViewActivity activity = open(2);
        NewsWebFragment page = story(activity).getCurrentPage();
        List<String> asked = new ArrayList<>();
        // A reflection proxy records each InterstitialAdProvider call by name, answers true to
        // canShowInterstitial and null to everything else.
        activity.adManager = (InterstitialAdProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InterstitialAdProvider.class}, (proxy, method, args) -> {
                    asked.add(method.getName());
                    return method.getName().equals("canShowInterstitial") ? true : null;
                });
        // Marks the page as loaded before the link is followed.
        page.loading = false;
        shadowOf(page.webView).pushEntryToHistory(page.newsLink.link);
        String next = "https://news-one.example/haber/102/devam";
        shadowOf(page.webView).pushEntryToHistory(next);
        // The request proxy returns the followed URL from every method, which is what getUrl
        // needs.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(next));
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, request);
        // Exactly these two calls in this order: the check, then the load.
        assertEquals(List.of("canShowInterstitial", "loadInterstitial"), asked);
    }

    @Test
    public void aStorysPageKeepsAWorkingWebViewWhenItsViewIsRebuilt() throws Exception {
        NewsViewActivity activity = open(2);
        NewsPagerFragment story = story(activity);
        // as the reader's pager does with a story far from the shown one
        activity.getSupportFragmentManager().beginTransaction().detach(story).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(story).commitNow();
        assertFalse(shadowOf(story.getCurrentPage().webView).wasDestroyCalled());
    }

    @Test
    public void aStoryIsSharedToFacebookWhatsAppOrTheChooser() throws Exception {
        NewsViewActivity activity = open(2);
        // Drains the swipe-hint intent so the share intents come next.
        shadowOf(activity).getNextStartedActivity();
        NewsWebFragment page = story(activity).getCurrentPage();

        // With no matching app installed, this share button only shows the missing-app toast and
        // starts nothing.
        page.ivShareFacebook.performClick();
        assertEquals(context.getString(R.string.err_whats_app_missing), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registers an activity under that package with a text/plain ACTION_SEND filter, so the
        // package manager can resolve the share to it.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        page.ivShareWhatsApp.performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", shared.getPackage());
        // The shared text carries the story with a "Read more at" line.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Read more at"));

        page.ivShareMore.performClick();
        // The last button wraps the share in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
