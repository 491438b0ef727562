/*
 * Passes the slider layout manager's selected position, with the item list given at construction,
 * to TvPlayerActivity.selectItem. This is the same path TvPickerListener uses for the picker.
 */
package app.ui.callbacks;

import java.util.List;

import talmevik.news.ui.activities.TvPlayerActivity;
import talmevik.news.ui.views.SliderLayoutManager;

public class TvSliderListener implements SliderLayoutManager.SliderItemListener {

    public final TvPlayerActivity activity;
    public final List items;

    public TvSliderListener(TvPlayerActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int position) {
        TvPlayerActivity.selectItem(activity, items, position);
    }
}
