/*
 * Shows one category's news in a paged RecyclerView and decides when and what to fetch. Scrolling,
 * the refresh button, pull to refresh, becoming visible and a reconnect broadcast all go through
 * loadPage or fetchNews. These build a NewsRequest, skip some repeated URLs via
 * NewsCache.loadedUrls and enqueue a Retrofit call; onNewsLoaded, onNewsFailed and onError handle
 * the outcomes. The isLoading flag is set by showLoading and cleared by those handlers, and it
 * makes fetchNews refuse a new request while one is pending. lastResponse drives the
 * end-of-pagination check. A footer item marks loading in a non-empty list, while an empty list
 * shows full-screen messages instead.
 */
package app.news.home;

import app.content.NewsCache;
import app.network.ApiClient;
import app.view.NewsView;
import app.news.repository.NewsCallback;
import app.news.repository.NewsRepository;
import app.news.repository.SettingsDataSource;
import app.state.ResultStatus;
import app.ui.callback.OnItemClickListener;
import app.feed.adapters.NewsAdapter;

import app.network.NetworkUtils;

import free.turkey.live.tv.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.NewsRequest;
import talmevik.news.model.NewsResponse;
import talmevik.news.model.Settings;
import talmevik.news.ui.activities.DashboardCompatActivity;
import talmevik.news.ui.activities.NewsViewActivity;

