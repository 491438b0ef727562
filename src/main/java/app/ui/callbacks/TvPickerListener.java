/*
 * Connects the picker layout manager's selection callback to the TV player. Each selected position
 * is passed, with the item list given at construction, to TvPlayerActivity.selectItem; the picker
 * view argument plays no part.
 */
package app.ui.callbacks;

import android.view.View;

import java.util.List;

import talmevik.news.ui.activities.TvPlayerActivity;
import talmevik.news.ui.views.PickerLayoutManager;

public class TvPickerListener implements PickerLayoutManager.PickerItemListener {

    public final TvPlayerActivity activity;
    public final List items;

    public TvPickerListener(TvPlayerActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(View pickerView, int position) {
        TvPlayerActivity.selectItem(activity, items, position);
    }
}
