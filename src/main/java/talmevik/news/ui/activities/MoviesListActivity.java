/*
 * Shows a grid of movies for one category. onCreate inflates the layout, then loadCategoryFragment
 * reads the "category" parcelable from the launching intent and works out the title. It places a
 * MoviesGridFragment in the container, passing the intent's whole extras bundle as the fragment's
 * arguments. The title must exist before setToolbarTitle, so loadCategoryFragment runs before the
 * toolbar is set up. Back goes through handleBackExit, and each resume shows the banner for
 * placement 2.
 */
package talmevik.news.ui.activities;

import app.ui.movies.MoviesGridFragment;
import app.ads.AdPlacementProvider;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import free.turkey.live.tv.R;

import talmevik.news.model.movies.MovieCategory;

public class MoviesListActivity extends BaseActivity {
    public String title;

    public MovieCategory movieCategory;

    public void loadCategoryFragment() {
        Bundle bundle = getIntent().getExtras();
        // The extras bundle is used without a null check, so the activity must be started with
        // extras. A missing category, or one with an empty catName, falls back to the movies
        // string.
        movieCategory = bundle.getParcelable("category");
        if (movieCategory!=null){
            title = movieCategory.catName;
            if (TextUtils.isEmpty(title))title=getString(R.string.movies);
        } else title = getString(R.string.movies);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment =  new MoviesGridFragment();
        fragment.setArguments(bundle);
        // Replaces whatever is in the container without a tag.
        transaction.replace(R.id.fl_container, fragment, null);
        transaction.commit();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_list);
        loadCategoryFragment();
        setupToolbar(true);
        setToolbarTitle(title);
    }

    @Override
    public void onBackPressed() {
        handleBackExit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        showBannerAd(new AdPlacementProvider(MoviesListActivity.this).getPlacementId(2));
    }
}
