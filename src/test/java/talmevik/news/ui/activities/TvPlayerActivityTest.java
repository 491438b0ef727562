/*
 * Exercises TvPlayerActivity on the synced TV channels 21 to 27. Each test opens a channel with
 * its playerType and a category. The activity picks its player fragment by tag: YOUTUBE_FRAGMENT,
 * WEB_PLAYER_FRAGMENT or VIDEO_PLAYER_FRAGMENT; channel 24 instead opens its link outside the app.
 * The channel strip below switches channels at once on a tap, or after a countdown once scrolling
 * stops, and saves each channel to the Recent list. Playback errors retry, then offer a report.
 * Full screen needs a confirmed hint and a rewarded video. An admin can edit a channel's link and
 * status on the server.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import app.news.repository.TvChannelRepository;
import app.player.LivePlayerFragment;
import app.player.YouTubeFragment2;
import app.prefs.PrefsStore;
import app.ui.tv.TvServerTest;
import free.turkey.live.tv.R;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;

public class TvPlayerActivityTest extends TvServerTest {

    @Before
    public void fillTables() throws Exception {
        // Every test starts with the channel tables filled from the server.
        syncChannels();
        // the one-time hint was confirmed before
        new PrefsStore(context).putInt("network_type_notification", 1);
    }

    /**
     * The intent carries the channel, its playerType and the category whose name and channels fill
     * the strip.
     */
    public TvPlayerActivity open(TvChannels channel, TvCategory category) {
        Intent intent = new Intent(context, TvPlayerActivity.class).putExtra("data", channel)
                .putExtra("playerType", channel.getPlayerType()).putExtra("category", category);
        return setup(TvPlayerActivity.class, intent).get();
    }

    public static Fragment player(TvPlayerActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The YouTube stand-in's screen: the cued video id and whether it plays. */
    public static String shown(TvPlayerActivity activity) {
        // Reads the first TextView of the YouTube child fragment's view; its text is the cued
        // video id followed by " playing".
        Fragment youTube = player(activity, "YOUTUBE_FRAGMENT").getChildFragmentManager().findFragmentById(R.id.youtube_fragment);
        return ((TextView) ((ViewGroup) youTube.getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void eachPlayerTypeReachesItsPlayerWithTheCategoryInTheStrip() throws Exception {
        TvCategory national = new TvCategory(1, "Ulusal");
        TvPlayerActivity youTube = open(channel(21), national);
        assertNotNull(player(youTube, "YOUTUBE_FRAGMENT"));
        // The Ulusal category holds four channels, so the strip has four items.
        assertEquals(4, youTube.channelRecyclerView.getAdapter().getItemCount());
        assertEquals("Ulusal", ((TextView) youTube.findViewById(R.id.tv_catName)).getText().toString());
        assertEquals("YouTube Kanal", ((TextView) youTube.findViewById(R.id.tv_channelName)).getText().toString());
        // Channel 22 gets the web player, which loads its link in the fragment's own WebView.
        View web = player(open(channel(22), national), "WEB_PLAYER_FRAGMENT").getView();
        WebView page = web.findViewById(R.id.webView);
        assertEquals(channel(22).getYoutubeVideoLink(), shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, web.findViewById(R.id.progressBar).getVisibility());
        // Channel 23 gets the live video player.
        assertNotNull(player(open(channel(23), national), "VIDEO_PLAYER_FRAGMENT"));
        TvPlayerActivity outside = open(channel(24), national);
        // Channel 24 is not played inside the app: the screen starts an ACTION_VIEW intent with
        // its link.
        Intent view = shadowOf(outside).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(channel(24).getYoutubeVideoLink(), view.getDataString());

        // a channel of the sample data, as it ships
        serve("stubs/server/sample-data.json");
        syncChannels();
        TvPlayerActivity sample = open(channel(11), national);
        runUntil(() -> (channel(11).getYoutubeVideoLink() + " playing").equals(shown(sample)));
    }

    @Test
    public void theStripSwitchesByTapAndAfterThePickersCountdownSavingEachAsRecent() throws Exception {
        TvPlayerActivity activity = open(channel(23), new TvCategory(1, "Ulusal"));
        // Advances the scheduler by 600 ms and then lets 600 ms of real time pass, so the opening
        // player has settled before the tap.
        run(600);
        Thread.sleep(600);
        // A tap on strip position 0 switches at once to that channel's YouTube player.
        activity.channelRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_main).performClick();
        run(600);
        assertNotNull(player(activity, "YOUTUBE_FRAGMENT"));
        Thread.sleep(600);
        // Scrolling to position 1 only starts a countdown: after 2500 ms that row shows progress
        // above 0 but no web player yet; after 3500 ms more the web channel is playing.
        activity.channelRecyclerView.smoothScrollToPosition(1);
        run(2500);
        assertNull(player(activity, "WEB_PLAYER_FRAGMENT"));
        assertTrue(activity.channelList.get(1).getProgress() > 0);
        run(3500);
        assertNotNull(player(activity, "WEB_PLAYER_FRAGMENT"));
        assertEquals("Web Kanal", ((TextView) activity.findViewById(R.id.tv_channelName)).getText().toString());
        Listener recents = new Listener();
        // Category id -3 is the Recent list; both channels switched to are saved in it.
        new TvChannelRepository(context).fetchChannels(new TvCategory(-3, "Recent"), recents);
        assertEquals(2, recents.items.size());
    }

    @Test
    public void scrollingBackToThePlayingChannelCancelsTheCountdown() throws Exception {
        TvPlayerActivity activity = open(channel(23), new TvCategory(1, "Ulusal"));
        run(600);
        Thread.sleep(600);
        // Scrolling to position 3 starts a countdown for that row, and scrolling back to position
        // 2, the channel already playing, cancels it, so no switch happens even after 6000 ms.
        activity.channelRecyclerView.smoothScrollToPosition(3);
        run(2000);
        activity.channelRecyclerView.smoothScrollToPosition(2);
        run(6000);
        assertEquals(channel(23).getChannelId(), activity.currentChannel.getChannelId());
        assertNotNull(player(activity, "VIDEO_PLAYER_FRAGMENT"));
        // A cancelled countdown leaves the row's progress at -1.
        assertEquals(-1, activity.channelList.get(3).getProgress());
    }

    @Test
    public void aLivePlayerErrorRetriesTwiceThenOffersTheReport() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // A local HTTP server on a free loopback port answers every request with 404 and counts
        // the requests.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        broken.start();
        try {
            TvChannels channel = channel(25);
            channel.setYoutubeVideoLink("http://127.0.0.1:" + broken.getAddress().getPort() + "/live25.m3u8");
            TvPlayerActivity activity = open(channel, new TvCategory(2, "Haber"));
            runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Three requests mean the first try plus two retries before the error dialog.
            assertEquals(3, asked.get());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(context.getString(R.string.tv_player_error_notification), shadowOf(dialog).getMessage().toString());
            // The neutral button is the report action; it starts ReportActivity with content
            // beginning with the channel's name and finishes the player.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            run(100);
            Intent report = shadowOf(activity).getNextStartedActivity();
            assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
            assertTrue(report.getStringExtra("content").startsWith("Bozuk Kanal"));
            assertTrue(activity.isFinishing());
        } finally {
            // The server is stopped in finally, so its port is freed even when an assert fails.
            broken.stop(0);
        }
    }

    @Test
    public void aYouTubeErrorFetchesTheLinkAgainOnceThenOffersTheReport() throws Exception {
        TvPlayerActivity broken = open(channel(27), new TvCategory(2, "Haber"));
        // With the link channel 27 has at first, the YouTube player ends in the error dialog.
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(context.getString(R.string.tv_player_error_notification),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // After the server's link for channel 27 is replaced, a new screen fetches it and plays
        // the new video id.
        server.find("tvChannels", "channel_id", "27").addProperty("channel_link", "https://www.youtube.com/watch?v=zyxwvutsrqp");
        TvPlayerActivity mended = open(channel(27), new TvCategory(2, "Haber"));
        runUntil(() -> "zyxwvutsrqp playing".equals(shown(mended)));
    }

    @Test
    public void aYouTubePlayerWithoutAChannelOffersTheReport() throws Exception {
        TvPlayerActivity activity = open(channel(21), new TvCategory(1, "Ulusal"));
        // With no current channel, the YouTube fragment has nothing to play and shows the error
        // dialog.
        activity.currentChannel = null;
        activity.showPlayerFragment(new YouTubeFragment2(), "YOUTUBE_FRAGMENT");
        run(500);
        assertEquals(context.getString(R.string.tv_player_error_notification),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theBackIconLeavesFullScreenWithoutARewardedVideo() throws Exception {
        // the hint was confirmed before; the test data's settings hold no ad ids, so no rewarded video loads
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putBoolean("full_screen_ads_hint", true).commit();
        TvPlayerActivity activity = open(channel(23), new TvCategory(1, "Ulusal"));
        View fullScreen = player(activity, "VIDEO_PLAYER_FRAGMENT").getView().findViewById(R.id.ib_fullScreen);
        // The full-screen button appears only after the player is ready, so the test waits for it.
        runUntil(() -> fullScreen.getVisibility() == View.VISIBLE);
        fullScreen.performClick();
        // With the hint already confirmed and no rewarded video loaded, full screen goes straight
        // to landscape, and iv_back returns to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        player(activity, "VIDEO_PLAYER_FRAGMENT").getView().findViewById(R.id.iv_back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void fullScreenComesAfterTheHintAndTheRewardedVideoAndBackLeavesItFirst() throws Exception {
        TvPlayerActivity activity = open(channel(23), new TvCategory(1, "Ulusal"));
        LivePlayerFragment live = (LivePlayerFragment) player(activity, "VIDEO_PLAYER_FRAGMENT");
        View fullScreen = live.getView().findViewById(R.id.ib_fullScreen);
        runUntil(() -> fullScreen.getVisibility() == View.VISIBLE);
        fullScreen.performClick();
        // Without the stored flag, the first full-screen tap shows the ad hint; confirming it
        // leads to landscape with the action bar and channel strip hidden.
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.full_screen_ad_hint), shadowOf(hint).getMessage().toString());
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(200);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_channels).getVisibility());
        assertTrue(activity.bannerController instanceof app.ads2.BannerController);
        // Full screen runs an app.ads2.BannerController; running its refreshTask once makes the
        // player's ll_main visible.
        app.ads2.BannerController banner = (app.ads2.BannerController) activity.bannerController;
        assertTrue(banner.isRunning);
        banner.refreshTask.run();
        run(100);
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.ll_main).getVisibility());

        // The first back only leaves full screen: portrait again, the strip visible, the banner
        // stopped and ll_main hidden; the second back finishes the screen.
        activity.onBackPressed();
        run(100);
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_channels).getVisibility());
        assertFalse(banner.isRunning);
        assertEquals(View.GONE, live.getView().findViewById(R.id.ll_main).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLivePlayerSharesItsChannel() throws Exception {
        TvPlayerActivity activity = open(channel(23), new TvCategory(1, "Ulusal"));
        LivePlayerFragment live = (LivePlayerFragment) player(activity, "VIDEO_PLAYER_FRAGMENT");
        live.getView().findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The live player's share text starts with the channel's name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Watch Canli Kanal channel"));
    }

    @Test
    public void anAdminChangesTheLinkAndStatusOnTheServer() throws Exception {
        // admin_count is set before the screen opens, so the change-link menu item can be used.
        new PrefsStore(context).putInt("admin_count", 10);
        TvPlayerActivity activity = open(channel(22), new TvCategory(1, "Ulusal"));
        shadowOf(activity).clickMenuItem(R.id.menu_changeLink);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_channelLink)).setText("https://web.example/yeni");
        ((Switch) dialog.findViewById(R.id.sw_enable)).setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(activity::isFinishing);
        // The server keeps the new link and disable set to 1.
        assertEquals("https://web.example/yeni", server.find("tvChannels", "channel_id", "22").get("channel_link").getAsString());
        assertEquals(1, server.find("tvChannels", "channel_id", "22").get("disable").getAsInt());
        // Syncing again proves the local table picks up the changed link and status.
        syncChannels();
        assertEquals("https://web.example/yeni", channel(22).getYoutubeVideoLink());
        assertEquals(1, channel(22).getDisableStatus());
    }
}
