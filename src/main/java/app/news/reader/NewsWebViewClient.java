/*
 * Reacts to WebView navigation, page completion and load errors for one NewsWebFragment, reading
 * and writing that fragment's public state. Link clicks after the first load may trigger an
 * interstitial from the hosting activity's ad manager. A finished page marks the fragment as
 * finished and puts the page title in the toolbar. Errors either show the fragment's error message
 * or retry the load, depending on connectivity and the error text.
 */
package app.news.reader;

import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.network.NetworkUtils;

import talmevik.news.ui.activities.BaseActivity;
import talmevik.news.ui.ads.LiveAdsActivity;

public class NewsWebViewClient extends WebViewClient {
    public final NewsWebFragment fragment;
    public NewsWebViewClient(NewsWebFragment fragment) {
        this.fragment = fragment;
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        LiveAdsActivity activity = null;
        // Only a BaseActivity host that is not destroyed is used; otherwise no ad is considered.
        if (fragment.getActivity() instanceof BaseActivity && !((BaseActivity)fragment.getActivity()).isDestroyed()) {
            activity = (LiveAdsActivity) fragment.getActivity();
        }
        // Show an interstitial only once the page has finished its first load
        if (activity != null && !fragment.loading) {
            if (activity.adManager != null && activity.adManager.canShowInterstitial(fragment.getActivity())) {
                // Requires back history, so a navigation away from the very first page shows no
                // ad.
                if (view.canGoBack()) {
                    activity.adManager.loadInterstitial(fragment.getActivity(), true);
                }
            }
        }
        // The navigation itself is left to the default handling.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Set first so that later visibility changes see the page as finished and loadUrl does
        // not reload it.
        fragment.pageFinished = true;
        fragment.showWebView();
        // The toolbar title follows the page title, for BaseActivity hosts only.
        if(fragment.webView != null && fragment.getActivity() instanceof BaseActivity){
            ((BaseActivity) fragment.getActivity()).setToolbarTitle(fragment.webView.getTitle());
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        boolean isConnected = NetworkUtils.isNetworkAvailable(fragment.getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Offline error: show the error's own description in the error view.
            if (error != null && error.getDescription().toString().contains("net::ERR_INTERNET_DISCONNECTED")) {
                fragment.showError(error.getDescription().toString());
            } else if (isConnected) {
                // Cache-first or cache-only mode found nothing cached while online, so switch to
                // normal caching and reload.
                if (isConnected && error != null && error.getDescription().toString().contains("net::ERR_CACHE_MISS")) {
                    fragment.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    fragment.webView.reload();
                }
            } else if (error != null && error.getDescription().toString().contains("net::ERR_CACHE_MISS")) {
                fragment.showError("net::ERR_INTERNET_DISCONNECTED");
            }
        } else if (isConnected) {
            // Below API 23, any error while connected forces a full reload through loadUrl(true).
            NewsWebFragment.forceLoadUrl(fragment, true);
        } else {
            fragment.showError("net::ERR_INTERNET_DISCONNECTED");
        }

    }


}
