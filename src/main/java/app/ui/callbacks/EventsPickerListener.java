/*
 * Connects the picker layout manager's selection callback to the events player. Each selected
 * position is passed, with the item list given at construction, to
 * EventsPlayerActivity.selectItem; the picker view argument plays no part.
 */
package app.ui.callbacks;

import android.view.View;

import java.util.List;

import talmevik.news.ui.activities.EventsPlayerActivity;
import talmevik.news.ui.views.PickerLayoutManager;

public class EventsPickerListener implements PickerLayoutManager.PickerItemListener {

    public final EventsPlayerActivity activity;
    public final List items;

    public EventsPickerListener(EventsPlayerActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(View pickerView, int position) {
        EventsPlayerActivity.selectItem(activity, items, position);
    }
}
