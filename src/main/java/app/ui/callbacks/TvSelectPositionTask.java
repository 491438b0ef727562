/*
 * Runnable that holds a position fixed at construction and, when run, smoothly scrolls the TV
 * player's channelRecyclerView to that position.
 */
package app.ui.callbacks;

import talmevik.news.ui.activities.TvPlayerActivity;

public class TvSelectPositionTask implements Runnable {

    public final TvPlayerActivity activity;
    public final int position;

    public TvSelectPositionTask(TvPlayerActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.channelRecyclerView.smoothScrollToPosition(position);
    }
}
