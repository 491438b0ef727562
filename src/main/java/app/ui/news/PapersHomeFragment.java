/*
 * onViewCreated reads the categories and finds the pager, and each onResume then runs
 * loadCategories. loadCategories creates the PaperDataSource once, requests papers while it has
 * more, rebuilds the title strip and calls setupTabs. setupTabs creates the adapter and its pages
 * only on the first call, restores the saved tab and registers a listener that saves each
 * selection and refreshes search and ads. Fetch outcomes come back through the listener methods,
 * which post setupTabs to the UI thread while the fragment is attached; failures also reset the
 * stored update time.
 */
package app.ui.news;

import app.view.PapersView;
import app.news.repository.PaperDataSource;
import app.state.TabPositionStore;
import app.state.ResultStatus;
import app.feed.adapters.TabFragmentAdapter;
import app.display.DialogUtils;
import app.network.NetworkUtils;
import app.ui.fragment.CategoryListFragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import free.turkey.live.tv.R;
import talmevik.news.model.Category;
import talmevik.news.model.Papers;
import talmevik.news.ui.activities.DashboardCompatActivity;

/**
 * Paper home screen. It shows one PapersListFragment tab per category, with a MagicIndicator title
 * strip bound to the ViewPager. As the PapersListener, fetch results rebuild the tabs.
 */
public class PapersHomeFragment extends CategoryListFragment implements PapersView.PapersListener {

    public ViewPager viewPager;
    public TabFragmentAdapter pagerAdapter;
    public PapersView papersPresenter;
    /**
     * Read once in onViewCreated and never replaced in this class; both the tab pages and
     * CategoryTitleAdapter depend on it.
     */
    public List<Category> categories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the viewpager and magic_indicator8 ids that onViewCreated and
        // loadCategories look up.
        return inflater.inflate(R.layout.fragment_live_news_home_compat, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        viewPager = view.findViewById(R.id.viewpager);

        // Categories are read here, but no fetch starts from this method. Loading begins only when
        // onResume() calls loadCategories.
        categories = getCategories();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the screen repeats the fetch check and
        // rebuilds the strip and the tabs.
        loadCategories();
    }

    @Override
    public void loadCategories() {
        // Nothing is fetched or built while getActivity() is null or the fragment is detached.
        if (getActivity() != null && !isDetached()) {
            // The presenter is created once and reused on later calls.
            if (papersPresenter == null) {
                // Built from the activity, so it exists only after the first resume while
                // attached; onPapersFailed and onError cast it to PaperDataSource to reset its
                // timestamp.
                papersPresenter = new PaperDataSource(getActivity());
            }
            showMessage(getString(R.string.msg_fetchingPapers), true);

            // A fetch is requested only while hasMore() is true. This fragment is the listener, so
            // results come back through the PapersListener methods below.
            if (papersPresenter.hasMore()) {
                ((PaperDataSource) papersPresenter).fetchPapers(this);
            }

            // The title strip is rebuilt on every call. CategoryTitleAdapter reads categories
            // live, so its title count follows that list.
            MagicIndicator magicIndicator = getView().findViewById(R.id.magic_indicator8);
            // The getView() lookup above returns a view here because onResume only follows
            // onViewCreated.
            magicIndicator.setBackgroundColor(Color.WHITE);
            CommonNavigator commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setScrollPivotX(0.35f);
            commonNavigator.setAdapter(new CategoryTitleAdapter(this));
            magicIndicator.setNavigator(commonNavigator);
            // Binding passes the pager's scrolling and selection to the strip, so its indicator
            // follows the current tab.
            ViewPagerHelper.bind(magicIndicator, viewPager);

            // Tabs are built at once from the categories read in onViewCreated, without waiting
            // for the fetch.
            setupTabs();
        }
    }

