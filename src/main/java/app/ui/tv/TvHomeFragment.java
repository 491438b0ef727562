/*
 * Loads TV categories and builds one channel-list tab per category under a MagicIndicator strip.
 * loadCategories first asks the TvChannelRepository for the locally stored categories. It then
 * fetches them from the server only when the settings' category update time is newer than the one
 * stored under tv_cat_ut_v2. Results return through onCategoriesLoaded, which rebuilds the tabs on
 * the UI thread and, while the repository reports more, starts a channel fetch. That fetch's
 * onChannelsLoaded runs loadCategories again. The failure callbacks reset the stored times to 0 so
 * the next load fetches again, and the categories list is shared with TvCategoryPagerAdapter for
 * the tab titles.
 */
package app.ui.tv;

import app.display.DialogUtils;
import app.feed.adapters.TabFragmentAdapter;
import app.news.repository.BaseRepository;
import app.news.repository.SettingsDataSource;
import app.news.repository.TvChannelRepository;
import app.state.TabPositionStore;
import app.state.ResultStatus;
import app.ui.fragment.CategoryListFragment;
import app.view.TvView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import free.turkey.live.tv.R;

import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import talmevik.news.model.NewsCategory;
import talmevik.news.model.Settings;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;
import talmevik.news.ui.activities.DashboardCompatActivity;

public class TvHomeFragment extends CategoryListFragment implements TvView.TvCategoriesListener {

