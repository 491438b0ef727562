/*
 * Shows one news link in a WebView with a progress bar, swipe-to-refresh, an error message with a
 * refresh button, and share buttons. The view is built once and cached. loadUrl starts a load only
 * while the page is visible and not yet finished; it runs from onCreateView, from every visibility
 * change and, forced, from a swipe refresh. NewsWebViewClient shares state with this fragment: it
 * sets pageFinished when a page ends, reads loading before showing ads, and calls showWebView,
 * showError and forceLoadUrl. The cache mode is fixed when the view is built, from network
 * availability and the isLive flag.
 */
package app.news.reader;

import app.display.ShareHelper;
import app.network.NetworkUtils;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import free.turkey.live.tv.R;

import talmevik.news.model.NewsLink;
import talmevik.news.ui.activities.NewsViewActivity;

public class NewsWebFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final String tag = NewsWebFragment.class.getSimpleName();
    public NewsViewActivity newsActivity;
    public NewsLink newsLink;
    public SwipeRefreshLayout swipeRefresh;
    public Button bRefresh;
    public View rootView;
    public TextView tvEmptyView;
    public ImageView ivShareFacebook, ivShareWhatsApp, ivShareMore;
    public ProgressBar progressBar;
    /**
     * 1 marks live content, which gets default caching instead of cache-first.
     */
    public int isLive;
    /**
     * Cleared by the first progress report above 96 and never set back to true; NewsWebViewClient
     * shows no interstitial while it is true.
     */
    public boolean loading = true;
    /**
     * Set by NewsWebViewClient.onPageFinished and cleared by a forced load or by showError; while
     * it is true, loadUrl does not load again.
     */
    public boolean pageFinished = false;
    public WebView webView;
    /**
     * Counts progress reports at 100 for the current load. Reset by every loadUrl that actually
     * loads.
     */
    public int retryCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys match those written by NewsPagerFragment.populatePager; a missing isLive reads as
        // 0, which counts as not live.
        newsLink = getArguments().getParcelable("link");
        isLive = getArguments().getInt("isLive");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, final Bundle bundle) {
        // Caching the view keeps the WebView and its loaded page when the pager recreates this
        // fragment's view.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_news_read_web, viewGroup, false);
            View view = rootView;
            FragmentActivity activity = getActivity();
            // Other hosts leave newsActivity null, which turns trackPaper into a no-op.
            if (activity instanceof NewsViewActivity) {
                this.newsActivity = ((NewsViewActivity)activity);
            }
            this.swipeRefresh = view.findViewById(R.id.srl_main);
            this.swipeRefresh.setOnRefreshListener(this);
            this.webView = view.findViewById(R.id.webview);
            this.bRefresh = view.findViewById(R.id.btn_refresh);
            this.tvEmptyView = view.findViewById(R.id.tv_emptyView);
            // Needs all four views looked up above, so this call must stay after those lookups.
            showWebView();
            this.bRefresh.setOnClickListener(this);
            this.ivShareFacebook = view.findViewById(R.id.iv_fb);
            this.ivShareWhatsApp = view.findViewById(R.id.iv_whatsApp);
            this.ivShareMore = view.findViewById(R.id.iv_more);
            this.ivShareFacebook.setOnClickListener(this);
            this.ivShareWhatsApp.setOnClickListener(this);
            this.ivShareMore.setOnClickListener(this);
            WebSettings webSettings = this.webView.getSettings();
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setSupportZoom(true);
            this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            this.progressBar = view.findViewById(R.id.progressBar);
            this.progressBar.setProgress(0);
            this.progressBar.setMax(100);
            this.webView.setWebChromeClient(new ProgressChromeClient());
            // 5 * 1024 * 1024 = 5,242,880 bytes of application cache, stored under the activity's
            // cache directory.
            this.webView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);
            String absolutePath = getActivity().getCacheDir().getAbsolutePath();
            this.webView.getSettings().setAppCachePath(absolutePath);
            this.webView.getSettings().setAllowFileAccess(true);
            this.webView.getSettings().setAppCacheEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // This mode is replaced below by the network-dependent choice.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDomStorageEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(true);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.CUPCAKE){
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            // Offline: cache only; live content: default caching; otherwise prefer the cache
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            } else if (isLive != 1) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }
            // Set before the first load so that load's callbacks reach this fragment.
            webView.setWebViewClient(new NewsWebViewClient(this));

            String webLog = "initUI() before calling load url: " + this + ":" + pageFinished + ":" + newsLink.link + ":" + webView;
            // Pages the pager builds off screen fail the visibility check in loadUrl and wait for
            // setUserVisibleHint(true).
            loadIfNeeded();
            trackPaper();
            return rootView;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before onCreateView; trackPaper and loadUrl both check for
        // missing objects, so nothing loads until the WebView exists.
        if (isVisibleToUser) {
            trackPaper();
            loadUrl(false);
        }
    }


    public void showWebView() {
        tvEmptyView.setVisibility(View.GONE);
        bRefresh.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        tvEmptyView.setText("");
        // Also ends a swipe refresh once the page is shown.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    public final void loadIfNeeded() {
        loadUrl(false);
    }

    /**
     * Drives the progress bar and view visibility from load progress, and stops the WebView once
     * it reports full progress too often.
     */
    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // Above 96 counts as loaded: a report of 97 already hides the bar, clears loading and
            // shows the page.
            if(newProgress > 96){
                //loading false
                progressBar.setVisibility(View.GONE);
                loading = false;
                showWebView();
            }
            else{
                progressBar.setVisibility(View.VISIBLE);
                // loading
            }
            if (newProgress >= 100) {
                // retryCount starts at 0 for each load, so the first three reports of 100 raise it
                // to 3, and the fourth stops loading and returns, skipping the steps below.
                if(retryCount >= 3){
                    webView.stopLoading();
                    return;
                }
                retryCount ++;
            }
            if (newProgress <= 10) {
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
            if (newProgress > 10 && newProgress < 30) {
                webView.setVisibility(View.VISIBLE);
            }
            // From 20 on, showWebView also hides any error message left from an earlier failed
            // load.
            if (newProgress >= 20) {
                webView.setVisibility(View.VISIBLE);
                showWebView();
            }

            super.onProgressChanged(view, newProgress);
        }
    }


    public final void trackPaper() {
        // Only the visible page logs its paper and puts the paper name in the action bar subtitle,
        // so swiping between pages changes the subtitle.
        if (newsActivity != null && newsLink != null && getUserVisibleHint()) {
            String paperName = newsLink.paper;
            newsActivity.logSelectContent("4", "News Paper", "Paper name : " + paperName);
            newsActivity.getSupportActionBar().setSubtitle(paperName);
        }
    }

    /**
     * Static entry point that NewsWebViewClient uses after an error.
     */
    public static void forceLoadUrl(NewsWebFragment fragment, final boolean forceReload) {
        fragment.loadUrl(forceReload);
    }


    public final void loadUrl(boolean forceReload) {
        // Forcing clears pageFinished so the load branch below can run.
        if (forceReload) {
            pageFinished = false;
        }
        // Already loaded: only stop the refresh spinner and hide the progress bar. pageFinished is
        // set only after onCreateView has run, so progressBar exists here.
        if (pageFinished) {
            if(swipeRefresh != null){
                swipeRefresh.setRefreshing(false);
            }
            progressBar.setVisibility(View.GONE);
        } else if (webView != null && newsLink != null && getUserVisibleHint() && !pageFinished) {
            retryCount = 0;
            webView.loadUrl(newsLink.link);
        } else {
            if(swipeRefresh != null){
                swipeRefresh.setRefreshing(false);
            }
        }
    }


    public void showError(String message) {
        tvEmptyView.setVisibility(View.VISIBLE);
        bRefresh.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        tvEmptyView.setText(message);
        // Clearing pageFinished lets the next visibility change or swipe load the link again.
        pageFinished = false;
    }

    @Override
    public void onRefresh() {
        // A swipe always reloads, even a finished page; the spinner is stopped later through
        // showWebView.
        loadUrl(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Pauses the WebView together with the fragment; onResume resumes it.
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Stops any running load first, then releases the WebView, which must not be used
            // after this.
            webView.stopLoading();
            webView.destroy();
        }
    }

    @Override
    public void onClick(final View v) {
        ShareHelper shareHelper = ShareHelper.getInstance(getActivity());
        String title = "";

        // Example: a page titled "Story" at URL u gives "Story...\nu\n\nRead more at"; with no
        // page title the text is just "Read more at".
        if (this.newsLink != null && !TextUtils.isEmpty(this.webView.getTitle())) {
            title = new StringBuilder(this.webView.getTitle() + "...\n").append(this.webView.getUrl()).append("\n\n").toString();
        }
        final String shareText = title + "Read more at";

        switch (v.getId()) {
            case R.id.btn_refresh:
                // Reloads directly rather than through loadUrl, so retryCount and pageFinished
                // stay as they are.
                webView.reload();
                break;
            case R.id.iv_fb:
                // These two buttons share to a fixed app package; the last button shares without
                // naming a target package.
                shareHelper.shareToApp(shareText, "com.facebook.katana");
                break;
            case R.id.iv_whatsApp:
                shareHelper.shareToApp(shareText, "com.whatsapp");
                break;
            case R.id.iv_more:
                shareHelper.shareText(shareText);
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
