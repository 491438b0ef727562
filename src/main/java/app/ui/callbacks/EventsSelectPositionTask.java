/*
 * Runnable that holds a position fixed at construction and, when run, smoothly scrolls the events
 * player's channelRecyclerView to that position.
 */
package app.ui.callbacks;

import talmevik.news.ui.activities.EventsPlayerActivity;

public class EventsSelectPositionTask implements Runnable {

    public final EventsPlayerActivity activity;
    public final int position;

    public EventsSelectPositionTask(EventsPlayerActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.channelRecyclerView.smoothScrollToPosition(position);
    }
}
