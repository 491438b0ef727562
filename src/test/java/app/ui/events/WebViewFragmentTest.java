/*
 * Checks that both web tabs, HomeWebFragment and ScheduleWebFragment, load the same schedule page
 * and tie their progress view to the page's load progress. Each fragment is shown through
 * TvServerTest.show, so the server and settings from TvServerTest's setup are in place first.
 */
package app.ui.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

import app.ui.tv.TvServerTest;
import free.turkey.live.tv.R;

public class WebViewFragmentTest extends TvServerTest {

    @Test
    public void theScheduleTabsShowTheirPageWithProgressUntilLoaded() {
        for (WebViewFragment fragment : new WebViewFragment[]{new HomeWebFragment(), new ScheduleWebFragment()}) {
            show(fragment);
            WebView webView = fragment.getView().findViewById(R.id.webView);
            View progress = fragment.getView().findViewById(R.id.progress);
            assertEquals("https://www.icc-cricket.com/mens-schedule/list", shadowOf(webView).getLastLoadedUrl());
            // Progress is driven by calling the WebChromeClient the fragment installed on the web
            // view; 40 leaves the progress view up, and 100 must hide it as INVISIBLE, not GONE.
            shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
            assertEquals(View.VISIBLE, progress.getVisibility());
            shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
            assertEquals(View.INVISIBLE, progress.getVisibility());
        }
    }
}
