/*
 * Binds one category row: a name, a more button and a horizontal list whose new MovieAdapter gets
 * the category's movies, style and click listener. For view type 1 it starts a Timer running
 * AutoScrollTask and adds a ScrollTracker, and all three share itemCount and currentPosition on
 * this holder. Any other view type cancels a timer left from an earlier bind. The adapter copies
 * clickListener when bind runs, so the listener must be set before bind.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import free.turkey.live.tv.R;

import java.util.Timer;
import java.util.TimerTask;

import app.ui.callback.OnItemClickListener;
import app.feed.adapters.MovieAdapter;
import talmevik.news.model.movies.MovieCategory;

public class CategoryHolder extends RecyclerView.ViewHolder {

    public RecyclerView itemsRecycler;
    public TextView categoryName;
    public TextView moreButton;
    public OnItemClickListener clickListener;
    public Timer timer;
    public TimerTask refreshTask;
    public int itemCount = 0;
    public int currentPosition = 0;

    public void bind(MovieCategory category){

        MovieAdapter movieAdapter = new MovieAdapter();
        movieAdapter.movies = category.moviesList;
        movieAdapter.notifyDataSetChanged();
        movieAdapter.category = category;
        movieAdapter.clickListener = clickListener;
        movieAdapter.layoutStyle = category.viewType;
        itemsRecycler.setAdapter(movieAdapter);
        categoryName.setText(category.catName);
        // A null movie list counts as zero items, and AutoScrollTask skips scrolling at zero
        // instead of taking a modulo by zero.
        itemCount = category.moviesList != null ? category.moviesList.size() : 0;
        currentPosition = 0;

		// view type 1 is an auto-scrolling carousel
		if (category.viewType == 1){
			// A recycled holder may still have a timer from an earlier bind, so it is stopped
			// first; otherwise two tasks would step the same list.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (refreshTask != null) {
				refreshTask.cancel();
				refreshTask = null;
			}
			timer = new Timer();
			refreshTask = new AutoScrollTask(this);
			// When the scroll state changes, the tracker resets currentPosition to the first
			// visible item, so the next automatic step continues from where the user left the
			// list.
			itemsRecycler.addOnScrollListener(new ScrollTracker(this));
			// The first step comes after 1000 ms and then one every 5000 ms; with 4 items the
			// positions go 1, 2, 3, 0.
			timer.schedule(refreshTask,1000,5000);
		} else {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (refreshTask != null) {
				refreshTask.cancel();
				refreshTask = null;
			}
		}

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) clickListener.onItemClick(view, getAdapterPosition(), category);
            }
        });

    }

    public CategoryHolder(View v) {
        super(v);

        categoryName = v.findViewById(R.id.tv_catName);
        moreButton = v.findViewById(R.id.tv_more);
        itemsRecycler = v.findViewById(R.id.rv_items);

        // A horizontal, non-reversed layout keeps adapter positions in left-to-right order, which
        // the modulo scrolling relies on.
        itemsRecycler.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false));
        itemsRecycler.setItemAnimator(new DefaultItemAnimator());

    }
}
