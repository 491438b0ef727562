/*
 * Shows the radios of one category as a four-column grid and opens the player for a tapped
 * station. The category comes from the "cat" argument, which RadioHomeFragment.setupTabs sets.
 * Each onResume calls loadCategories, which reuses one RadioDataSource and asks it for that
 * category's radios. The RadiosListener callbacks post their work to the UI thread and end in
 * showRadios, which installs a new adapter or an empty-state message. The adapter's allItems list
 * is also what onItemClick searches to give the player the station's position.
 */
package app.ui.radio2;

import app.view.RadiosView;
import app.news.repository.BaseRepository2;
import app.news.repository.RadioDataSource;
import app.state.ResultStatus;
import app.feed.adapters.PaperListAdapter;
import app.display.DialogUtils;
import app.network.NetworkUtils;
import app.ui.fragment.CategoryListFragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import free.turkey.live.tv.R;
import talmevik.news.model.Category;
import talmevik.news.model.Radios;
import talmevik.news.model.Recents;
import talmevik.news.ui.activities.RadioPlayerCompatActivity;

public class RadioListFragment extends CategoryListFragment implements RadiosView.RadiosListener {

    public PaperListAdapter radioAdapter;
    public RadiosView radioPresenter;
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
        // Nothing is fetched while getActivity() is null or the fragment is detached. The
        // presenter is created once and reused.
        if (getActivity() != null && !isDetached()) {
            if (radioPresenter == null) {
                radioPresenter = new RadioDataSource(getActivity());
            }
            // The fetching text goes up before the request. showRadios later replaces it with the
            // grid or with an empty-state message.
            showMessage(getString(R.string.msg_fetchingRadio), true);

            ((RadioDataSource) radioPresenter).loadRadios(category, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads, so returning from the player rebuilds the grid from a fresh
        // result.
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
                // A failure shows the empty message only when the grid has no adapter or no items,
                // so an already shown list is kept.
                if (recyclerView.getAdapter() == null ||
                        recyclerView.getAdapter().getItemCount() <= 0) {
                    showRadios(RadioListFragment.this, null);
                }
            }
        });
    }

    @Override
    public void onRadiosLoaded(final List<Radios> radios) {
        // Results are dropped unless getActivity() is non-null and isAdded() holds. The grid update
        // runs on the UI thread.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRadios(RadioListFragment.this, radios);
            }
        });
    }

    @Override
    public void onRadiosFailed(ResultStatus status) {
        // Failures share onResult's path, and the status is not examined.
        onResult(status);
    }


    @Override
    public void showLoading() {
        if (isDetached() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fetching text appears only while no radios are on screen, so a reload over
                // an existing grid leaves the grid uncovered.
                TextView emptyView = getView().findViewById(R.id.tv_emptyView);
                if (radioAdapter != null &&
                        radioAdapter.getItemCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setText(getString(R.string.msg_fetchingRadio));
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int position, Object... objects) {
        // With no network, a tap only shows the alert, and nothing is opened or recorded.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            onError(null);
            return;
        }

        // objects[0] is the tapped item, and only a Radios opens the player.
        Object obj = objects[0];
        if (obj instanceof Radios) {
            Intent intent = new Intent(getActivity(), RadioPlayerCompatActivity.class);
            Radios radio = (Radios) obj;
            intent.putExtra("data", radio);
            List<Radios> list = radioAdapter.allItems;
            int index = 0;
            // Finds the first allItems entry with the same radio id and passes its index as
            // "radioPos". For example, ids [10, 42, 7] with 42 tapped give 1. With no match, the
            // index stays 0.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getRadioId() == radio.getRadioId()) {
                    index = i;
                    break;
                }
            }
            intent.putExtra("radioPos", index);

            // The player opens with a shared-element transition from the tapped cell's v_paperLogo
            // image, matched by that view's transition name, and uses request code 1002.
            ImageView imageView = v.findViewById(R.id.v_paperLogo);
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                    imageView, ViewCompat.getTransitionName(imageView));
            startActivityForResult(intent, 1002, activityOptions.toBundle());

            // The visit is recorded after the player is started. The Recents entry takes the radio
            // id, the fixed value -15 and the current time, and is saved through the data source
            // viewed as a BaseRepository2.
            Recents recent = new Recents(radio.getRadioId(), -15);
            recent.setTime(System.currentTimeMillis());
            ((BaseRepository2) radioPresenter).saveRecent(recent);
        }
    }

    @Override
    public void onError(String message) {
        // Returns quietly once the fragment has left its activity, since the alert needs one.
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

    /**
     * Returns without changes when there is no view or the fragment is detached.
     */
    public static void showRadios(RadioListFragment listFragment, List radios) {
        if (listFragment.getView() == null
                || listFragment.isDetached()) {
            return;
        }
        if (radios != null &&
                radios.size() > 0) {
            // For a non-empty list, a new adapter replaces the old one. It gets this fragment as
            // its click listener, so taps reach onItemClick.
            listFragment.hideLoadingState();
            listFragment.radioAdapter = new PaperListAdapter<>(listFragment.getActivity());
            listFragment.radioAdapter.clickListener = listFragment;

            GridLayoutManager gridLayoutManager = new GridLayoutManager(listFragment.getActivity(),
                    4, GridLayoutManager.VERTICAL, false);
            listFragment.recyclerView.setLayoutManager(gridLayoutManager);
            PaperListAdapter adapter = listFragment.radioAdapter;
            adapter.allItems = radios;
            // filteredItems starts as the same list object as allItems, so the grid first shows
            // every radio.
            adapter.filteredItems = adapter.allItems;

            listFragment.recyclerView.setAdapter(adapter);
        } else {
            String message = listFragment.getString(R.string.msg_radiosNotAvailable);

            // For a null or empty list, id -2 selects msg_favRadioNotAvailable and -3 selects
            // msg_recentsRadioNotAvailable. A null category or any other id keeps
            // msg_radiosNotAvailable.
            if (listFragment.category != null &&
                    listFragment.category.getId() == -2) {
                message = listFragment.getString(R.string.msg_favRadioNotAvailable);
            } else if (listFragment.category != null &&
                    listFragment.category.getId() == -3) {
                message = listFragment.getString(R.string.msg_recentsRadioNotAvailable);
            }
            listFragment.showMessage(message, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