    public final void setupTabs() {
        // Captured once, so the page listener below checks the activity that was present when
        // setup ran.
        final Activity hostActivity = getActivity();

        // A null or empty category list shows the web page error only when a presenter exists.
        if ((categories == null || categories.size() <= 0)
                && papersPresenter != null) {
            showMessage(getString(R.string.err_webPageError), false);
            return;
        }
        // The adapter and its pages are created once. Later calls set it again, which reattaches
        // the same pages, so each reloads its papers.
        if (pagerAdapter == null) {
            pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        }
        if (categories != null &&
                categories.size() > 0) {
            hideLoadingState();
        }

        // Pages are added only while the adapter is empty, so later calls keep the first set.
        // Fragments and titles are added in pairs, so index i names tab i.
        if (pagerAdapter.fragments.isEmpty()) for (Category category : categories) {
            PapersListFragment papersListFragment = new PapersListFragment();
            Bundle bundle = new Bundle();
            // Each tab gets its category under "cat", which PapersListFragment reads back in
            // onViewCreated.
            bundle.putParcelable("cat", category);
            papersListFragment.setArguments(bundle);
            pagerAdapter.fragments.add(papersListFragment);
            pagerAdapter.titles.add(category.getCategoryName());
        }
        viewPager.setAdapter(pagerAdapter);
        // This restores the last saved tab. A stored index equal to or above the category count
        // falls back to 2.
        int selectedIndex = TabPositionStore.init(getActivity()).getPaperPos();
        // Example: with five categories a saved 4 is kept and a saved 5 becomes 2.
        if (selectedIndex >= categories.size()) {
            selectedIndex = 2;
        }
        // Any exception from setCurrentItem is swallowed so that the rest of the setup still runs.
        try {
            viewPager.setCurrentItem(selectedIndex);
        } catch (Exception ignored) {
        }
        // The limit equals the tab count, so every category fragment stays alive offscreen once
        // created.
        viewPager.setOffscreenPageLimit(categories.size());

        // Search is shown as soon as the tabs exist, not only after a page change.
        if (hostActivity instanceof DashboardCompatActivity) {
            ((DashboardCompatActivity) hostActivity).setSearchVisible(true);
        }
        // A new listener is added on every setupTabs call.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selected page turns search on and asks the dashboard to refresh its ads.
                if (hostActivity instanceof DashboardCompatActivity) {
                    ((DashboardCompatActivity) hostActivity).setSearchVisible(true);
                    ((DashboardCompatActivity) hostActivity).refreshAds();
                }
                // Saved here and read back by the next setupTabs, so the last tab viewed is
                // restored when the user returns to the screen.
                TabPositionStore.init(PapersHomeFragment.this.getActivity()).setPaperPos(position);
                hideKeyboard();
            }
        });
    }

    /**
     * The result is ignored unless getActivity() is non-null and isAdded(). The rebuild is posted through
     * runOnUiThread.
     */
    @Override
    public void onResult(@NonNull ResultStatus status) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Posted so that the rebuild touches views on the UI thread, whichever thread delivered
        // the result.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The status is not read; success and failure lead to the same rebuild.
                refreshTabs(PapersHomeFragment.this);
            }
        });
    }

    @Override
    public void onPapersFailed(ResultStatus status) {
        // The papers were not fetched: their stored update time goes back to 0, so the next load
        // asks again.
        ((PaperDataSource) papersPresenter).saveUpdateTimestamp(0L);
        // After the reset, the failure is handled like any other result and the tabs are rebuilt.
        onResult(status);
    }

    public static void refreshTabs(PapersHomeFragment fragment) {
        // The same as fragment.setupTabs(); the posted runnables call it.
        fragment.setupTabs();
    }

    /**
     * Only the network check runs here. When it fails a network alert is shown; otherwise the click
     * has no effect.
     */
    @Override
    public void onItemClick(View v, int position, Object... objects) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // A null message is fine: onError ignores its argument and shows the fixed
            // network-failure text.
            onError(null);
            return;
        }
    }

    @Override
    public void onError(String message) {
        // No network, so nothing was fetched: the stored update time goes back to 0.
        ((PaperDataSource) papersPresenter).saveUpdateTimestamp(0L);
        // The reset above has already run, so even a detached fragment clears the stored time
        // before it returns.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showAlert(getActivity(), null, getString(R.string.err_networkFailure));
            }
        });
    }

    @Override
    public void onPapersLoaded(List<Papers> papers) {
        // The papers list is not used here; the rebuild reattaches the pages, which load their own
        // papers.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTabs(PapersHomeFragment.this);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates; a change in visibility starts no loading here, only onResume does.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
