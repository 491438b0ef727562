/*
 * Shows one scheduled event: a promo image, two team logos, the team names and a details line.
 * Taps on the card go to clickListener with the event and category. Both fields are read when the
 * tap happens, so they can be set before or after bind. Each image loads through Glide with a
 * crossfade, a loader placeholder and full disk caching.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import free.turkey.live.tv.R;

import app.ui.callback.OnItemClickListener;
import talmevik.news.MyApplication;
import talmevik.news.model.events.EventSchedule;
import talmevik.news.model.movies.MovieCategory;

public class EventScheduleHolder extends RecyclerView.ViewHolder {

    public View card;
    public ImageView thumbImage;
    public ImageView teamBImage;
    public ImageView teamAImage;
    public TextView titleText;
    public TextView teamAName;
    public TextView teamBName;
    public OnItemClickListener clickListener;
    public MovieCategory category;


	public EventScheduleHolder(View itemView) {
		super(itemView);

		thumbImage = itemView.findViewById(R.id.iv_thumb);
        teamAImage = itemView.findViewById(R.id.iv_teamA);
        teamBImage = itemView.findViewById(R.id.iv_teamB);
        teamAName = itemView.findViewById(R.id.tv_teamA);
        titleText = itemView.findViewById(R.id.tv_title);
        teamBName = itemView.findViewById(R.id.tv_teamB);
		// Some item layouts may lack cv_main, which is why bind checks card for null.
		card = itemView.findViewById(R.id.cv_main);
	}

    /**
     * The parameter is final so the click listener can capture it.
     */
    public void bind(final EventSchedule schedule){
        // Using the application context ties these loads to the app's lifetime rather than to a
        // screen. DiskCacheStrategy.ALL keeps both the source data and the resized result.
        Glide.with(MyApplication.appContext).load(schedule.getPromoImage()).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.ic_loader_500)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbImage);
        Glide.with(MyApplication.appContext).load(schedule.getBImage()).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.ic_loader_500)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(teamBImage);
        Glide.with(MyApplication.appContext).load(schedule.getAImage()).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.ic_loader_500)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(teamAImage);

        teamAName.setText(schedule.getTeamA());
        teamBName.setText(schedule.getTeamB());
        titleText.setText(schedule.getDetails());

        if (card != null) {
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // getAdapterPosition is read at tap time and is NO_POSITION (-1) if the
                        // holder is being removed from the list.
                        clickListener.onItemClick(view, getAdapterPosition(), schedule, category);
                    }
                }
            });
        }
    }
}
