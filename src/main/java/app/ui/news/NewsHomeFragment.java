package app.ui.news;

import app.view.PapersView;
import app.news.repository.PaperDataSource;
import app.state.TabPositionStore;
import app.state.TabSelection;
import app.feed.adapters.TabFragmentAdapter;
import app.display.DialogUtils;
import app.ui.fragment.CategoryListFragment;

import android.app.Activity;
import android.content.Context;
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

import d.g.c.e1.e_2;
import free.turkey.live.tv.R;
import g.a.a.a.f.a.a_2;
import talmevik.news.model.Category;
import talmevik.news.model.Papers;
import talmevik.news.ui.activities.DashboardCompatActivity;

/**
 * Paper home screen. It shows one PapersListFragment tab per category, with a MagicIndicator title
 * strip bound to the ViewPager. As the PapersListener, fetch results rebuild the tabs.
 */
public class NewsHomeFragment extends CategoryListFragment implements PapersView.PapersListener {

    public ViewPager viewPager;
    public TabFragmentAdapter pagerAdapter;
    public PapersView papersPresenter;
    public List<Category> categories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_news_home_compat, container, false);
    }

    @Override
    public void b(@Nullable Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        viewPager = view.findViewById(R.id.viewpager);

        // Categories are read here, but no fetch starts from this method. Loading begins only when
        // s0() calls loadCategories.
        categories = getCategories();
    }

    @Override
    public void s0() {
        H = true;
        loadCategories();
    }

    @Override
    public void loadCategories() {
        // Nothing is fetched or built while r() is null or C is set.
        if (r() != null && !C) {
            // The presenter is created once and reused on later calls.
            if (papersPresenter == null) {
                papersPresenter = new PaperDataSource(r());
            }
            showMessage(a(R.string.msg_fetchingRadio), true);

            // A fetch is requested only while hasMore() is true. This fragment is the listener, so
            // results come back through the PapersListener methods below.
            if (papersPresenter.hasMore()) {
                ((PaperDataSource) papersPresenter).fetchPapers2(this);
            }

            // The title strip is rebuilt on every call. CategoryTitleAdapter reads categories
            // live, so its title count follows that list.
            MagicIndicator magicIndicator = J.findViewById(R.id.magic_indicator8);
            magicIndicator.setBackgroundColor(Color.WHITE);
            a_2 commonNavigator = new a_2(r());
            commonNavigator.setScrollPivotX(0.35f);
            commonNavigator.setAdapter(new CategoryTitleAdapter(this));
            magicIndicator.setNavigator(commonNavigator);
            e_2.a(magicIndicator, viewPager);

            // Tabs are built at once from the categories read in onViewCreated, without waiting
            // for the fetch.
            setupTabs();
        }
    }

    public final void setupTabs() {
        final Activity hostActivity = r();

        // A null or empty category list shows the web page error only when a presenter exists.
        if ((categories == null || categories.size() <= 0)
                && papersPresenter != null) {
            showMessage(a(R.string.err_webPageError), false);
            return;
        }
        // The adapter is created once. Later calls append to the same fragments and titles lists.
        if (pagerAdapter == null) {
            pagerAdapter = new TabFragmentAdapter(w());
        }
        if (categories != null &&
                categories.size() > 0) {
            hideLoadingState();
        }

        for (Category category : categories) {
            PapersListFragment papersListFragment = new PapersListFragment();
            Bundle bundle = new Bundle();
            // Each tab gets its category under "cat", which PapersListFragment reads back in
            // onViewCreated.
            bundle.putParcelable("cat", category);
            papersListFragment.k(bundle);
            pagerAdapter.fragments.add(papersListFragment);
            pagerAdapter.titles.add(category.getCategoryName());
        }
        viewPager.setAdapter(pagerAdapter);
        // This restores the last saved tab. A stored index equal to or above the category count
        // falls back to 2.
        int selectedIndex = TabPositionStore.init(r()).getPaperPos();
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

        if (hostActivity instanceof DashboardCompatActivity) {
            ((DashboardCompatActivity) hostActivity).setSearchVisible(true);
        }
        // A new listener is added on every setupTabs call.
        viewPager.a(new ViewPager.j_2() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void a(int position) {

            }

            @Override
            public void b(int state) {
                if (hostActivity instanceof DashboardCompatActivity) {
                    ((DashboardCompatActivity) hostActivity).setSearchVisible(true);
                    ((DashboardCompatActivity) hostActivity).refreshAds();
                }
                TabPositionStore.init(NewsHomeFragment.this.r()).setPaperPos(state);
                dismissActivityDialog();
            }
        });
    }

    /**
     * The result is ignored unless r() is non-null and S() holds. The rebuild is posted through
     * runOnUiThread.
     */
    @Override
    public void onResult(@NonNull TabSelection tabSelection) {
        if (r() == null || !S()) {
            return;
        }
        r().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTabs(NewsHomeFragment.this);
            }
        });
    }

    @Override
    public void onPapersFailed(TabSelection tabSelection) {
        onResult(tabSelection);
    }

    public static void refreshTabs(NewsHomeFragment fragment) {
        fragment.setupTabs();
    }

    /**
     * Only the e_2.a check runs here. When it fails a network alert is shown; otherwise the click
     * has no effect.
     */
    @Override
    public void onItemClick(View v, int position, Object... objects) {
        if (!e_2.a((Context) r())) {
            onError(null);
            return;
        }
    }

    @Override
    public void onError(String message) {
        if (r() == null || !S()) {
            return;
        }
        r().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showAlert(r(), null, a(R.string.err_networkFailure));
            }
        });
    }

    @Override
    public void onPapersLoaded(List<Papers> papers) {
        if (r() == null || !S()) {
            return;
        }
        r().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTabs(NewsHomeFragment.this);
            }
        });
    }

    @Override
    public void f(boolean hidden) {
        super.f(hidden);
    }
}
