/*
 * Lists Movies in one of three layouts chosen by layoutStyle, handing each movie to a MovieHolder
 * that does the binding. The style, the category and the click listener are copied into each
 * holder at creation time.
 */
package app.feed.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import free.turkey.live.tv.R;

import java.util.List;

import app.ui.callback.OnItemClickListener;
import app.ui.holder.MovieHolder;
import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;

public class MovieAdapter extends RecyclerView.Adapter {

    public List<Movies> movies;
    public OnItemClickListener clickListener;
    public int layoutStyle = 1;
    public MovieCategory category;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind runs until movies is set.
        return movies == null ? 0 : movies.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view;
        MovieHolder holder;
        // Style 2 inflates rv_movie_item_list3 and style 3 inflates rv_movie_item_list2; any other
        // value, including the default 1, inflates rv_movie_item_list1.
        switch (layoutStyle) {
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_movie_item_list3, parent, false);
                holder = new MovieHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_movie_item_list2, parent, false);
                holder = new MovieHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_movie_item_list1, parent, false);
                holder = new MovieHolder(view);
                break;
        }
        holder.category = category;
        // Read only when a holder is created, so changing layoutStyle after rows exist does not
        // restyle holders that are already built.
        holder.viewType = layoutStyle;
        holder.clickListener = clickListener;
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MovieHolder movieHolder = (MovieHolder) holder;
        Movies movie = movies.get(position);
        movieHolder.bind(movie);
    }
}
