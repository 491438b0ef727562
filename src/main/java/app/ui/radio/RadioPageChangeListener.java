/*
 * Handles page selection in RadioHomeFragment. On each selection it resets any non-empty search
 * query and hides the keyboard when the host is a BaseActivity. It makes the dashboard's search
 * field visible only on page 1, the newspaper tab, and hides it on every other page.
 */
package app.ui.radio;

import android.app.Activity;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import talmevik.news.ui.activities.BaseActivity;
import talmevik.news.ui.activities.DashboardCompatActivity;

public class RadioPageChangeListener implements ViewPager.OnPageChangeListener {

    public final RadioHomeFragment fragment;
    public final Activity activity;

    public RadioPageChangeListener(RadioHomeFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A non-empty query is reset to empty, and when position 0 is selected the newspaper
        // list's filter is also cleared with an empty string.
        if (!TextUtils.isEmpty(fragment.searchQuery)) {
            fragment.searchQuery = "";
            if (position == 0) {
                fragment.newsPaperFragment.filterPapers("");
            }
        }
        // The keyboard check uses the fragment's current activity. The search toggle below uses
        // the activity passed to the constructor.
        if (fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) fragment.getActivity()).hideKeyboard();
        }
        if (position == 1) {
            if (activity instanceof DashboardCompatActivity) {
                ((DashboardCompatActivity) activity).setSearchVisible(true);
            }
        } else {
            if (activity instanceof DashboardCompatActivity) {
                ((DashboardCompatActivity) activity).setSearchVisible(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
