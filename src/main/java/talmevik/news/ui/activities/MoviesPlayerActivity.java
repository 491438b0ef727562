/*
 * Plays a movie in a YouTube player fragment while a movie grid fragment fills the container below
 * it, both fed from the launching intent's extras. onCreate sets the window flags and layout. It
 * then calls initContent, which reads "category" and "movie", works out the toolbar title and
 * forces the first playback. Later picks arrive through selectMovie, which swaps the player
 * fragment only for a different movie id. The player fragment is tagged "YOUTUBE_MOVIE_FRAGMENT"
 * so a back press can find it and leave fullscreen before closing the screen.
 */
package talmevik.news.ui.activities;

import app.player.YouTubeFragment;
import app.ui.movies.MoviesGridFragment;
import app.ads.AdPlacementProvider;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import free.turkey.live.tv.R;

import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;

public class MoviesPlayerActivity extends ShareFavActivity {

    public String title;
    public MovieCategory movieCategory;
    public Movies movie;

    public void initContent() {
        // The same extras bundle holds both parcelables and is handed unchanged to the grid
        // fragment as its arguments.
        Bundle extras = getIntent().getExtras();
        movieCategory = extras.getParcelable("category");
        movie = extras.getParcelable("movie");
        if (movieCategory != null) {
            title = movieCategory.catName;
            // The title falls back to the movies string when the category is missing or its name
            // is null or empty.
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.movies);
            }
        } else {
            title = getString(R.string.movies);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        fragment = new MoviesGridFragment();
        fragment.setArguments(extras);
        transaction.replace(R.id.fl_container, fragment, null);
        transaction.commit();

        // force is true here because movie already holds the same object being passed, which would
        // otherwise hit the early return.
        playMovie(movie, true);
    }

    /**
     * Returns without change only when force is false and newMovie is null, movie is null, or both
     * share an id. For example, selecting id 7 while id 7 plays does nothing, but id 8 replaces
     * the player. With force true every case goes through.
     */
    public final void playMovie(Movies newMovie, boolean force) {
        if ((newMovie == null || movie == null || newMovie.id == movie.id) && !force)
            return;

        movie = newMovie;

        // Any exception while building the fragment or updating the toolbar is swallowed, leaving
        // the previous player and title in place.
        try {
            Bundle args = new Bundle();
            args.putParcelable("movie", movie);
            Fragment fragment = new YouTubeFragment();
            fragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_videoPlayer, fragment, "YOUTUBE_MOVIE_FRAGMENT");
            transaction.commit();

            // A movie with an empty title keeps the current title, such as the category name.
            if (!TextUtils.isEmpty(newMovie.title))
                title = newMovie.title;
            setupToolbar(true);
            setToolbarTitle(title);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        YouTubeFragment playerFragment = (YouTubeFragment) getSupportFragmentManager().findFragmentByTag("YOUTUBE_MOVIE_FRAGMENT");
        boolean handled = false;
        if (playerFragment != null) {
            // Leave fullscreen playback instead of closing the screen
            if (playerFragment.player != null && playerFragment.fullScreen) {
                playerFragment.player.setFullscreen(false);
                handled = true;
            }
        }

        // The normal back handling runs only when the player was not in fullscreen.
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to come before setContentView, which the platform enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_movie_player);
        initContent();
        // The toolbar is set again after initContent so the title it settled on is shown.
        setupToolbar(true);
        setToolbarTitle(title);
    }

    public void selectMovie(Movies newMovie) {
        playMovie(newMovie, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.menu_push) {
            showPushDialog(movie);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdPlacementProvider adProvider = new AdPlacementProvider(MoviesPlayerActivity.this);
        // Banner placement index 3 is requested again on every resume.
        refreshBannerAd(adProvider.getPlacementId(3));
    }
}
