/*
 * Feeds a paged list of movies to a RecyclerView, with one status row at the last position while a
 * state other than SUCCESS is set. All movie rows share one layout chosen by itemViewType, and
 * each holder receives the category and click listener when it is created. Binding dispatches on
 * the holder's class rather than on the view type.
 */
package app.movies.adapter;

import app.ui.holder.MovieHolder;
import app.ui.callback.OnItemClickListener;
import app.movies.paging.NetworkState;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedListAdapter;

import free.turkey.live.tv.R;

import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;

public class MoviesAdapter extends PagedListAdapter<Movies, RecyclerView.ViewHolder> {


    public NetworkState networkState;


    public OnItemClickListener listener;

    /**
     * Selects the layout for every movie row: 2 and 3 pick the list2 and list3 layouts, and 1 or
     * any other value picks list1. Holders already created keep their layout.
     */
    public int itemViewType = 1;
    /**
     * Copied into each movie holder at creation, so it must be set before rows are first created.
     */
    public MovieCategory category;

    public MoviesAdapter(OnItemClickListener listener) {
        super(Movies.DIFF_CALLBACK);
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        if (hasNetworkState() && position == getItemCount() - 1) {
            // 10 marks the status row and stays clear of the layout choices 1 to 3.
            return 10;
        } else {
            return itemViewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatching on the holder class means a recycled holder is always bound with matching
        // data.
        if (viewHolder instanceof MovieHolder) {
            Movies data = getItem(position);
            ((MovieHolder) viewHolder).bind(data);
        } else if (viewHolder instanceof MoviesNetworkStateHolder) {
            ((MoviesNetworkStateHolder) viewHolder).updateState(networkState);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        RecyclerView.ViewHolder holder = null;
        switch (viewType) {

            case 10:
                // Returns at once, so the status holder never goes through the MovieHolder casts
                // below.
                return new MoviesNetworkStateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.network_state_item, parent, false));

            case 2:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_movie_item_list2, parent, false);
                holder = new MovieHolder(view);
                break;

            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_movie_item_list3, parent, false);
                holder = new MovieHolder(view);
                break;

            // Every value other than 2, 3 or 10 falls through to the list1 layout.
            case 1:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_movie_item_list1, parent, false);
                holder = new MovieHolder(view);
                break;
        }

        ((MovieHolder) holder).category = category;
        ((MovieHolder) holder).clickListener = listener;

        return holder;
    }

    public final boolean hasNetworkState() {
        // Only SUCCESS is excluded, so here a COMPLETED state still produces a status row.
        return networkState != null && networkState != NetworkState.SUCCESS;
    }


    public static class MoviesNetworkStateHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView errorMessage;

        public void updateState(NetworkState networkState) {
            // Code 0 shows the progress bar, code -1 shows the error text, and null or other codes
            // hide both.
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

        protected MoviesNetworkStateHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_bar);
            errorMessage = itemView.findViewById(R.id.error_msg);
            // The retry button is hidden without keeping a reference, and INVISIBLE still holds
            // its space.
            itemView.findViewById(R.id.retry_button).setVisibility(View.INVISIBLE);
        }
    }

}
