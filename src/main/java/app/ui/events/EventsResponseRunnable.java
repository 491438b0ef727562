/*
 * Pairs a fetched EventsResponse with its ScheduleFragment so the response can be posted as a
 * Runnable. Running it passes the response to the fragment's showEvents through applyResponse.
 */
package app.ui.events;

import talmevik.news.model.events.EventsResponse;

public class EventsResponseRunnable implements Runnable {
    public final EventsResponse response;
    public final ScheduleFragment fragment;

    public EventsResponseRunnable(ScheduleFragment fragment, EventsResponse response) {
        this.fragment = fragment;
        this.response = response;
    }


    @Override
    public void run() {
        ScheduleFragment.applyResponse(fragment, response);
    }
}
