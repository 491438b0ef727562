/*
 * Lists EventSchedule entries, each in an EventScheduleHolder that binds the event itself; the
 * adapter only picks the event by position and hands it over. A null list shows no rows.
 */
package app.feed.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import free.turkey.live.tv.R;

import java.util.List;

import app.ui.callback.OnItemClickListener;
import app.ui.holder.EventScheduleHolder;
import talmevik.news.model.events.EventSchedule;
import talmevik.news.model.movies.MovieCategory;

public class EventScheduleAdapter extends RecyclerView.Adapter {

    public List<EventSchedule> events;
    public MovieCategory category;
    public OnItemClickListener clickListener;

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_events_list_view, parent, false);
        EventScheduleHolder holder = new EventScheduleHolder(view);
        // category and clickListener are copied into each holder when it is created, so setting
        // them later reaches only holders made afterwards.
        holder.category = category;
        holder.clickListener = clickListener;
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        EventScheduleHolder eventHolder = (EventScheduleHolder) holder;
        EventSchedule event = events.get(position);
        eventHolder.bind(event);
    }
}
