package app.ui.tv;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import app.state.TabPositionStore;

import talmevik.news.ui.activities.DashboardCompatActivity;

/**
 * Keeps the search control visible while paging. It also stores each new tab position, which
 * TvHomeFragment reads to reopen that tab the next time categories load.
 */
public class TvPageChangeListener implements ViewPager.j_2 {
    public final TvHomeFragment fragment;
    public final Activity activity;

    public TvPageChangeListener(TvHomeFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void a(int state) {

    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int position) {
        final Activity activity = this.activity;
        if (activity instanceof DashboardCompatActivity) {
            ((DashboardCompatActivity) activity).setSearchVisible(true);
        }

        // The position is stored before the activity dialog is dismissed, so it is saved even if
        // dismissing fails.
        TabPositionStore.init(fragment.r()).setTvPos(position);
        fragment.dismissActivityDialog();
    }
}
