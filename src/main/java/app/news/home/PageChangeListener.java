/*
 * Reacts to page selection in the news home pager. When the host is DashboardCompatActivity, the
 * search action is shown only on page index 1 and hidden elsewhere, and refreshAds is called on
 * every selection. The keyboard is hidden after each page change.
 */
package app.news.home;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import talmevik.news.ui.activities.DashboardCompatActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final NewsHomeFragment fragment;
    public final Activity activity;

    public PageChangeListener(NewsHomeFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 is the only page that gets the search action.
        if(position != 1) {
            if (activity instanceof DashboardCompatActivity) {
                ((DashboardCompatActivity) activity).setSearchVisible(false);
                ((DashboardCompatActivity) activity).refreshAds();
            }
        } else {
            if (activity instanceof DashboardCompatActivity) {
                ((DashboardCompatActivity) activity).setSearchVisible(true);
                ((DashboardCompatActivity) activity).refreshAds();
            }
        }
        // Runs on every selection, whatever the activity type.
        fragment.hideKeyboard();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