public class NewsListFragment extends ErrorStateFragment implements NewsView.NewsListener,
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener
{

    /**
     * Created in onViewCreated, and lazily in fetchNews if still null; fetchNews casts it to
     * NewsRepository to reach its context and loading flag.
     */
    public NewsView presenter;
    /**
     * Only responses to requests with flag 0 are stored here, and its remCount decides
     * isPaginationFinished.
     */
    public NewsResponse lastResponse;
    public NewsCategory category;
    /**
     * Set by showLoading and cleared on success, failure or a repeated flag-0 URL; while it is
     * true, fetchNews returns at once and the scroll listener starts no load.
     */
    public boolean isLoading;
    /**
     * Created once in onResume and registered there; onPause unregisters the same instance.
     */
    public ConnectivityReceiver networkReceiver;
    /**
     * Set when a connectivity broadcast finds no network, so the next connected broadcast knows to
     * reload.
     */
    public boolean wasDisconnected;
    public RecyclerView recyclerView;
    public NewsAdapter newsAdapter;
    public TextView scrollToTopView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Passed into every NewsRequest this fragment builds.
     */
    public int stickyFlag;

    /**
     * Shows the scroll-to-top button once the first visible position passes 10, and requests the
     * next page when the end of the list comes into view.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            int visibleItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getChildCount();
            int totalItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount();
            int currentListSize = newsAdapter.getItemCount();
            // Example: with the first visible position at 11 the button shows; at 10 or less it
            // hides.
            int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            // scroll to top button visibility
            if (firstVisiblePosition > 10)
            {
                scrollToTopView.setVisibility(View.VISIBLE);
            }
            else
            {
                scrollToTopView.setVisibility(View.GONE);
            }

            // news list based load more operation
            boolean isPaginationFinished = isPaginationFinished();

            // Both guards stop page requests: a load still pending, or a lastResponse whose
            // remCount is 0 or less.
            if (!isLoading && !isPaginationFinished)
            {
                // Fires when the visible window reaches the end. A first visible position of 8
                // plus 5 visible children gives 13, which meets a total of 13 items; a first
                // position of -1, meaning nothing is laid out, never fires.
                if (firstVisiblePosition + visibleItemCount >= totalItemCount &&
                        firstVisiblePosition >= 0 && totalItemCount >= currentListSize)
                {

                    // The next page starts from the updated_at of the last adapter item; if that
                    // item is not a News, no request is made.
                    int lastPosition = newsAdapter.getItemCount() - 1;
                    Object data = null;
                    if (newsAdapter.items != null)
                    {
                        data = newsAdapter.items.get(lastPosition);
                    }
                    if (data instanceof News)
                    {
                        News lastNews = (News) data;

                        NewsRequest request = new NewsRequest(category, lastNews.updated_at, stickyFlag);
                        fetchNews(request);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
    };

    /**
     * Every network load passes through here; it runs only while the fragment is visible to the
     * user, so a fetch made earlier is dropped and setUserVisibleHint loads later if the list is
     * still empty.
     */
    public final void fetchNews(NewsRequest request)
    {
        // if Already loading news, then don't try to load new api call
        if (isLoading)
        {
            return;
        }
        if (presenter == null)
        {
            presenter = new NewsRepository(getActivity());
        }
        if (getUserVisibleHint())
        {
            NewsRepository repository = (NewsRepository) presenter;
            // Without a network nothing is enqueued, and onError shows the network-failure message
            // instead.
            if (NetworkUtils.isNetworkAvailable(repository.context))
            {
                Settings settings = new SettingsDataSource(repository.context).getSettings();
                // Page size is 12 when there are no stored settings, otherwise the settings'
                // pagination count, with any count of 0 or less replaced by 10; for example, a
                // stored count of 0 yields 10 and a count of 20 yields 20.
                int limit = 12;
                if (settings != null)
                {
                    limit = settings.getPaginationCount();
                }
                if (limit <= 0)
                {
                    limit = 10;
                }
                if (request != null)
                {
                    request.setLimit(limit);
                }
                // Uses the endpoint variant with a category id when the request carries a category
                // and the variant without one otherwise; both send the start time, limit, flag and
                // sticky value.
                ApiInterface apiInterface = ApiClient.getClient(true).create(ApiInterface.class);
                Call<NewsResponse> call = null;
                if (request != null)
                {
                    NewsCategory newsCategory = request.getNewsCategory();
                    if (newsCategory != null)
                    {
                        call = apiInterface.fetchNewsOld(request.getStartTime(), newsCategory.getCatId(),
                                request.getLimit(), request.getFlag(), request.getSticky());
                    }
                    else
                    {
                        call = apiInterface.fetchNewsOld(request.getStartTime(), request.getLimit(),
                                request.getFlag(), request.getSticky());
                    }
                }
                // The built request URL is the key for the check against pages already loaded.
                String url = call.request().url().toString();
                List<String> loadedUrls = NewsCache.loadedUrls;
                // A null loadedUrls list counts as no page loaded yet.
                if (loadedUrls != null ? loadedUrls.contains(url) : false)
                {
                    // a page that was already loaded is only requested again for flag != 0
                    if (request.getFlag() == 0)
                    {
                        // The not-available message is shown only while attached, but the method
                        // returns either way without enqueuing a call.
                        if (!isDetached() && isAdded())
                        {
                            String message = getString(R.string.msg_newsNotAvailable);
                            isLoading = false;
                            showError(message);
                        }
                        return;
                    }
                    if (NewsCache.loadedUrls != null)
                    {
                        // For any other flag the URL is removed from the list and the page is
                        // requested again.
                        NewsCache.loadedUrls.remove(url);
                    }
                }
                call.enqueue(new NewsCallback(repository, url, this, request));
                repository.loading = true;
                // Runs after the call is enqueued and sets isLoading, so the guard at the top
                // rejects further fetches until a result handler clears it.
                showLoading();
            }
            else
            {
                onError(repository.context.getString(R.string.err_networkFailure));
            }
        }
    }

    /**
     * Builds the news request for the given operation and fetches it.
     *
     * @param dataOperation 1 requests news relative to the first listed item, other values request the latest page
     */
    public final void loadPage(int dataOperation)
    {
        if (getUserVisibleHint())
        {
            // Operations other than 1, or an empty news list, use this request as built: no start
            // time argument, the constructor's flag and sticky 1.
            NewsRequest request = new NewsRequest(category, stickyFlag);
            request.setSticky(1);
            // Example for operation 1: if the first news entry is not a News but the second is,
            // the second's updated_at becomes the start time; if neither is a News, the current
            // time in milliseconds is used as a string.
            if (dataOperation == 1 && newsAdapter != null && newsAdapter.news != null && newsAdapter.news.size() > 0)
            {
                String lastNewsTime = "" + System.currentTimeMillis();
                Object lastNews = newsAdapter.news.get(0);
                if (lastNews instanceof News)
                {
                    lastNewsTime = ((News) lastNews).updated_at;
                }
                else if (newsAdapter.news.size() > 1)
                {
                    lastNews = newsAdapter.news.get(1);
                    if (lastNews instanceof News)
                    {
                        lastNewsTime = ((News) lastNews).updated_at;
                    }
                }
                request = new NewsRequest(category, lastNewsTime, stickyFlag);
                request.setSticky(1);
                // Only this path sets the flag. onNewsLoaded reads it to choose how results are
                // added and whether lastResponse is replaced.
                request.setFlag(dataOperation);
            }
            fetchNews(request);
        }
    }

    /**
     * Clears the cached news of this category
     */
    @Override
    public void clearCache()
    {
        super.clearCache();
        // After the base class clears its state, this category's normal and sticky lists in
        // NewsCache are emptied in place and stored back under category.catId, so category must be
        // set; a missing list is stored as null.
        NewsCache instance = NewsCache.getInstance();
        List<News> newsList = instance.getNews(category);
        if (newsList != null)
        {
            newsList.clear();
        }
        instance.newsByCategory.put(category.catId, newsList);
        newsList = instance.getStickyNews(category);
        if (newsList != null)
        {
            newsList.clear();
        }
        instance.stickyNewsByCategory.put(category.catId, newsList);
    }

    /**
     * Lets the anonymous Runnable in onError call showError on this fragment.
     */
    public static void showErrorOn(NewsListFragment fragment, String message)
    {
        fragment.showError(message);
    }

    /**
     * Reloads only on a disconnect followed by a reconnect; a broadcast while connected, with no
     * disconnect seen before it, does nothing.
     */
    public class ConnectivityReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                if (!NetworkUtils.isNetworkAvailable(context))
                {
                    wasDisconnected = true;
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(context) && wasDisconnected)
                {
                    wasDisconnected = false;
                    if (newsAdapter != null && newsAdapter.items != null)
                    {
                        newsAdapter.items.clear();
                        newsAdapter.notifyDataSetChanged();
                    }
                    // loadPage(-1) fetches only while the fragment is visible to the user.
                    loadPage(-1);
                }
            }
            catch (NullPointerException e)
            {
                // A NullPointerException anywhere in the handling is printed and swallowed, so the
                // broadcast does not propagate it.
                e.printStackTrace();
            }
        }

    }

    /**
     * Pagination is finished once the last response reports no remaining news (remCount <= 0).
     */
    public final boolean isPaginationFinished()
    {
        // With no response yet, remCount stays at Integer.MAX_VALUE and pagination counts as
        // unfinished; a response with remCount 0 or -1 ends it.
        long remCount = Integer.MAX_VALUE;
        if (lastResponse != null)
        {
            remCount = lastResponse.remCount;
        }
        boolean finished = remCount <= 0;
        return finished;
    }

    @Override
    public void onClick(View v)
    {
        // hideViews runs before the switch, including for view ids that match no case.
        hideViews();
        switch (v.getId())
        {
            case R.id.btn_refresh:
                if (newsAdapter != null && newsAdapter.news != null && newsAdapter.news.size() > 0)
                {
                    // If the clear leaves the list empty, loadPage(1) takes its latest-page path
                    // rather than requesting news relative to the first item.
                    newsAdapter.news.clear();
                }
                loadMore();
                break;
            case R.id.tv_top:
                // Also expands the app bar when the host activity is a DashboardCompatActivity.
                recyclerView.smoothScrollToPosition(0);
                if (getActivity() instanceof DashboardCompatActivity)
                {
                    ((DashboardCompatActivity) getActivity()).expandAppBar();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_newsList);
        swipeRefresh = view.findViewById(R.id.srl_main);
        scrollToTopView = view.findViewById(R.id.tv_top);
        // Stays hidden until the scroll listener finds the first visible position above 10.
        scrollToTopView.setVisibility(View.GONE);
        scrollToTopView.setOnClickListener(this);

        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(scrollListener);
        // The adapter is created here but attached to the RecyclerView only when onNewsLoaded
        // receives a result while the adapter is empty.
        presenter = new NewsRepository(getActivity());
        newsAdapter = new NewsAdapter(getActivity());
        category = getArguments().getParcelable("cat");
        // Does nothing unless the fragment is already visible to the user; otherwise
        // setUserVisibleHint starts the first load.
        loadPage(-1);
    }

    /**
     * This is where usual news listing operation happens
     *
     * @param request
     * @param response
     */
    @Override
    public void onNewsLoaded(NewsRequest request, NewsResponse response)
    {
        // Results that arrive while the fragment is detached or not added are ignored entirely.
        if (!isDetached() && isAdded())
        {
            if (request.getFlag() == 0)
            {
                // Only flag-0 results replace lastResponse, so loads relative to the first item
                // (flag 1) leave the pagination state unchanged.
                this.lastResponse = response;
            }
            if (swipeRefresh != null && swipeRefresh.isRefreshing())
            {
                swipeRefresh.setRefreshing(false);
            }
            if (response != null)
            {
                boolean paginationFinished = isPaginationFinished();
                // The pagination-finished state goes to the adapter's setLoading before any items
                // change.
                newsAdapter.setLoading(paginationFinished);
                // On the first result the list becomes the adapter's news, this fragment becomes
                // its click listener and the adapter is attached.
                if (newsAdapter.getItemCount() <= 0)
                {
                    List<News> list = response.newsList;
                    hideViews();
                    newsAdapter.setNews(list);
                    newsAdapter.itemClickListener = this;
                    recyclerView.setAdapter(newsAdapter);
                }
                else
                {
                    // Later results first remove the loading footer that showLoading added, then
                    // add the news with false for flag 0 and true for any other flag.
                    newsAdapter.removeFooter();
                    if (request.getFlag() == 0)
                    {
                        newsAdapter.addNews(response.newsList, false);
                    }
                    else
                    {
                        newsAdapter.addNews(response.newsList, true);
                    }
                }

                // Sticky news replace the adapter's earlier sticky list with a copy. stickyDummy
                // is removed and then reinserted at index 0, so it appears once and first.
                if (response.getStickyNewsList() != null && response.getStickyNewsList().size() > 0)
                {
                    newsAdapter.fragmentManager = getChildFragmentManager();
                    newsAdapter.category = category;
                    List stickyNewsList = response.getStickyNewsList();
                    if (newsAdapter.items != null)
                    {
                        if (newsAdapter.stickyNewsList != null)
                        {
                            newsAdapter.stickyNewsList.clear();
                        }
                        newsAdapter.stickyNewsList = new ArrayList<>(stickyNewsList);
                        // keep the sticky header as the first item
                        newsAdapter.items.remove(newsAdapter.stickyDummy);
                        newsAdapter.items.add(0, newsAdapter.stickyDummy);
                        try
                        {
                            newsAdapter.notifyDataSetChanged();
                        }
                        catch (Exception e)
                        {
                            // notify failures are ignored
                        }
                    }
                }
            }
            else
            {
                // A null response shows the not-available message; loading still ends below.
                showMessage(getString(R.string.msg_newsNotAvailable), false, false);
            }
            // Cleared on both branches so the next scroll or refresh can fetch.
            isLoading = false;
        }
    }

    @Override
    public void onResult(ResultStatus status)
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The receiver is created once and reused across resume cycles.
        if (networkReceiver == null)
        {
            networkReceiver = new ConnectivityReceiver();
        }
        if (getActivity() != null)
        {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered for CONNECTIVITY_ACTION on every resume and unregistered in onPause; both
            // calls use the same instance.
            getActivity().registerReceiver(networkReceiver, intentFilter);
        }
        if (newsAdapter != null && newsAdapter.stickyHolder != null)
        {
            // Restarts the sticky holder's timer if the adapter has one.
            newsAdapter.stickyHolder.startTimer();
        }
    }

    /**
     * Called when the Fragment is no longer resumed.  This is generally
     * tied to {@link Activity#onPause() Activity.onPause} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (getActivity() != null)
        {
            // Mirrors the registration in onResume; Android throws IllegalArgumentException when
            // unregistering a receiver that is not registered, so the two calls must stay paired.
            getActivity().unregisterReceiver(networkReceiver);
        }
        if (newsAdapter != null && newsAdapter.stickyHolder != null)
        {
            // The sticky timer runs only while resumed, matching startTimer() in onResume.
            newsAdapter.stickyHolder.cancelTimer();
        }
    }

    /**
     * Called when the Fragment is no longer started.  This is generally
     * tied to {@link Activity#onStop() Activity.onStop} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onCategoriesLoaded(List<NewsCategory> catList)
    {
        // A category list arriving reloads the latest page, subject to the visibility check in
        // fetchNews.
        loadPage(-1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Empty means there is no adapter yet or the adapter has no items.
        boolean isDataEmpty = newsAdapter == null || newsAdapter != null && newsAdapter.getItemCount() <= 0;
        // Example: becoming visible with news already shown does nothing, while becoming visible
        // with an empty list calls loadPage(0), which builds the same default request as -1.
        if (isVisibleToUser && isAdded() && isDataEmpty)
        {
            loadPage(0);
        }
    }

    // To add footer
    @Override
    public void loadMore()
    {
        // Operation 1 requests news relative to the first listed item; the refresh button and pull
        // to refresh both come here.
        loadPage(1);
    }

    /**
     * Pull to refresh takes the refresh button's path: the news newer than the first item.
     */
    @Override
    public void onRefresh()
    {
        loadMore();
    }

    @Override
    public void onCategoriesFailed(ResultStatus status)
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    /**
     * Returns the news held by the adapter.
     *
     * @return
     */
    @Override
    public List<News> getNews()
    {
        // Null until onViewCreated creates the adapter.
        return newsAdapter != null ? newsAdapter.news : null;
    }

    /**
     * Notifies news loading failure
     *
     * @param status
     */
    @Override
    public void onNewsFailed(NewsRequest request, ResultStatus status)
    {
        if (!isDetached() && isAdded())
        {
            // Clears isLoading so later scrolls or refreshes can fetch again, then shows the
            // not-available message.
            String message = getString(R.string.msg_newsNotAvailable);
            isLoading = false;
            showError(message);
        }
    }

    /**
     * Shows the network failure message on the ui thread.
     *
     * @param error
     */
    @Override
    public void onError(String error)
    {
        // Whatever error text is passed in, the network-failure string is shown, and it is posted
        // to the UI thread because showError changes views.
        if (getActivity() != null && isAdded())
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    String message = getString(R.string.err_networkFailure);
                    showErrorOn(NewsListFragment.this, message);
                }
            });
        }
    }

    /**
     * With an empty adapter the message fills the screen; otherwise the footer added by
     * showLoading is removed and the items stay.
     */
    public final void showError(String message)
    {
        if (swipeRefresh != null && swipeRefresh.isRefreshing())
        {
            swipeRefresh.setRefreshing(false);
        }
        if (newsAdapter.getItemCount() <= 0)
        {
            showMessage(message, false, true);
        }
        else if (newsAdapter != null && newsAdapter.items != null)
        {
            newsAdapter.items.remove(newsAdapter.footer);
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading()
    {
        // Setting isLoading first makes fetchNews and the scroll listener reject new loads until a
        // result handler clears the flag.
        this.isLoading = true;
        if (newsAdapter.getItemCount() <= 0)
        {
            showMessage(getString(R.string.msg_fetchingNews), true, false);
        }
        else if (newsAdapter != null && newsAdapter.items != null)
        {
            // The footer goes at the end of the items; onNewsLoaded and showError remove it again.
            newsAdapter.items.add(newsAdapter.footer);
            try
            {
                newsAdapter.notifyDataSetChanged();
            }
            catch (Exception e)
            {
                // notify failures are ignored
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, Object... objects)
    {
        // Only the first extra object is examined and non-News items are ignored; a News opens
        // NewsViewActivity with the item as "data" and the category as "cat".
        Object data = objects[0];
        if (data instanceof News)
        {
            News news = (News) data;
            Intent intent = new Intent(getActivity(), NewsViewActivity.class);
            intent.putExtra("data", news);
            intent.putExtra("cat", category);
            startActivity(intent, null);
        }
    }
}
