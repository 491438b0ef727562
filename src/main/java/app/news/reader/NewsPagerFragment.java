/*
 * Shows one news story as a set of swipeable web pages, one NewsWebFragment for each link of the
 * News passed under the "data" argument. onCreateView inflates only once and caches rootView, so
 * later calls return the same view. A story with no links gets the error layout instead and never
 * gets a pager. populatePager builds the adapter only while the fragment is visible, added and has
 * a pager; it runs from onCreateView and again on every visibility change. getCurrentPage lets the
 * host reach the page now shown.
 */
package app.news.reader;

import app.feed.adapters.TabFragmentAdapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import free.turkey.live.tv.R;

import talmevik.news.model.News;
import talmevik.news.model.NewsLink;

public class NewsPagerFragment extends Fragment {
    public ViewPager viewPager;
    public View rootView;
    public TabFragmentAdapter pagerAdapter;
    public News news;
    public TabLayout tabLayout;
    public List<NewsLink> links;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls, for example when the pager recreates this fragment's view, reuse the cached
        // view instead of inflating again.
        if (rootView == null) {
            Parcelable arguments = getArguments().getParcelable("data");
            // A missing or wrong argument closes the hosting activity; rootView is still null at
            // this point, so null is returned.
            if (arguments == null || !(arguments instanceof News)) {
                getActivity().finish();
                return rootView;
            }
            news = (News) arguments;
            links = news.links;

            // A null or empty link list gets the error layout; viewPager then stays null, so
            // populatePager does nothing and getCurrentPage returns null.
            if (links == null || links.size() <= 0) {
                //Show error screen.
                rootView = inflater.inflate(R.layout.fragment_404, container, false);
                return rootView;
            }
            rootView = inflater.inflate(R.layout.fragment_news_read_web_home, container, false);
            viewPager = rootView.findViewById(R.id.viewpager);
            tabLayout = rootView.findViewById(R.id.tabs);
            // Hidden until populatePager knows the link count.
            tabLayout.setVisibility(View.GONE);

            tabLayout.setupWithViewPager(viewPager);
            populatePager();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every visibility change rebuilds the adapter, so pages are recreated whenever the guards
        // in populatePager pass. A story shown as the 404 page has no pager to fill.
        populatePager();
    }

    public void populatePager() {
        if (getUserVisibleHint()) {
            if (isAdded() && viewPager != null) {
                pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
                for (NewsLink link : links) {
                    Fragment page = new NewsWebFragment();
                    Bundle args = new Bundle();
                    // Each link carries the story title into its page.
                    link.setTitle(news.title);
                    args.putParcelable("link", link);
                    // The page uses this to pick its cache mode: 1 means live content with default
                    // caching.
                    args.putInt("isLive", news.getIsLive());
                    page.setArguments(args);
                    pagerAdapter.addFragment(page, link.paper);
                }
                // Tabs only help with several pages: one link keeps them GONE, while two or more
                // links show them.
                tabLayout.setVisibility(links != null && links.size() > 1 ? View.VISIBLE : View.GONE);
                viewPager.setAdapter(pagerAdapter);
                // Keeps every page alive off screen so each WebView holds its loaded page; with 3
                // links the limit of 3 covers every other page.
                viewPager.setOffscreenPageLimit(links.size());
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }

    public NewsWebFragment getCurrentPage() {
        if (viewPager == null) {
            return null;
        }
        // A page that is not a NewsWebFragment gives null.
        Fragment page = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (page instanceof NewsWebFragment) {
            return (NewsWebFragment) page;
        }
        return null;
    }
}
