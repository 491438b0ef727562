/*
 * MoviesListFragment posts this to the main thread after each category page reaches its adapter.
 * It stops a running refresh spinner. If the adapter is still empty it shows the loading error
 * text; otherwise it hides the message view.
 */
package app.ui.movies;

import android.view.View;

import free.turkey.live.tv.R;

public class MoviesListUpdateRunnable implements Runnable {
    public final MoviesListFragment fragment;

    public MoviesListUpdateRunnable(MoviesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.swipeRefresh != null && fragment.swipeRefresh.isRefreshing()) {
            fragment.swipeRefresh.setRefreshing(false);
        }
        boolean empty = true;
        if (fragment.adapter != null && fragment.adapter.getItemCount() > 0) {
            empty = false;
        }
        if (empty) {
            fragment.showMessage(fragment.getString(R.string.error_loadingMovies));
        } else {
            fragment.emptyMessageView.setVisibility(View.GONE);
        }
    }
}
