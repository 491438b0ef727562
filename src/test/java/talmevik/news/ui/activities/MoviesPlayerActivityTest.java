/*
 * Tests of the movie player screen. Each test starts MoviesPlayerActivity with a movie from the
 * server's "movies" data and a category, idles the main looper, then reads the YouTubeFragment
 * tagged YOUTUBE_MOVIE_FRAGMENT. That fragment's child view shows the cued video id and its state
 * at child 0 and a full-screen button at child 1, and the tests assert through these. The tests
 * cover switching movies from the grid below, full screen after the hint and a rewarded video,
 * repeated ads during full screen, a missing movie, and a movie that cannot play being reported.
 */
package talmevik.news.ui.activities;

import static app.news.repository.ServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;


import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AdIntervalTracker;
import app.news.repository.SettingsDataSource;
import app.player.YouTubeFragment;
import app.ui.movies.MovieServerTest;
import app.ui.movies.MoviesGridFragment;
import free.turkey.live.tv.R;
import talmevik.news.model.Settings;
import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;

/** A movie plays in the YouTube stand-in, full screen behind the rewarded video, a movie that cannot play. */
public class MoviesPlayerActivityTest extends MovieServerTest {

    /**
     * Set by play or directly by a test; player() reads its fragment manager, so the screen must
     * be opened first.
     */
    private MoviesPlayerActivity activity;

    /**
     * Runs before every test so the stored settings hold a non-empty YouTube key.
     */
    @Before
    public void saveYoutubeKey() {
        Settings settings = new Settings();
        settings.youtubeKey = "test-key";
        new SettingsDataSource(context).saveSettings(settings);
    }

    private Movies movie(int id) {
        // Parses fresh each call, so a test can change the returned Movies without touching the
        // server data.
        return new Gson().fromJson(server.find("movies", "id", String.valueOf(id)), Movies.class);
    }

    private YouTubeFragment play(int id, int categoryId, String categoryName) {
        // The category carries only its id and name.
        MovieCategory category = new Gson().fromJson("{\"category_id\":" + categoryId + ",\"category_name\":\"" + categoryName + "\"}", MovieCategory.class);
        Intent intent = new Intent(context, MoviesPlayerActivity.class).putExtra("movie", movie(id)).putExtra("category", category);
        activity = setup(MoviesPlayerActivity.class, intent).get();
        // Idling runs the fragment transactions the activity posted, so the player exists when it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return player();
    }

    private YouTubeFragment player() {
        return (YouTubeFragment) activity.getSupportFragmentManager().findFragmentByTag("YOUTUBE_MOVIE_FRAGMENT");
    }

    /** The stand-in's screen: the cued video id and whether it plays, and its full-screen button. */
    private static View standIn(YouTubeFragment player, int child) {
        // The player's own child fragment sits in the youtube_fragment container, and the child
        // index picks between the status text and the button.
        return ((ViewGroup) player.getChildFragmentManager().findFragmentById(R.id.youtube_fragment).getView()).getChildAt(child);
    }

    private static String shown(YouTubeFragment player) {
        return ((TextView) standIn(player, 0)).getText().toString();
    }

    private static String videoId(Movies movie) {
        // In the test data videoId is a URL holding the id in its v parameter; the sample-data
        // movies in the first test are compared with their videoId unchanged.
        return Uri.parse(movie.videoId).getQueryParameter("v");
    }

