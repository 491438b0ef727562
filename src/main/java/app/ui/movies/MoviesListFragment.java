/*
 * Shows a vertical list of movie categories, paged through MovieCategoryViewModel, with
 * swipe-to-refresh, a message view and a reload when connectivity returns. loadMovies first checks
 * the network: when offline, it shows a network error and does nothing else. Otherwise it attaches
 * a new MovieCategoriesAdapter and observes the categories and the network state, which drives the
 * trailing status row and the message. A click on the "more" control opens that category's full
 * list, and other clicks open the player. A NetworkReceiver registered in onResume and
 * unregistered in onPause reloads once a loss of connectivity ends.
 */
package app.ui.movies;

import app.movies.paging.NetworkState;
import app.ui.callback.OnItemClickListener;
import app.movies.adapter.MovieCategoriesAdapter;
import app.ui.fragment.BaseFragment;
import app.paging.MovieCategoryViewModel;

import app.network.NetworkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.ViewModelProviders;

import androidx.recyclerview.widget.DefaultItemAnimator;

import free.turkey.live.tv.R;

import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;
import talmevik.news.ui.activities.MoviesListActivity;
import talmevik.news.ui.activities.MoviesPlayerActivity;

public class MoviesListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    public RecyclerView recyclerView;
    public MovieCategoriesAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyMessageView;
    public MovieCategoryViewModel viewModel;

    public NetworkReceiver networkReceiver;
    public boolean wasDisconnected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movies, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews();
        loadMovies();
    }

    public final void loadMovies() {
        // When offline, this returns before touching the view model or adapter, so the list that
        // was last attached stays on screen.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showMessage(getString(R.string.err_networkFailure));
            return;
        }
        // With a null factory, ViewModelProviders uses its default factory to create
        // MovieCategoryViewModel the first time, then returns that same instance.
        viewModel = ViewModelProviders.of(this, null).get(MovieCategoryViewModel.class);
        // The view model outlives this call, so the observers of an earlier call are removed first.
        viewModel.categories.removeObservers(this);
        viewModel.networkState.removeObservers(this);
        adapter = new MovieCategoriesAdapter(this);
        showMessage(getString(R.string.hint_loadingMovies));
        viewModel.categories.observe(this, items -> {
            // New category pages go into the adapter. The posted runnable then stops the spinner
            // and shows the error text if nothing arrived.
            adapter.submitList(items);
            if (getActivity() != null && isAdded()) {
                getActivity().runOnUiThread(new MoviesListUpdateRunnable(this));
            }
        });
        viewModel.networkState.observe(this, networkState -> {
            // add, remove or refresh the trailing network state row
            MovieCategoriesAdapter categoriesAdapter = adapter;
            NetworkState previousState = categoriesAdapter.networkState;
            boolean hadExtraRow = categoriesAdapter.hasNetworkState();
            categoriesAdapter.networkState = networkState;
            boolean hasExtraRow = categoriesAdapter.hasNetworkState();
            // An insert or removal notice is sent only when the status row appears or disappears.
            // A row that stays is redrawn at the last position when the state object is a
            // different instance.
            if (hadExtraRow != hasExtraRow) {
                int itemCount = categoriesAdapter.getItemCount();
                if (hadExtraRow) {
                    categoriesAdapter.notifyItemRemoved(itemCount);
                } else {
                    categoriesAdapter.notifyItemInserted(itemCount);
                }
            } else if (hasExtraRow && previousState != networkState) {
                categoriesAdapter.notifyItemChanged(categoriesAdapter.getItemCount() - 1);
            }
            String message;
            // Only code 3 gives the error text, and every other code gives the loading hint. This
            // is the reverse of the grid fragment, which shows loading only for code 0.
            if (networkState.code != 3) {
                message = getString(R.string.hint_loadingMovies);
            } else {
                message = getString(R.string.error_loadingMovies);
            }
            showMessage(message);
            Log.d(TAG, "Network State Change : " + networkState.code + ":" + networkState.message);
        });
        recyclerView.setAdapter(adapter);
    }

    public final void setupViews() {
        View view = getView();
        recyclerView = view.findViewById(R.id.rv_main);
        swipeRefresh = view.findViewById(R.id.srl_main);
        emptyMessageView = view.findViewById(R.id.tv_msg);
        swipeRefresh.setOnRefreshListener(this);
        // Categories stack vertically in a single column, unlike the three-column movie grid.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Both calls go through the hosting activity.
        if (getActivity() != null) getActivity().unregisterReceiver(networkReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (networkReceiver == null) {
            // Kept across pause and resume so that onPause unregisters the same receiver that
            // onResume registered.
            networkReceiver = new NetworkReceiver();
        }
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            getActivity().registerReceiver(networkReceiver, filter);
        }
    }

    @Override
    public void onItemClick(View view, int position, Object... data) {
        Intent intent;
        // The clicked view's id chooses the target. The "more" control needs a MovieCategory in
        // data[0] and otherwise does nothing. Any other view opens the player with the movie in
        // data[0] and the category in data[1] when those are present.
        int id = view.getId();
        if (id == R.id.tv_more) {
            if (data != null && (data[0] instanceof MovieCategory)) {
                intent = new Intent(getActivity(), MoviesListActivity.class);
                intent.putExtra("category", (MovieCategory) data[0]);
            } else {
                return;
            }
        } else {
            intent = new Intent(getActivity(), MoviesPlayerActivity.class);
            if (data != null && data.length > 1 && data[1] instanceof MovieCategory) {
                intent.putExtra("category", (MovieCategory) data[1]);
            }
            if (data != null && data.length > 0 && data[0] instanceof Movies) {
                intent.putExtra("movie", (Movies) data[0]);
            }
        }
        startActivity(intent, null);
    }

    @Override
    public void onRefresh() {
        // A new data source fetches the first page again.
        if (viewModel != null && viewModel.categories.getValue() != null) {
            viewModel.categories.getValue().getDataSource().invalidate();
        }
        loadMovies();
    }

    public final void showMessage(final String message) {
        // The update runs on the main thread. The message is set and shown only while the adapter
        // has no items; otherwise the view is hidden.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (emptyMessageView == null) {
                        setupViews();
                    }
                    boolean empty = true;
                    if (adapter != null && adapter.getItemCount() > 0) {
                        empty = false;
                    }
                    if (empty) {
                        emptyMessageView.setText(message);
                        emptyMessageView.setVisibility(View.VISIBLE);
                    } else {
                        emptyMessageView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean empty = true;
        if (adapter != null && adapter.getItemCount() > 0) {
            empty = false;
        }
        // Loads when the page turns visible with nothing shown. Calls that arrive before the
        // fragment is attached are ignored.
        if (isVisibleToUser && isAdded() && empty) {
            loadMovies();
        }
    }

    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast without a network only records the loss. The next broadcast with the
                // network back empties the list and calls loadMovies, and that call checks
                // connectivity again.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    wasDisconnected = true;
                } else if (NetworkUtils.isNetworkAvailable(context) && wasDisconnected) {
                    wasDisconnected = false;
                    if (adapter != null) {
                        adapter.submitList(null);
                    }
                    loadMovies();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
