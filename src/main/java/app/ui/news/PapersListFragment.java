/*
 * Shows one category of papers as a four-column grid and opens a paper when its cell is tapped.
 * The category arrives as the "cat" argument. Each onResume asks a PaperDataSource, created once
 * and reused, to load that category's papers, and the data source answers through the
 * PapersListener callbacks. Each callback posts its work with runOnUiThread and ends in
 * showPapers, which either installs a fresh adapter or shows an empty-state message. filterPapers
 * has an effect only once a list has been shown.
 */
package app.ui.news;

import app.view.PapersView;
import app.news.repository.BaseRepository2;
import app.news.repository.PaperDataSource;
import app.state.ResultStatus;
import app.feed.adapters.PaperListAdapter;
import app.display.DialogUtils;
import app.network.NetworkUtils;
import app.ui.fragment.CategoryListFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import free.turkey.live.tv.R;
import talmevik.news.model.Category;
import talmevik.news.model.Papers;
import talmevik.news.model.Recents;
import talmevik.news.ui.activities.PaperViewActivity;

public class PapersListFragment extends CategoryListFragment implements PapersView.PapersListener {

    public PaperListAdapter papersAdapter;
    public PapersView papersPresenter;
    public Category category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_papers_list, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Only a Category parcel replaces the field; any other value leaves category as it was.
        if ((getArguments().getParcelable("cat") instanceof Category)) {
            category = getArguments().getParcelable("cat");
        }

        // debug message, not used
        String message = "onViewCreated(): fetching data of category : " + category.getCategoryName();

        super.onViewCreated(view, bundle);
    }

    @Override
    public void loadCategories() {
        // Skips the load while there is no activity or the fragment is detached, because the data
        // source is built from the activity.
        if (getActivity() != null && !isDetached()) {
            if (papersPresenter == null) {
                papersPresenter = new PaperDataSource(getActivity());
            }
            // The fetching text goes up before the request starts. A later showPapers call
            // replaces it, either with the grid through hideLoadingState or with an empty-state
            // message.
            showMessage(getString(R.string.msg_fetchingPapers), true);

            ((PaperDataSource) papersPresenter).loadPapers(category, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads, so coming back from a paper rebuilds the grid from a fresh result.
        loadCategories();
    }

    @Override
    public void onResult(@NonNull ResultStatus status) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure shows the empty message only when no adapter is set or the grid has no
                // items; a grid from an earlier load stays on screen.
                if (recyclerView.getAdapter() == null ||
                        recyclerView.getAdapter().getItemCount() <= 0) {
                    showPapers(PapersListFragment.this, null);
                }
            }
        });
    }

    @Override
    public void onPapersFailed(ResultStatus status) {
        // Failures take the same path as onResult; the status is not examined.
        onResult(status);
    }

    @Override
    public void onItemClick(View v, int position, Object... objects) {
        // With no network, a tap only shows the failure alert, and nothing is recorded or opened.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            onError(null);
            return;
        }
        // objects[0] is the tapped item, and anything other than a Papers is ignored.
        Object obj = objects[0];
        if (obj instanceof Papers) {
            Papers paper = (Papers) obj;
            // The visit is recorded before the paper opens. The Recents entry takes the paper id,
            // the fixed value -25 and the current time, and is saved through the data source
            // viewed as a BaseRepository2.
            Recents recent = new Recents(paper.getPaperId(), -25);
            recent.setTime(System.currentTimeMillis());
            ((BaseRepository2) papersPresenter).saveRecent(recent);

            Intent intent = new Intent(getActivity(), PaperViewActivity.class);
            // The paper is passed to PaperViewActivity as the "data" extra, with request code 1002
            // and no options bundle.
            intent.putExtra("data", paper);
            startActivityForResult(intent, 1002, null);
        }
    }

    @Override
    public void onError(String message) {
        // Returns quietly once the fragment has left its activity, since the alert needs a live
        // activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showAlert(getActivity(), null, getString(R.string.err_networkFailure));
            }
        });
    }

    public void filterPapers(String filterBy) {
        if (papersAdapter != null) {
            // Before the first successful load there is no adapter, so the filter text is dropped.
            papersAdapter.getFilter().filter(filterBy);
        }
    }

    @Override
    public void onPapersLoaded(List<Papers> papers) {
        // Only getActivity() is checked here. showPapers then checks the view and isDetached().
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPapers(PapersListFragment.this, papers);
                }
            });
        }

    }

    /**
     * Returns without changes when the view is null or the fragment is detached.
     */
    public static void showPapers(PapersListFragment listFragment, List papers) {
        if (listFragment.getView() == null
                || listFragment.isDetached()) {
            return;
        }
        // For a non-empty list, a new adapter replaces any previous one. It gets this fragment as
        // its click listener, so taps reach onItemClick.
        if (papers != null && papers.size() > 0) {
            listFragment.hideLoadingState();
            listFragment.papersAdapter = new PaperListAdapter<>(listFragment.getActivity());
            listFragment.papersAdapter.clickListener = listFragment;

            GridLayoutManager gridLayoutManager = new GridLayoutManager(listFragment.getActivity(),
                    4, GridLayoutManager.VERTICAL, false);
            listFragment.recyclerView.setLayoutManager(gridLayoutManager);
            PaperListAdapter adapter = listFragment.papersAdapter;
            adapter.allItems = papers;
            // filteredItems starts as the same list object as allItems, so the grid first shows
            // every paper.
            adapter.filteredItems = adapter.allItems;
            listFragment.recyclerView.setAdapter(adapter);
        } else {
            String message = listFragment.getString(R.string.msg_papersNotAvailable);
            // For a null or empty list, id -2 selects msg_papersNotAvailable's alternative
            // msg_favPaperNotAvailable and -3 selects msg_recentPaperNotAvailable. A null category
            // or any other id keeps msg_papersNotAvailable.
            if (listFragment.category != null &&
                    listFragment.category.getId() == -2) {
                message = listFragment.getString(R.string.msg_favPaperNotAvailable);
            } else if (listFragment.category != null &&
                    listFragment.category.getId() == -3) {
                message = listFragment.getString(R.string.msg_recentPaperNotAvailable);
            }
            listFragment.showMessage(message, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
