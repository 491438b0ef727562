/*
 * Shows a fixed web page in a WebView with a progress bar, and keeps the links that the page
 * follows inside the same view. The WebViewClient loads each requested URL in place. The
 * WebChromeClient shows the progress bar during loading and hides it when progress reaches 100.
 */
package app.ui.events;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import free.turkey.live.tv.R;

public class WebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WebView webView = view.findViewById(R.id.webView);
        ProgressBar progressBar = view.findViewById(R.id.progress);
        webView.loadUrl("https://www.icc-cricket.com/mens-schedule/list");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // The URL has already been loaded in this WebView, so returning true tells the
                // WebView not to handle it again and keeps navigation inside this view.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is made visible on every progress callback, so a new navigation shows it
                // again after an earlier page finished.
                progressBar.setVisibility(View.VISIBLE);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