    @Test
    public void theMoviePlaysWithItsCategoryBelowAndAnotherOneSwitchesThePlayer() throws Exception {
        // a movie of the sample data, as it ships
        serve("stubs/server/sample-data.json");
        // Uses the settings shipped in the sample data rather than those saved in the @Before
        // method.
        new SettingsDataSource(context).saveSettings(new Gson().fromJson(server.data.get("settings"), Settings.class));
        YouTubeFragment first = play(603, 52, "Komedi");
        assertEquals(movie(603).videoId + " playing", shown(first));
        assertEquals("Komedi 1", activity.getSupportActionBar().getTitle().toString());

        MoviesGridFragment grid = (MoviesGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        waitFor(() -> grid.recyclerView.findViewHolderForAdapterPosition(1) != null);
        // Tapping the movie that is already playing keeps the same player fragment instance.
        grid.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, player());

        // Row 1 is movie 604; the player and the title switch to it.
        grid.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(movie(604).videoId + " playing", shown(player()));
        assertEquals("Komedi 2", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void fullScreenAfterTheHintAndTheRewardedVideoAndBackLeavesItFirst() throws Exception {
        YouTubeFragment player = play(104, 2, "Drama");
        // the rewarded video the player preloads brings back the controls with the full-screen button
        waitFor(() -> standIn(player, 1).getVisibility() == View.VISIBLE);
        standIn(player, 1).performClick();
        // The first tap on the button shows the full-screen hint, not full screen.
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        ((CheckBox) hint.findViewById(R.id.checkBox)).setChecked(true);
        // Confirming with the box ticked records the hint as seen, and the rewarded video runs
        // before full screen begins.
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // fullScreen is checked only after the loader reports the reward as earned.
        waitFor(() -> activity.adLoader.isRewardEarned());
        assertTrue(player.fullScreen);
        assertEquals(videoId(movie(104)) + " playing", shown(player));

        // Back first leaves full screen and keeps the activity open; only a later back could close
        // it.
        activity.onBackPressed();
        assertFalse(player.fullScreen);
        assertFalse(activity.isFinishing());

        // the hint was for once: full screen now comes straight away
        standIn(player, 1).performClick();
        // Getting the same dialog instance back means no new hint was shown.
        assertSame(hint, ShadowDialog.getLatestDialog());
        assertTrue(player.fullScreen);
    }

    @Test
    public void inFullScreenARewardedVideoComesEveryAdIntervalOfTheMovie() throws Exception {
        // Pre-setting full_screen_ads_hint skips the hint dialog, so the first tap goes straight
        // to the rewarded video.
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putBoolean("full_screen_ads_hint", true).commit();
        YouTubeFragment player = play(104, 2, "Drama");
        // Movie 104 has an interval of 1, so another ad must be recorded in the tracker less than
        // 2000 ms after full screen begins.
        assertEquals(1, movie(104).adInterval);
        waitFor(() -> standIn(player, 1).getVisibility() == View.VISIBLE);
        standIn(player, 1).performClick();
        waitFor(() -> activity.adLoader.isRewardEarned());
        // Keeps the time of the ad already shown, so the wait below detects a newer one.
        long shown = AdIntervalTracker.getInstance().lastAdShownTime;
        long fullScreenAt = System.currentTimeMillis();
        waitFor(() -> AdIntervalTracker.getInstance().lastAdShownTime > shown);
        assertTrue(System.currentTimeMillis() - fullScreenAt < 2000);
    }

    @Test
    public void aMovieWithoutAnAdIntervalPlays() throws Exception {
        Movies movie = movie(101);
        // An interval of 0 must not stop playback; this open also passes no category.
        movie.adInterval = 0;
        activity = setup(MoviesPlayerActivity.class, new Intent(context, MoviesPlayerActivity.class).putExtra("movie", movie)).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(videoId(movie) + " playing", shown(player()));
    }

    @Test
    public void withoutAMovieThePlayerShowsItsError() throws Exception {
        MovieCategory category = new Gson().fromJson("{\"category_id\":7,\"category_name\":\"Nature\"}", MovieCategory.class);
        // Only a category and no movie extra, so the screen shows an error dialog instead of
        // playing.
        activity = setup(MoviesPlayerActivity.class, new Intent(context, MoviesPlayerActivity.class).putExtra("category", category)).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMovieWithoutAPlayableVideoShowsItsErrorAndClosesOnReport() throws Exception {
        // Movie 126 has no playable video, so the player answers with an error dialog.
        play(126, 7, "Nature");
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // The neutral button reports the movie: it starts ReportActivity with the category name,
        // the movie id and the not-working text, then finishes the screen.
        error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("Nature 126 " + context.getString(R.string.err_tv_notWorking), report.getStringExtra("content"));
        assertTrue(activity.isFinishing());
    }
}
