/*
 * Shows filteredRecordings as rows with a title, a formatted timestamp, a Glide-loaded logo and
 * delete and share icons. The row count and binding both read filteredRecordings, and each row's
 * three tappable views share one RecordingClickListener that reports the tap to itemClickListener.
 * getItemViewType returns only 0, so onCreateViewHolder takes its recording-row branch.
 */
package app.feed.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import free.turkey.live.tv.R;

import java.util.List;

import app.ui.callback.OnItemClickListener;
import talmevik.news.MyApplication;
import talmevik.news.model.Recordings;

public class RecordingsAdapter<T> extends BaseListAdapter {

    public OnItemClickListener itemClickListener;
    public List<Recordings> recordings;
    /**
     * The list rows come from; null counts as empty in getItemCount.
     */
    public List<Recordings> filteredRecordings;

    public RecordingsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    @Override
    public int getItemCount() {
        return filteredRecordings == null ? 0 : filteredRecordings.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_recordings, parent, false);
            viewHolder = new RecordingViewHolder(view);
        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_banner_ads, parent, false);
            viewHolder = new BannerAdViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof RecordingViewHolder) {

            RecordingViewHolder holder = (RecordingViewHolder) viewHolder;

            if (position >= 0) {


                Object item = filteredRecordings.get(position);

                if (item instanceof Recordings) {

                    Recordings recording = (Recordings) item;

                    holder.titleView.setText(recording.getTitle());


                    // Formats the timestamp with Android's DateFormat in the device's locale and
                    // time zone: day, short month name, four-digit year, then 24-hour time with
                    // seconds.
                    holder.dateView.setText(DateFormat.format("dd MMM yyyy, HH:mm:ss", recording.getTimStamp()));

                    RequestBuilder<Drawable> logoRequest = Glide.with(MyApplication.appContext).load(recording.getLogo());
                    logoRequest.transition(DrawableTransitionOptions.withCrossFade());
                    // The app icon shows while the logo loads.
                    logoRequest.placeholder(R.mipmap.ic_launcher);
                    logoRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                    logoRequest.into(holder.logoView);

                    // Colors are set on every bind, so a recycled row shows a transparent
                    // background and black icons and text, whatever it showed before.
                    holder.mainView.setBackgroundColor(ContextCompat.getColor(appContext, android.R.color.transparent));
                    holder.deleteView.setColorFilter(ContextCompat.getColor(appContext, R.color.black), PorterDuff.Mode.SRC_IN);
                    holder.shareView.setColorFilter(ContextCompat.getColor(appContext, R.color.black), PorterDuff.Mode.SRC_IN);
                    holder.dateView.setTextColor(ContextCompat.getColor(appContext, R.color.black));
                    holder.titleView.setTextColor(ContextCompat.getColor(appContext, R.color.black));

                }

                // One listener serves the row, delete and share views; the receiver tells them
                // apart by the view passed to onItemClick. It is attached even when the entry is
                // not a Recordings.
                RecordingClickListener clickListener = new RecordingClickListener(this, position, item);
                holder.mainView.setOnClickListener(clickListener);
                holder.deleteView.setOnClickListener(clickListener);
                holder.shareView.setOnClickListener(clickListener);
            }

        } else if (viewHolder instanceof BannerAdViewHolder) {

        }
    }

    /**
     * Holds the views of one recording row, looked up once when the holder is created.
     */
    public class RecordingViewHolder<T> extends RecyclerView.ViewHolder {

        public TextView titleView, dateView;
        public ImageView logoView, deleteView, shareView;
        public View mainView;

        public RecordingViewHolder(View convertView) {

            super(convertView);

            dateView = convertView.findViewById(R.id.tv_date);
            titleView = convertView.findViewById(R.id.tv_title);

            logoView = convertView.findViewById(R.id.iv_logo);
            deleteView = convertView.findViewById(R.id.iv_delete);
            shareView = convertView.findViewById(R.id.iv_share);
            mainView = convertView.findViewById(R.id.rl_main);
        }
    }
}
