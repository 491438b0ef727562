/*
 * Feeds a paged list of movie categories to a RecyclerView. Each view type is the layout resource
 * id itself, so onCreateViewHolder inflates straight from the type it receives and
 * onBindViewHolder branches on the same id. Category rows get the shared click listener, and the
 * status row reflects networkState through its code.
 */
package app.movies.adapter;

import app.ui.holder.CategoryHolder;
import app.ui.callback.OnItemClickListener;
import app.movies.paging.NetworkState;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedListAdapter;

import free.turkey.live.tv.R;

import talmevik.news.model.movies.MovieCategory;

/**
 * Paged list of movie categories. While a network state other than SUCCESS or COMPLETED is
 * set, the last position shows a loading or error row instead of a category.
 */
public class MovieCategoriesAdapter extends PagedListAdapter<MovieCategory, RecyclerView.ViewHolder> {


    /**
     * A null, SUCCESS or COMPLETED state means no status row. Any other state turns the last
     * position into the status row.
     */
    public NetworkState networkState;


    public OnItemClickListener listener;

    public MovieCategoriesAdapter(OnItemClickListener listener) {
        super(MovieCategory.DIFF_CALLBACK);
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // With 20 items and a loading state, position 19 is the status row; with a SUCCESS state
        // it stays a category row.
        if (hasNetworkState() && position == getItemCount() - 1) {
            return R.layout.network_state_item;
        } else {
            return R.layout.rv_movie_categories;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the current networkState, so a state change must be followed
        // by a rebind for rows to match.
        if (getItemViewType(position) == R.layout.network_state_item) {
            ((CategoryNetworkStateHolder) viewHolder).updateState(networkState);
        } else if (getItemViewType(position) == R.layout.rv_movie_categories) {
            MovieCategory data = getItem(position);
            ((CategoryHolder) viewHolder).bind(data);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == R.layout.rv_movie_categories) {
            View v = layoutInflater.inflate(R.layout.rv_movie_categories, parent, false);
            CategoryHolder holder = new CategoryHolder(v);
            // Each category holder is given the listener once, when created, so replacing the
            // field later reaches only holders created afterwards.
            holder.clickListener = listener;
            return holder;
        } else if (viewType == R.layout.network_state_item) {
            View view = layoutInflater.inflate(R.layout.network_state_item, parent, false);
            return new CategoryNetworkStateHolder(view);
        } else {
            // getItemViewType returns only the two layout ids, so this branch is reached only for
            // another type.
            throw new IllegalArgumentException("unknown view type");
        }
    }

    public final boolean hasNetworkState() {
        return networkState != null && networkState != NetworkState.SUCCESS && networkState != NetworkState.COMPLETED;
    }

    public static class CategoryNetworkStateHolder extends RecyclerView.ViewHolder {
        public final ProgressBar progressBar;
        public final TextView errorMessage;
        public Button retryButton;

        public CategoryNetworkStateHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_bar);
            errorMessage = itemView.findViewById(R.id.error_msg);
            retryButton = itemView.findViewById(R.id.retry_button);
            // INVISIBLE keeps the button's space in the row while hiding it; this holder never
            // shows it again.
            retryButton.setVisibility(View.INVISIBLE);
        }

        public void updateState(NetworkState networkState) {
            // Code 0 shows only the progress bar, code -1 shows only the error message with its
            // text, and null or any other code hides both.
            if (networkState != null && networkState.code == 0) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            if (networkState != null && networkState.code == -1) {
                errorMessage.setVisibility(View.VISIBLE);
                errorMessage.setText(networkState.message);
            } else {
                errorMessage.setVisibility(View.GONE);
            }
        }
    }

}
