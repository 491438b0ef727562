/*
 * Pages fragments from a list into a ViewPager, collecting attach, add, remove and detach calls
 * into one FragmentTransaction that opens in instantiateItem or destroyItem and is committed at
 * once in finishUpdate. Each page is tagged from the container id and position, so a returning
 * page is reattached rather than added again. setPrimaryItem moves menu visibility and the
 * user-visible hint to the current page. Nothing is saved or restored across state changes.
 */
package app.feed.adapters;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends PagerAdapter {

    public final FragmentManager fragmentManager;
    public final List<Fragment> fragments;
    public final List<String> titles;
    public FragmentTransaction transaction = null;
    public Fragment currentFragment = null;
    /**
     * When positive, this overrides the page count; it must not exceed fragments.size(), since
     * instantiateItem indexes fragments by position.
     */
    public int fixedCount;

    public TabFragmentAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        fixedCount = 0;
    }

    @Override
    public int getCount() {
        return fixedCount > 0 ? fixedCount : fragments.size();
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public void startUpdate(ViewGroup container) {

        // Tags and the add call both use the container id, so a container without one cannot hold
        // pages.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        long itemId = position;

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        // Reattaches only when the fragment under this tag is the same object the list now holds
        // at this position.
        if (fragment != null && fragment == fragments.get(position)) {

            transaction.attach(fragment);
        } else {
            // A page of an earlier list under this name gives way to the one the list holds now.
            if (fragment != null) {
                transaction.remove(fragment);
            }
            fragment = fragments.get(position);
            transaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemId));
        }

        // Pages other than the current one start with no menu and hidden from the user;
        // setPrimaryItem turns these on.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detach keeps the fragment in the manager, so its tag still finds it when the page comes
        // back.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        Fragment fragment = (Fragment) object;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }

            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);

            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits right away, even after state is saved, so the next instantiateItem sees this
            // batch's fragments; the field is cleared so the next update opens a new transaction.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    public static String makeFragmentName(int viewId, long id) {
        // Example: container id 7 and position 2 give "android:switcher:7:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Fragments and titles are added in pairs, so getPageTitle finds the title at the same index.
     */
    public void addFragment(Fragment fragment, String title) {

        fragments.add(fragment);
        titles.add(title);
    }

    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
