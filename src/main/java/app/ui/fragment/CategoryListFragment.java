/*
 * Shows a list of categories. onViewCreated binds the recycler view, progress bar, empty view and
 * refresh button, attaches a CategoryAdapter that reports item clicks back here, and calls
 * loadCategories. getCategories builds the list to show, with a TV branch when the fragment is a
 * TvHomeFragment. Entries that are not loaded get negative ids: -1 All, -2 Favourites, -3 Recently
 * Accessed. showMessage and hideLoadingState switch between the message, loading and list states,
 * and the refresh button reruns loadCategories.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.adapters.CategoryAdapter;
import app.ui.callback.OnItemClickListener;
import app.ui.tv.TvHomeFragment;

import androidx.recyclerview.widget.DefaultItemAnimator;

import free.turkey.live.tv.R;

import java.util.ArrayList;
import java.util.List;

import talmevik.news.model.Category;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.TvCategory;

/**
 * Listens both to its own adapter's item clicks and to the refresh button.
 */
public class CategoryListFragment extends BaseFragment implements OnItemClickListener, View.OnClickListener {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyView;
    public CategoryAdapter adapter;
    public Button refreshButton;

    /**
     * Loaded TV categories; when null or empty, getTvCategories falls back to names from
     * R.array.tv_categories.
     */
    public List<TvCategory> tvCategories;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rv_paperList);
        progressBar = view.findViewById(R.id.pb_progress);
        emptyView = view.findViewById(R.id.tv_emptyView);
        refreshButton = view.findViewById(R.id.btn_refresh);
        // A layout without btn_refresh simply gets no refresh listener.
        if (refreshButton != null) refreshButton.setOnClickListener(this);

        // The adapter setup and the first load happen only when the layout has the list.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new CategoryAdapter<>(getActivity());
            // Item clicks from the adapter come back to onItemClick.
            adapter.clickListener = this;
            recyclerView.setAdapter(adapter);
           loadCategories();
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads the categories shown by this fragment.
     */
    public void loadCategories() {

    }

    /**
     * @return the categories to show, the live TV ones for the TV home screen
     */
    public List<Category> getCategories() {
        // The runtime type picks the branch, so a TvHomeFragment gets the TV list.
        if (this instanceof TvHomeFragment) {
            return getTvCategories();
        } else {
            // Non-TV list: Recently Accessed, Favourites, then All, in that order.
            List<Category> categories = new ArrayList<Category>();
            categories.add(getRecentCategory());
            categories.add(getFavouritesCategory());
            categories.add(new Category(-1, "All"));
            return categories;
        }

    }

    public Category getFavouritesCategory() {
        return new Category(-2, "Favourites");
    }


    public Category getRecentCategory() {
        return new Category(-3, "Recently Accessed");
    }

    /**
     * Builds the live TV categories, falling back to the bundled category names
     * when none were loaded.
     */
    public List<Category> getTvCategories() {
        List<Category> categories = new ArrayList<Category>();
        // Loaded categories follow Recent and Favourites, each with its catId cast to int and a
        // third argument of -35. No All entry is added in this branch.
        if (tvCategories != null && tvCategories.size() > 0) {
            categories.add(getRecentCategory());
            categories.add(getFavouritesCategory());
            // The loop variable is NewsCategory, so TvCategory must be assignable to it for this
            // to compile.
            for (NewsCategory tvCategory : tvCategories) {
                categories.add(new Category((int) tvCategory.catId, tvCategory.catName, -35));
            }

        } else {
            // The array needs at least five entries because index 4 is read; entries 2 and 3 are
            // not used.
            String[] liveTvCategories = getResources().getStringArray(R.array.tv_categories);
            categories.add(getRecentCategory());
            categories.add(getFavouritesCategory());
            // Three fixed ids, -36, -37 and -40, pair with array entries 0, 1 and 4, and All comes
            // last.
            categories.add(new Category(-36, liveTvCategories[0]));
            categories.add(new Category(-37, liveTvCategories[1]));
            categories.add(new Category(-40, liveTvCategories[4]));
            categories.add(new Category(-1, "All"));
        }

        return categories;
    }

    /**
     * TvCategory counterpart of the -2 Favourites entry.
     */
    public TvCategory getFavouritesTvCategory() {
        return new TvCategory(-2, "Favourites");
    }

    /**
     * Make us hide loading state...
     */
    public void hideLoadingState() {

        // Hides the message, spinner and refresh button, leaving only the list visible.
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (refreshButton != null) refreshButton.setVisibility(View.GONE);

    }

    /**
     * @param message
     * @param showProgress
     */
    public void showMessage(String message, boolean showProgress) {
        // With showProgress true the spinner shows and refresh is hidden; with false the spinner
        // is hidden and refresh appears so the user can retry.
        emptyView.setText(message);
        emptyView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        if (refreshButton != null) refreshButton.setVisibility(showProgress ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position, Object... args) {

    }

    /**
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


    }

    @Override
    public void onClick(View v) {
        // Only the refresh button reloads; other clicked views are ignored.
        int id = v.getId();
        //If Refresh Button clicked...
        if (id == R.id.btn_refresh) {
            loadCategories();
        }
    }
}
