/*
 * Hosts two tabs in a ViewPager, a live-news page and a newspaper list, and binds the tab strip to
 * that pager. The two tab fragments are created with this fragment and added again each time its
 * view is built. A RadioPageChangeListener reads and clears searchQuery and toggles the activity's
 * search field when the selected page changes.
 */
package app.ui.radio;

import app.feed.adapters.TabFragmentAdapter;
import app.news.home.NewsHomeFragment;
import app.ui.news.PapersListFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import free.turkey.live.tv.R;

public class RadioHomeFragment extends Fragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public PapersListFragment newsPaperFragment = new PapersListFragment();
    public NewsHomeFragment liveNewsFragment = new NewsHomeFragment();
    /**
     * Empty means no search is active. RadioPageChangeListener resets it to empty when a page is
     * selected.
     */
    public String searchQuery = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_radio_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getChildFragmentManager());
        // The order of addFragment sets the tab positions: 0 is live news and 1 is newspapers, the
        // positions that RadioPageChangeListener acts on.
        fragmentAdapter.addFragment(liveNewsFragment, getString(R.string.live_news));
        fragmentAdapter.addFragment(newsPaperFragment, getString(R.string.news_paper));
        viewPager.setAdapter(fragmentAdapter);
        FragmentActivity activity = getActivity();
        viewPager.addOnPageChangeListener(new RadioPageChangeListener(this, activity));
        tabLayout.setupWithViewPager(viewPager);
    }

}
