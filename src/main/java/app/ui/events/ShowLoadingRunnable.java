/*
 * loadEvents posts this to the main thread after a request is enqueued. It starts the fragment's
 * refresh spinner and puts the loading hint in the message view, which hideLoading or onResult
 * later change.
 */
package app.ui.events;

import android.view.View;

import free.turkey.live.tv.R;

public class ShowLoadingRunnable implements Runnable {
    public final ScheduleFragment fragment;

    public ShowLoadingRunnable(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(true);
        fragment.emptyMessageView.setVisibility(View.VISIBLE);
        fragment.emptyMessageView.setText(fragment.getString(R.string.hint_loadingLiveActions));
    }
}
