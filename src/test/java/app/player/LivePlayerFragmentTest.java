/*
 * Checks which ExoPlayer media source the live player prepares for a channel link. PreparedSource
 * is a Robolectric shadow of SimpleExoPlayer whose prepare only records the source it is given.
 * sourceFor sets the links of channel 23, opens TvPlayerActivity with that channel and returns the
 * class of the recorded source. Each test calls syncChannels before any sourceFor.
 */
package app.player;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.ui.tv.TvServerTest;
import talmevik.news.model.TvChannels;
import talmevik.news.ui.activities.TvPlayerActivity;

/**
 * instrumentedPackages makes Robolectric instrument the ExoPlayer classes, so the shadow applies
 * to them.
 */
@Config(shadows = LivePlayerFragmentTest.PreparedSource.class, instrumentedPackages = "com.google.android.exoplayer2")
public class LivePlayerFragmentTest extends TvServerTest {

    /** Keeps the media source the live player prepares. */
    @Implements(SimpleExoPlayer.class)
    public static class PreparedSource {
        /**
         * The field is static because Robolectric creates the shadow instance and the test cannot
         * reach it.
         */
        public static MediaSource source;

        @Implementation
        protected void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
            // The real prepare is replaced, so no playback starts during the test.
            source = mediaSource;
        }
    }

    public Class<?> sourceFor(String link) throws Exception {
        // An empty SD link leaves only the main link to play.
        return sourceFor(link, "");
    }

    public Class<?> sourceFor(String link, String sdLink) throws Exception {
        TvChannels channel = channel(23);
        channel.setYoutubeVideoLink(link);
        channel.setSdLink(sdLink);
        // The field is cleared first, so a screen that prepares nothing ends in a
        // NullPointerException rather than returning an earlier source.
        PreparedSource.source = null;
        setup(TvPlayerActivity.class, new Intent(context, TvPlayerActivity.class).putExtra("data", channel));
        return PreparedSource.source.getClass();
    }

    @Test
    public void theMediaSourceFollowsTheExtensionOfTheLinksPath() throws Exception {
        syncChannels();
        // The query string after .m3u8 does not change the choice, because the extension of the
        // path decides.
        assertEquals(HlsMediaSource.class, sourceFor("http://127.0.0.1/live/index.m3u8?token=1"));
        assertEquals(ExtractorMediaSource.class, sourceFor("http://127.0.0.1/vod/film.mp4"));
        assertEquals(ExtractorMediaSource.class, sourceFor("http://127.0.0.1/radio/stream.mp3"));
        assertEquals(DashMediaSource.class, sourceFor("http://127.0.0.1/live/manifest.mpd"));
    }

    @Test
    public void aChannelWithOnlyAnSdLinkStreamsThatLink() throws Exception {
        syncChannels();
        assertEquals(HlsMediaSource.class, sourceFor("", "http://127.0.0.1/live/sd.m3u8"));
    }
}
