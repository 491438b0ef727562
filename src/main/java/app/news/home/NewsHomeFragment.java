/*
 * Builds the news home screen: a tab strip and a view pager with one list page per news category.
 * loadCategories first shows the categories stored in the content provider. It then compares the
 * settings' category update time with the one kept in shared preferences and, when the settings
 * time is newer, asks NewsRepository to fetch the categories. The callbacks onCategoriesLoaded,
 * onCategoriesFailed and onError then update the pager or the status area. The presenter is
 * created in loadCategories and is cast to NewsRepository on every use, so the failure callbacks
 * depend on loadCategories having run first.
 */
package app.news.home;

import app.feed.adapters.TabFragmentAdapter;
import app.news.repository.BaseRepository;
import app.news.repository.NewsRepository;
import app.news.repository.SettingsDataSource;
import app.provider.contract.NewsCategoryContract;
import app.state.ResultStatus;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import app.view.NewsView;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import free.turkey.live.tv.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.NewsRequest;
import talmevik.news.model.NewsResponse;
import talmevik.news.model.Settings;

public class NewsHomeFragment extends ErrorStateFragment implements NewsView.NewsListener {
    /**
     * Created on the first onCategoriesLoaded and reused afterwards; later calls refill its
     * fragments and titles lists.
     */
    public TabFragmentAdapter pagerAdapter;
    public ViewPager viewPager;
    public NewsView presenter;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        // The status area is hidden for any click, but only the refresh button reloads.
        hideViews();
        if (view.getId() == R.id.btn_refresh) {
            loadCategories();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.viewpager);

