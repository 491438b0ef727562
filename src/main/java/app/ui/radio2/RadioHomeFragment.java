/*
 * Builds the radio section as a ViewPager of category pages with a MagicIndicator tab strip above
 * it. onViewCreated takes the inherited category list, puts a recordings category with id -16 in
 * front of it, and calls loadCategories. That call may start a radio fetch, binds the strip to the
 * pager through RadioTitleAdapter, and calls setupTabs. Later onResult and onRadiosLoaded
 * callbacks post refreshTabs, which runs setupTabs again. The pages and the page listener are
 * created only on the first pass; later passes reattach the adapter and restore the stored tab.
 */
package app.ui.radio2;

import app.view.RadiosView;
import app.news.repository.RadioDataSource;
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import free.turkey.live.tv.R;
import talmevik.news.model.Category;
import talmevik.news.model.Radios;
import talmevik.news.ui.activities.DashboardCompatActivity;

public class RadioHomeFragment extends CategoryListFragment implements RadiosView.RadiosListener {

    public ViewPager viewPager;
    public TabFragmentAdapter pagerAdapter;
    public RadiosView radioPresenter;
    public List<Category> categories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_news_home_compat, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // viewPager must be found before loadCategories, which binds the indicator to it and lets
        // setupTabs fill it.
        viewPager = view.findViewById(R.id.viewpager);

        categories = getCategories();
        // Inserting at index 0 makes recordings the first tab and shifts every other category one
        // position to the right, and the stored tab positions count it too.
        categories.add(0, new Category(-16, getString(R.string.recordings)));

        loadCategories();
    }

    @Override
    public void loadCategories() {
        if (getActivity() != null && !isDetached()) {
            if (radioPresenter == null) {
                radioPresenter = new RadioDataSource(getActivity());
            }
            showMessage(getString(R.string.msg_fetchingRadio), true);

            // A fetch starts only while the data source reports more to load. Either way, the tabs
            // below are built from the categories already held.
            if (radioPresenter.hasMore()) {
                ((RadioDataSource) radioPresenter).fetchRadios(this);
            }

            // The strip takes its titles from RadioTitleAdapter, which reads this fragment's
            // categories and viewPager, so both are set before this point.
            MagicIndicator magicIndicator = getView().findViewById(R.id.magic_indicator8);
            magicIndicator.setBackgroundColor(Color.WHITE);
            CommonNavigator commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setScrollPivotX(0.35f);
            commonNavigator.setAdapter(new RadioTitleAdapter(this));
            magicIndicator.setNavigator(commonNavigator);
            // ViewPagerHelper.bind forwards the pager's scrolls and page selections to the strip,
            // so the highlighted tab follows swipes.
            ViewPagerHelper.bind(magicIndicator, viewPager);

            setupTabs();
        }
    }

    public final void setupTabs() {
        final Activity hostActivity = getActivity();

        // true only when the pager adapter is created in this call
        boolean showContent = false;
        // With no categories, an error message replaces the tabs, but only when a data source
        // exists and is no longer loading; otherwise setup continues.
        if (categories == null || categories.size() <= 0) {
            if (radioPresenter != null &&
                    !((RadioDataSource) radioPresenter).loading) {
                showMessage(getString(R.string.err_webPageError), false);
                return;
            }
        }
        // The adapter is made only once. showContent is true only on this first pass, and it gates
        // the loading-state removal, the page creation and the listener below.
        if (pagerAdapter == null) {
            pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
            showContent = true;
        }
        if (categories != null && categories.size() > 0 && showContent) {
            hideLoadingState();
        }

        for (Category category : categories) {
            // The pages are built once, with the adapter; a later call only shows them again.
            if (!showContent) break;
            Fragment radioListFragment;
            Bundle bundle = new Bundle();
            // The -16 category added in onViewCreated gets a RecordingsFragment, and every other
            // category gets a RadioListFragment. Each page receives its Category as the "cat"
            // argument, which RadioListFragment reads back in onViewCreated.
            if (category.getId() == -16) {
                radioListFragment = new RecordingsFragment();
            } else {
                radioListFragment = new RadioListFragment();
            }
            bundle.putParcelable("cat", category);
            radioListFragment.setArguments(bundle);
            pagerAdapter.fragments.add(radioListFragment);
            pagerAdapter.titles.add(category.getCategoryName());
        }
        // The adapter is set on every call, so later passes show the same pages again.
        viewPager.setAdapter(pagerAdapter);
        int selectedIndex = TabPositionStore.init(getActivity()).getRadioPos();
        // A stored position past the last tab falls back to 3. For example, a stored 8 with 6
        // categories selects page 3, while a stored 2 is used as it is.
        if (selectedIndex >= categories.size()) {
            selectedIndex = 3;
        }
        // Any exception from setCurrentItem is swallowed, so a bad stored position cannot stop the
        // rest of setup.
        try {
            viewPager.setCurrentItem(selectedIndex);
        } catch (Exception ignored) {
        }
        // A limit equal to the category count keeps every page alive. With 6 categories, up to 6
        // pages on each side of the current one are retained, which covers them all.
        viewPager.setOffscreenPageLimit(categories.size());


        // Search is shown at setup whatever the tab; page changes adjust it afterwards.
        if (hostActivity instanceof DashboardCompatActivity) {
            ((DashboardCompatActivity) hostActivity).setSearchVisible(true);
        }
        // Registering only on the first pass keeps repeated setupTabs calls from stacking
        // duplicate listeners.
        if (showContent) viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // refreshAds runs first. Search then stays visible on every page except 0.
                if (hostActivity instanceof DashboardCompatActivity) {
                    ((DashboardCompatActivity) hostActivity).refreshAds();
                    ((DashboardCompatActivity) hostActivity).setSearchVisible(position != 0);
                }
                // The selected page is stored as the radio position and read back by getRadioPos
                // on the next setup.
                TabPositionStore.init(RadioHomeFragment.this.getActivity()).setRadioPos(position);
                hideKeyboard();

            }
        });
    }

    @Override
    public void showLoading() {
        if (isDetached() || getActivity() == null) {
            return;
        }
    }

    @Override
    public void onResult(@NonNull ResultStatus status) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // The tab rebuild is posted to the UI thread and is skipped once the fragment is no longer
        // added.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTabs(RadioHomeFragment.this);
            }
        });
    }

    /**
     * Static entry point shared by both callback Runnables; it runs setupTabs on the given
     * fragment.
     */
    public static void refreshTabs(RadioHomeFragment fragment) {
        fragment.setupTabs();
    }

    @Override
    public void onItemClick(View v, int position, Object... objects) {
        // With no network, the effect is onError's alert and timestamp reset; a tap with network
        // does nothing here.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            onError(null);
            return;
        }
    }

    @Override
    public void onError(String message) {
        // No network, so nothing was fetched: the stored update time goes back to 0.
        ((RadioDataSource) radioPresenter).saveUpdateTimestamp(0L);
        // The reset above runs before this check, so it applies even when the fragment has left
        // its activity.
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
    public void onRadiosLoaded(List<Radios> radios) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTabs(RadioHomeFragment.this);
            }
        });
    }

    @Override
    public void onRadiosFailed(ResultStatus status) {
        // The radios were not fetched: their stored update time goes back to 0, so the next load
        // asks again.
        ((RadioDataSource) radioPresenter).saveUpdateTimestamp(0L);
        // After the reset, the failure follows onResult and rebuilds the tabs from the categories
        // already held.
        onResult(status);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
