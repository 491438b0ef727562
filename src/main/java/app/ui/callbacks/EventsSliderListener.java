/*
 * Passes the slider layout manager's selected position, with the item list given at construction,
 * to EventsPlayerActivity.selectItem. This is the same path EventsPickerListener uses for the
 * picker.
 */
package app.ui.callbacks;

import java.util.List;

import talmevik.news.ui.activities.EventsPlayerActivity;
import talmevik.news.ui.views.SliderLayoutManager;

public class EventsSliderListener implements SliderLayoutManager.SliderItemListener {

    public final EventsPlayerActivity activity;
    public final List items;

    public EventsSliderListener(EventsPlayerActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int position) {
        EventsPlayerActivity.selectItem(activity, items, position);
    }
}
