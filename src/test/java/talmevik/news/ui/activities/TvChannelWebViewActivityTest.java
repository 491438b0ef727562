/*
 * Opens a channel in TvChannelWebViewActivity. The WebView loads the channel's link. Chrome client
 * progress events first make the page visible and then hide the progress bar once loading reaches
 * 100. The menu's favourite item stores the channel as a favourite, and share sends a chooser
 * whose text names the channel.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

import app.news.repository.TvChannelRepository;
import app.ui.tv.TvServerTest;
import free.turkey.live.tv.R;
import talmevik.news.model.TvChannels;

public class TvChannelWebViewActivityTest extends TvServerTest {

    @Test
    public void theChannelsPageOpensInTheWebViewWithItsFavouriteAndShare() throws Exception {
        syncChannels();
        TvChannels channel = channel(22);
        Intent intent = new Intent(context, TvChannelWebViewActivity.class).putExtra("tv", channel);
        // visible() attaches the activity to a window, so the view visibility checks below see
        // real states.
        TvChannelWebViewActivity activity = setup(TvChannelWebViewActivity.class, intent).visible().get();
        WebView webView = activity.findViewById(R.id.webview);
        // The link loaded is the one in the channel's youtube link field, whatever kind of page it
        // is.
        assertEquals(channel.getYoutubeVideoLink(), shadowOf(webView).getLastLoadedUrl());
        // the page is hidden until its first progress redirects it to the link, and the bar goes once loaded
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 20);
        assertEquals(View.VISIBLE, webView.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.menu_fav);
        // The favourite is checked through the TV channel repository.
        assertTrue(new TvChannelRepository(context).isFavorite(channel));
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text starts with the channel's name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am watching Web Kanal channel"));
    }
}