    public ViewPager viewPager;
    /**
     * Read directly by TvCategoryPagerAdapter for the tab count and titles; replaced on each
     * onCategoriesLoaded.
     */
    public List<TvCategory> categories;
    public TabFragmentAdapter pagerAdapter;
    /**
     * Created lazily in loadCategories and reused, and cast to TvChannelRepository for the
     * repository calls, so it must hold that class.
     */
    public TvView channelRepository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_news_home_compat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewpager);

        loadCategories();
    }

    @Override
    public void loadCategories() {
        // Nothing loads without an attached activity, because the repository is built from its
        // context.
        if (getActivity() == null || isDetached()) {
            return;
        } else if (channelRepository == null) {
            channelRepository = new TvChannelRepository(getActivity());
        }

        String msg = getString(R.string.msg_fetchingTv);
        showMessage(msg, true);

        ((TvChannelRepository) channelRepository).loadCategoriesFromDb(this);

        // Fetch from the server only when the cloud update time is newer than the stored one
        boolean fetchCategories = true;
        BaseRepository repository = (TvChannelRepository) channelRepository;
        Settings settings = new SettingsDataSource(repository.context).getSettings();
        // Without settings no comparison is made, so the server fetch runs.
        if (settings != null) {
            Context context = repository.context;
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
            // A stored 0 becomes -1 so a missing or reset value still fetches when the settings
            // time is 0: stored 0 and settings 0 give 0 - (-1) = 1 > 0, so a fetch, while stored
            // 500 and settings 500 give 0, so no fetch.
            long appTime;
            try {
                appTime = sharedPreferences.getLong("tv_cat_ut_v2", 0L);
                if (0L == appTime) {
                    appTime = -1L;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed read counts as 0 rather than -1, so a settings time of 0 then skips the
                // fetch.
                appTime = 0L;
            }
            long tvCatUpdatedAt = settings.getTvCatUpdatedAt();
            // The new time is stored before the fetch starts. commit() writes it synchronously, so
            // a reload made straight after does not fetch again. A failed fetch puts it back to 0.
            if (tvCatUpdatedAt - appTime > 0L) {
                SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
                editor.putLong("tv_cat_ut_v2", tvCatUpdatedAt);
                editor.commit();
            } else {
                fetchCategories = false;
            }
        }

        if (fetchCategories) {
            ((TvChannelRepository) channelRepository).fetchCategories(this);
        }

    }

    @Override
    public void onResult(ResultStatus result) {
        // A fetch failed: the stored category time goes back to 0, so the next load asks again.
        ((TvChannelRepository) channelRepository).context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit().putLong("tv_cat_ut_v2", 0L).commit();
        // The stored time is reset before this check, so the reset happens even after the fragment
        // has left its activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        showMessage(result.message, false);

    }

    @Override
    public void onCategoriesFailed(ResultStatus result) {
        // The channels were not fetched: their stored time goes back to 0 too.
        ((TvChannelRepository) channelRepository).saveUpdateTimestamp(0L);
        // Then follows onResult, which also resets tv_cat_ut_v2 and shows the message.
        onResult(result);
    }

    /**
     * The channel list is not used here; the categories are reloaded on the UI thread, which
     * re-reads the local store and checks the update time again.
     */
    @Override
    public void onChannelsLoaded(final List<TvChannels> channelList) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadCategories();
            }
        });
    }

    @Override
    public void onCategoriesLoaded(final List<TvCategory> loadedCategories) {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (categories != null) {
                    categories.clear();
                }
                categories = loadedCategories;

                if (categories != null && categories.size() > 0) {
                    // The favourites category is added before the sort below, so its final tab
                    // depends on its catId rather than on index 0; the list passed in must accept
                    // add.
                    categories.add(0, getFavouritesTvCategory());
                }

                // An error shows only when the list is empty and no sync is still running. An
                // empty list during a sync waits for a later callback, and a null one builds nothing.
                if ((categories == null || categories.size() <= 0)
                        && channelRepository != null && !((TvChannelRepository)channelRepository).isSyncing()) {
                    hideLoadingState();
                    showMessage(getString(R.string.err_webPageError), false);
                } else if (categories != null) {
                    Collections.sort(categories, new TvCategoryComparator(TvHomeFragment.this));

                    // The adapter is reused across rebuilds: its old pages and titles are cleared
                    // and the change is published before new ones are added.
                    if (pagerAdapter == null) {
                        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
                    } else {
                        if (pagerAdapter.fragments != null) {
                            pagerAdapter.fragments.clear();
                        }

                        if (pagerAdapter.titles != null) {
                            pagerAdapter.titles.clear();
                        }
                        pagerAdapter.notifyDataSetChanged();
                    }

                    MagicIndicator magicIndicator = getView().findViewById(R.id.magic_indicator8);
                    magicIndicator.setBackgroundColor(Color.WHITE);

                    // A new navigator is built on each rebuild, and its adapter reads categories,
                    // so categories must be set before this.
                    CommonNavigator commonNavigator = new CommonNavigator(getActivity());
                    commonNavigator.setScrollPivotX(0.35f);
                    commonNavigator.setAdapter(new TvCategoryPagerAdapter(TvHomeFragment.this));
                    magicIndicator.setNavigator(commonNavigator);
                    ViewPagerHelper.bind(magicIndicator, viewPager);

                    if (categories != null && categories.size() > 0) {
                        hideLoadingState();
                    }

                    // fragments and titles are filled in category order, so page i and title i
                    // belong to the same category, and pos carries that index.
                    for (int i = 0; i< categories.size();i++){
                        NewsCategory category = categories.get(i);
                        Fragment tvListFragment = new TvChannelListFragment();

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("cat", category);
                        bundle.putInt("pos", i);
                        tvListFragment.setArguments(bundle);
                        String catName = category.catName;
                        pagerAdapter.fragments.add(tvListFragment);
                        pagerAdapter.titles.add(catName);

                    }

                    viewPager.setAdapter(pagerAdapter);

                    // A saved tab past the end falls back to tab 2; for example, a saved 7 with 5
                    // tabs opens tab 2.
                    int pos = TabPositionStore.init(getActivity()).getTvPos();
                    if (pos >= categories.size()) {
                        pos = 2;
                    }
                    try {
                        viewPager.setCurrentItem(pos);
                    } catch (Exception e) {
                    }

                    // Keeps two pages on each side of the current one alive.
                    viewPager.setOffscreenPageLimit(2);

                    final Activity activity = getActivity();
                    if (activity instanceof DashboardCompatActivity) {
                        ((DashboardCompatActivity) activity).setSearchVisible(true);
                    }

                    viewPager.addOnPageChangeListener(new TvPageChangeListener(TvHomeFragment.this, activity));
                }

                // Runs whether or not tabs were built; the channel fetch ends in onChannelsLoaded,
                // which reloads and rebuilds. The fetching message appears only for a non-null,
                // empty list.
                if (channelRepository.hasMore()) {
                    if ((categories != null && categories.size() <= 0)) {
                        showMessage(getString(R.string.msg_fetchingTv), true);
                    }
                    ((TvChannelRepository)channelRepository).fetchChannelsFromServer(TvHomeFragment.this);
                }

            }
        });

    }

    @Override
    public void showListLoading() {
    }

    @Override
    public void onError(String message) {
        // No network, so nothing was fetched: both stored times go back to 0.
        ((TvChannelRepository) channelRepository).saveUpdateTimestamp(0L);
        ((TvChannelRepository) channelRepository).context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit().putLong("tv_cat_ut_v2", 0L).commit();
        // Both resets happen before this check, so they apply even when the fragment is no longer
        // attached.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showDialog(getActivity(), null, getString(R.string.err_networkFailure));
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean value) {
        super.setUserVisibleHint(value);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1002 with RESULT_OK and a true doRefreshList reloads, and then only from
        // the local store, without the server time check.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            boolean favChanged = data != null && data.getBooleanExtra("doRefreshList", false);
            if (favChanged) {
                ((TvChannelRepository) channelRepository).loadCategoriesFromDb(this);
            }
        }
    }

}
