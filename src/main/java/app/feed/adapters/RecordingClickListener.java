/*
 * Forwards a click on any view it is attached to as the owning RecordingsAdapter's item callback,
 * with position and item fixed at construction, doing nothing when no callback is set.
 */
package app.feed.adapters;

import android.view.View;

public class RecordingClickListener implements View.OnClickListener {

    public final RecordingsAdapter owner;
    public final int position;
    public final Object item;

    public RecordingClickListener(RecordingsAdapter owner, int position, Object item) {

        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(v, position, item);
        }
    }
}
