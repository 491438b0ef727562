/*
 * Shows a paged three-column grid of movies for one category, with swipe-to-refresh, a text view
 * for loading and error messages, and a reload when connectivity returns. onViewCreated binds the
 * views and calls loadMovies. loadMovies gets the MoviesViewModel for the category, attaches a new
 * MoviesAdapter and observes the model's movies and network state. Each paged list goes into the
 * adapter. Each network state change adds, removes or redraws the adapter's trailing status row
 * and updates the message. A NetworkReceiver is registered in onResume and unregistered in
 * onPause, and it reloads after the network comes back from a loss. A refresh, or becoming visible
 * while empty, also reloads.
 */
package app.ui.movies;

import app.movies.paging.NetworkState;
import app.ui.callback.OnItemClickListener;
import app.movies.adapter.MoviesAdapter;
import app.ui.fragment.BaseFragment;
import app.paging.MoviesViewModel;
import app.paging.MoviesViewModelFactory;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.ViewModelProviders;

import androidx.recyclerview.widget.DefaultItemAnimator;

import free.turkey.live.tv.R;

import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;
import talmevik.news.ui.activities.MoviesPlayerActivity;

public class MoviesGridFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    public RecyclerView recyclerView;
    public MoviesAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyMessageView;
    public MoviesViewModel viewModel;

    public NetworkReceiver networkReceiver;
    /**
     * Set by NetworkReceiver when connectivity is lost. Only a loss followed by a return triggers
     * a reload, not every connectivity broadcast.
     */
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

    /**
     * Reads the category from the "category" argument. Without one, the category id stays 0. Each
     * call creates a new adapter and observes the view model again.
     */
    public final void loadMovies() {
        int categoryId = 0;
        Bundle arguments = getArguments();
        MovieCategory category = null;
        if (arguments != null) {
            category = arguments.getParcelable("category");
        }
        if (category != null) {
            categoryId = category.catId;
        }
        // ViewModelProviders returns the view model already held for this fragment and uses the
        // factory only when it creates the first one. The category id therefore takes effect only
        // on the first call.
        MoviesViewModelFactory factory = new MoviesViewModelFactory(getActivity().getApplication(), categoryId);
        viewModel = ViewModelProviders.of(this, factory).get(MoviesViewModel.class);
        // The view model outlives this call, so the observers of an earlier call are removed first.
        viewModel.movies.removeObservers(this);
        viewModel.networkState.removeObservers(this);
        adapter = new MoviesAdapter(this);
        adapter.category = category;
        adapter.itemViewType = 2;
        showMessage(getString(R.string.hint_loadingMovies));
        viewModel.movies.observe(this, items -> {
            // Each new paged list replaces the adapter's contents. The posted runnable then stops
            // the spinner and shows the error text if the list is still empty.
            adapter.submitList(items);
            if (getActivity() != null && isAdded()) {
                getActivity().runOnUiThread(new MoviesHideLoadingRunnable(this));
            }
        });
        viewModel.networkState.observe(this, networkState -> {
            // add, remove or refresh the trailing network state row
            MoviesAdapter moviesAdapter = adapter;
            NetworkState previousState = moviesAdapter.networkState;
            boolean hadExtraRow = moviesAdapter.hasNetworkState();
            moviesAdapter.networkState = networkState;
            boolean hasExtraRow = moviesAdapter.hasNetworkState();
            // Only a change in whether the status row exists sends an insert or removal notice, at
            // the position that getItemCount reports after the new state is stored. If the row
            // stays, the last position is redrawn whenever the state is a different object,
            // compared by reference and not by equality.
            if (hadExtraRow != hasExtraRow) {
                int itemCount = moviesAdapter.getItemCount();
                if (hadExtraRow) {
                    moviesAdapter.notifyItemRemoved(itemCount);
                } else {
                    moviesAdapter.notifyItemInserted(itemCount);
                }
            } else if (hasExtraRow && previousState != networkState) {
                moviesAdapter.notifyItemChanged(moviesAdapter.getItemCount() - 1);
            }
            String message;
            // Code 0 shows the loading hint and every other code shows the error text. showMessage
            // hides both once the adapter holds items.
            if (networkState.code == 0) {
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
        // getView is null before onViewCreated, so this method only works from that point on.
        View view = getView();
        recyclerView = view.findViewById(R.id.rv_main);
        swipeRefresh = view.findViewById(R.id.srl_main);
        emptyMessageView = view.findViewById(R.id.tv_msg);
        swipeRefresh.setOnRefreshListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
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
        // One receiver instance is kept across pause and resume, so onPause unregisters the same
        // object that onResume registered.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
        }
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            getActivity().registerReceiver(networkReceiver, filter);
        }
    }

    @Override
    public void onItemClick(View view, int position, Object... data) {
        // Inside MoviesPlayerActivity, a clicked movie in data[0] is handed to the current player
        // instead of starting a new one. Elsewhere a player activity opens with the movie from
        // data[0] and, when present, the category from data[1]; entries of any other type are left
        // out.
        if (getActivity() instanceof MoviesPlayerActivity && data != null && data.length > 0 && data[0] instanceof Movies) {
            ((MoviesPlayerActivity) getActivity()).selectMovie((Movies) data[0]);
        } else {
            Intent intent = new Intent(getActivity(), MoviesPlayerActivity.class);
            if (data != null && data.length > 1 && data[1] instanceof MovieCategory) {
                intent.putExtra("category", (MovieCategory) data[1]);
            }
            if (data != null && data.length > 0 && data[0] instanceof Movies) {
                intent.putExtra("movie", (Movies) data[0]);
            }
            startActivity(intent, null);
        }
    }

    @Override
    public void onRefresh() {
        // A new data source fetches the first page again.
        if (viewModel != null && viewModel.movies.getValue() != null) {
            viewModel.movies.getValue().getDataSource().invalidate();
        }
        loadMovies();
    }

    /**
     * Posts to the main thread and binds the views first if they are still missing. The text is
     * shown only while the adapter is empty; otherwise the message view is hidden.
     */
    public final void showMessage(final String message) {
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
        if (isVisibleToUser && isAdded() && empty) {
            loadMovies();
        }
    }

    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Losing the network only sets the flag. A later broadcast with the network available
            // and the flag set clears the flag, empties the grid and reloads. A
            // NullPointerException raised on the way is caught and only printed.
            try {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    wasDisconnected = true;
                } else if (NetworkUtils.isNetworkAvailable(context) && wasDisconnected) {
                    wasDisconnected = false;
                    if (adapter != null) {
                        // Submitting null empties the adapter, so the reload starts from an empty
                        // grid and the loading message can show.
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
