/*
 * Handles tab changes in the TV home ViewPager. On each newly selected page it shows search again
 * when the host is a DashboardCompatActivity. It then stores the index through TabPositionStore,
 * which TvHomeFragment reads on its next rebuild, and hides the keyboard through the fragment.
 * Scroll callbacks are ignored.
 */
package app.ui.tv;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import app.state.TabPositionStore;

import talmevik.news.ui.activities.DashboardCompatActivity;

public class TvPageChangeListener implements ViewPager.OnPageChangeListener {
    public final TvHomeFragment fragment;
    public final Activity activity;

    public TvPageChangeListener(TvHomeFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (activity instanceof DashboardCompatActivity) {
            ((DashboardCompatActivity) activity).setSearchVisible(true);
        }

        // The position is stored before the keyboard is hidden, so it is saved even if hiding
        // fails.
        TabPositionStore.init(fragment.getActivity()).setTvPos(position);
        fragment.hideKeyboard();
    }
}
