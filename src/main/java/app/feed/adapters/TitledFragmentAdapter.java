/*
 * Serves fragments and titles, held in two parallel lists that the caller fills, to a ViewPager
 * through FragmentPagerAdapter.
 */
package app.feed.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TitledFragmentAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();


    public TitledFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Tells the pager that the lists changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as gone, so after refresh the pager recreates all pages
        // instead of keeping them.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
