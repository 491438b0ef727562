/*
 * Shows one movie poster loaded with Glide. Taps on the rl_main container go to clickListener with
 * the movie and category. Both are read when the tap happens, not when bind runs.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import free.turkey.live.tv.R;

import app.ui.callback.OnItemClickListener;
import talmevik.news.MyApplication;
import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;

public class MovieHolder extends RecyclerView.ViewHolder {

    public ImageView thumbImage;
    public View container;
    public OnItemClickListener clickListener;
    public MovieCategory category;
    public int viewType;

    public MovieHolder(View itemView) {
        super(itemView);
        thumbImage = itemView.findViewById(R.id.iv_thumb);
        container = itemView.findViewById(R.id.rl_main);
    }

    public void bind(final Movies movie) {

        // The poster gets a crossfade, a loader placeholder while loading, and caching of both the
        // source and the resized image.
        Glide.with(MyApplication.appContext).load(movie.image).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.ic_loader_500)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbImage);

        // Item layouts without rl_main leave container null, and then no tap handling is set.
        if (container != null){
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) clickListener.onItemClick(view, getAdapterPosition(), movie, category);
                }
            });
        }
    }
}