        // super runs first so the status views are bound before loading may show a message.
        loadCategories();
    }

    @Override
    public void onResult(ResultStatus status) {

    }

    @Override
    public List<News> getNews() {
        return null;
    }

    @Override
    public void showLoading() {
        // The spinner appears only while the pager has no pages, so a reload does not cover tabs
        // that are already shown.
        if(viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
            showMessage(getString(R.string.msg_fetchingNews), true, false);
        }
    }

    @Override
    public void onNewsLoaded(NewsRequest request, NewsResponse response) {

    }

    @Override
    public void onNewsFailed(NewsRequest request, ResultStatus status) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCategoriesLoaded(List<NewsCategory> categories) {
        if(isDetached()) {
            return;
        }
        boolean makeViewPager = true;
        boolean skip = false;
        // An empty list stops here only when a repository exists and is not loading; otherwise the
        // pager is still rebuilt, empty, and a later result can fill it.
        if(categories == null || categories.size() <= 0) {
            if(this.presenter != null) {
                NewsRepository repository = (NewsRepository) this.presenter;
                if(!repository.loading) {
                    skip = true;
                }
            }
            if(skip) {
                showMessage(getString(R.string.msg_newsNotAvailable), false, true);
                return ;
            }
        }

        /** tab layout **/
        MagicIndicator magicIndicator = getView().findViewById(R.id.magic_indicator8);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Keeps the selected tab at about 35% of the strip's width when the strip scrolls.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CategoryTabAdapter(this, categories));
        magicIndicator.setNavigator(commonNavigator);
        // Links pager scrolling and selection to the tab indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        if (pagerAdapter == null) {
            pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        } else {
            // On later calls the existing adapter is refilled and the status area is not hidden
            // here.
            makeViewPager = false;
        }

        if(categories != null && categories.size() > 0 && makeViewPager) {
            hideViews();
        }

        // The category goes to each page under the key "cat". Titles are added in the same order
        // as the pages, and replace those of an earlier call.
        pagerAdapter.fragments.clear();
        pagerAdapter.titles.clear();
        for(NewsCategory cat : categories) {
            Fragment fragment = new NewsListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("cat", cat);
            fragment.setArguments(bundle);
            String catName = cat.getCatName();
            pagerAdapter.fragments.add(fragment);
            pagerAdapter.titles.add(catName);
        }

        viewPager.setAdapter(pagerAdapter);
        // Every page stays in memory, e.g. 6 categories give a limit of 6; ViewPager raises a
        // limit below 1 to 1.
        viewPager.setOffscreenPageLimit(categories.size());
        FragmentActivity activity = getActivity();
        // Each call adds one more listener.
        viewPager.addOnPageChangeListener(new PageChangeListener(this, activity));
    }

    @Override
    public void onCategoriesFailed(ResultStatus status) {
        // The categories were not fetched: their stored update time goes back to 0, so the next
        // load asks again.
        ((NewsRepository) presenter).context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit().putLong("news_cat_ut_v2", 0L).commit();
        if(isDetached() || isStateSaved()) {

        } else {
            // If stored categories already produced pages, they stay visible; otherwise the
            // message comes with a refresh button.
            if((viewPager.getAdapter() != null) && (viewPager.getAdapter().getCount() > 0)) {
                hideViews();
            } else {
                showMessage(getString(R.string.msg_newsNotAvailable), false, true);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_live_news_home_compat, container, false);
    }

    @Override
    public void onError(final String msg) {
        // No network, so nothing was fetched: the stored update time goes back to 0.
        ((NewsRepository) presenter).context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit().putLong("news_cat_ut_v2", 0L).commit();
        if(getActivity() != null) {
            // The view updates are posted to the main thread whichever thread reports the error,
            // and they are skipped when the fragment has no activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The network-failure string is shown, not the msg argument.
                    String msg = getString(R.string.err_networkFailure);
                    if(viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                        showMessage(msg, false, true);
                    } else {
                        hideViews();
                    }
                }
            });
        }
    }

    /**
     * Shows the stored categories, then fetches them again when the settings report newer ones.
     */
    public final void loadCategories() {
        if(presenter == null) {
            // Created lazily with the activity as its context; every later cast to NewsRepository
            // relies on this type.
            presenter = new NewsRepository(getActivity());
        }
        Cursor cursor = ((NewsRepository) presenter).context.getContentResolver()
                .query(NewsCategoryContract.NewsCategoryTable.CONTENT_URI, null, "diasble=0", null, "category_id ASC");
        List<NewsCategory> categories = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // The cursor is moved to the first row before the do-while reads it, and an empty
                // cursor is skipped.
                cursor.moveToFirst();
                do {
                    int categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
                    String updatedAt = cursor.getString(cursor.getColumnIndex("updated_at"));
                    NewsCategory category = new NewsCategory();
                    category.setCreatedAt(createdAt);
                    category.setUpdatedAt(updatedAt);
                    category.setCatId(categoryId);
                    category.setCatName(name);
                    categories.add(category);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // The stored categories are shown before any network fetch, so the screen fills from local
        // data at once.
        onCategoriesLoaded(categories);

        BaseRepository repository = (NewsRepository) presenter;
        Settings settings = new SettingsDataSource(repository.context).getSettings();
        boolean loadCats = true;
        // With no settings, loadCats stays true and the categories are always fetched.
        if (settings != null) {
            Context context = repository.context;
            SharedPreferences preferences = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
            long appTime;
            try {
                appTime = preferences.getLong("news_cat_ut_v2", 0L);
                if (appTime == 0L) {
                    // A stored 0 means never fetched or reset; mapping it to -1 makes even a
                    // settings time of 0 count as newer, since 0 - (-1) = 1 > 0.
                    appTime = -1L;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the read throws, 0 is used, so any positive settings time triggers a fetch.
                appTime = 0L;
            }
            long newsCatUpdateAt = settings.getNewsCatUpdateAt();
            // For example, a settings time of 1700 against a stored 1650 gives 50 > 0 and a fetch;
            // equal times skip the fetch.
            if (newsCatUpdateAt - appTime > 0L) {
                // The new time is stored before the fetch; a fetch that fails puts it back to 0,
                // so the next load asks again.
                SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
                editor.putLong("news_cat_ut_v2", newsCatUpdateAt);
                editor.commit();
            } else {
                loadCats = false;
            }
        }
        if(loadCats) {
            ((NewsRepository)presenter).fetchCategories(NewsHomeFragment.this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
