/*
 * Holds only the context that BaseRepository needs; EventsCallback uses its toResult and context
 * to turn schedule replies into results.
 */
package app.news.repository;

import android.content.Context;

import app.view.EventsView;

/**
 * The events schedule's repository: ScheduleFragment fetches through it with its context.
 */
public class EventsRepository extends BaseRepository implements EventsView {

    public EventsRepository(Context context) {
        this.context = context;
    }
}
