/*
 * Runs the main dashboard: a ViewPager of tab fragments kept in step with a bottom navigation
 * menu, a toolbar search that filters the current tab's list, and an options menu of about, share,
 * feedback and admin-only actions. onCreate sets the layout and then calls setupViewPager, which
 * builds the tabs from a settings flag and calls setupNavigation to link menu taps to pages, and
 * page changes back to the menu, search state, stored position and banner ad. The fragments list,
 * menu items and adapter pages are added in the same order, so one index addresses all three. The
 * admin actions either store a new base URL and restart at the splash screen, or build a push
 * payload that NewsRepository sends, with results coming back through the NewsView.PushListener
 * callbacks.
 */
package talmevik.news.ui.activities;

import app.content.NewsCache;
import app.view.NewsView;
import app.news.repository.NewsRepository;
import app.news.repository.PaperDataSource;
import app.news.repository.RadioDataSource;
import app.news.repository.SettingsDataSource;
import app.news.repository.TvChannelRepository;
import app.provider.contract.PaperContract;
import app.provider.contract.RadioContract;
import app.provider.contract.TvChannelContract;
import app.state.TabPositionStore;
import app.state.ResultStatus;
import app.feed.adapters.TabFragmentAdapter;
import app.ads.AdPlacementProvider;
import app.ui.callbacks.DashboardFlagResetTask;
import app.ui.events.HomeWebFragment;
import app.ui.events.ScheduleFragment;
import app.ui.events.ScheduleWebFragment;
import app.ui.movies.MoviesListFragment;
import app.ui.news.PapersHomeFragment;
import app.ui.news.PapersListFragment;
import app.ui.radio2.RadioHomeFragment;
import app.ui.radio2.RadioListFragment;
import app.ui.radio2.RecordingsFragment;
import app.ui.tv.TvChannelListFragment;
import app.ui.tv.TvHomeFragment;
import app.display.DialogUtils;
import app.display.ShareHelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import free.turkey.live.tv.R;
import talmevik.news.model.Settings;
import talmevik.news.model.fcm.FcmPushData;
import talmevik.news.model.fcm.FcmPushResponse;

public class DashboardCompatActivity
        extends BaseActivity
        implements NewsView.PushListener {

    public ViewPager viewPager;
    public BottomNavigationView bottomNavigation;
    /**
     * The bottom menu item last marked checked, so onPageSelected can uncheck it before checking
     * the new one.
     */
    public MenuItem currentMenuItem;
    public SearchView searchView;
    public MenuItem searchMenuItem;
    /**
     * Read by onCreateOptionsMenu to show or hide the search item; it changes only through
     * setSearchVisible, which also rebuilds the menu.
     */
    public boolean searchVisible = false;
    public AppBarLayout appBarLayout;

    app.ui.radio.RadioHomeFragment radioAudioHomeFragment = new app.ui.radio.RadioHomeFragment();
    public TvHomeFragment liveTvFragment = new TvHomeFragment();
    public RadioHomeFragment radioFragment = new RadioHomeFragment();
    RecordingsFragment recordingsFragment = new RecordingsFragment();
    public PapersHomeFragment papersFragment = new PapersHomeFragment();
    public MoviesListFragment moviesFragment = new MoviesListFragment();
    public app.news.home.NewsHomeFragment newsFragment = new app.news.home.NewsHomeFragment();
    public ScheduleFragment liveFragment = new ScheduleFragment();
    public HomeWebFragment cricketFragment = new HomeWebFragment();
    public ScheduleWebFragment footballFragment = new ScheduleWebFragment();
    /**
     * Held so that showConfirmDialog can dismiss an open confirm dialog before it builds a new
     * one.
     */
    public Dialog confirmDialog;
    /**
     * Set by the first back press in onBackPressed; while it is true, the next back press calls
     * handleBackExit.
     */
    public boolean exitPending = false;
    /**
     * The page shown before the current one, used to clear a search filter on the page that was
     * left.
     */
    public int lastPage;
    /**
     * Tabs in the same order as the bottom menu items and adapter pages, so a pager position or
     * menu index is used here directly.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();


    /**
     * Static route to buildPushData, used by the confirm dialog's listener.
     */
    public static FcmPushData createPushData(DashboardCompatActivity activity, int menuId, String description) {
        return activity.buildPushData(menuId, description);
    }

    /**
     * Hides the keyboard and collapses the search view, returning true only if it was open;
     * onBackPressed uses the result to decide whether the press is used up.
     */
    public final boolean closeSearchIfOpen() {
        hideKeyboard();
        if (this.searchView == null || this.searchView.isIconified()) {
            return false;
        }
        this.searchView.setIconified(true);
        this.searchView.onActionViewCollapsed();
        return true;
    }


    public void expandAppBar() {
        if (this.appBarLayout != null) {
            this.appBarLayout.setExpanded(true);
        }
    }

    /**
     * Sets up the toolbar, then builds the tabs either as the fixed set of three schedule tabs,
     * when isFeatureEnabled is true, or as up to five content tabs picked by the dashboard flag
     * bits, all five for an admin.
     */
    public void setupViewPager() {
        setupToolbar(false);
        setToolbarTitle(getString(R.string.title_hindi));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayOptions(10);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_toolbar_icon);
        getSupportActionBar().setIcon(drawable);
        this.viewPager = findViewById(R.id.viewpager);
        this.appBarLayout = findViewById(R.id.abl_main);
        this.bottomNavigation = findViewById(R.id.bottom_navigation);
        Menu menu = this.bottomNavigation.getMenu();
        // The menu is cleared so that its items line up one to one with the tabs added below.
        menu.clear();
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        Settings settings = new SettingsDataSource(this).getSettings();
        // Each bit of the dashboard flag enables one tab
        int dashboardFlag = settings == null ? 27 : settings.getDashboardFlag();
        boolean isAdmin = isAdmin();
        // The last page the user viewed, saved by onPageSelected, is restored as the starting tab.
        int dashboardPos = TabPositionStore.init(this).getDashboardPos();
        if (isFeatureEnabled()) {

            menu.add(Menu.NONE, R.id.action_live, Menu.NONE, getString(R.string.live_action)).setIcon(R.drawable.ic_navigation_tv_24dp);
            tabFragmentAdapter.addFragment(this.liveFragment, getString(R.string.live_action));
            this.fragments.add(this.liveFragment);
            menu.add(Menu.NONE, R.id.action_cricket, Menu.NONE, getString(R.string.cricket_schedule)).setIcon(R.drawable.ic_navigation);
            tabFragmentAdapter.addFragment(this.cricketFragment, getString(R.string.cricket_schedule));
            this.fragments.add(this.cricketFragment);
            menu.add(Menu.NONE, R.id.action_football, Menu.NONE, getString(R.string.football_schedule)).setIcon(R.drawable.ic_navigation);
            tabFragmentAdapter.addFragment(this.footballFragment, getString(R.string.football_schedule));
            this.fragments.add(this.footballFragment);
            // The schedule tabs always open at the first page, whatever position was stored.
            dashboardPos = 0;
        } else {

            if ((dashboardFlag & 16) == 16 || isAdmin) {
                menu.add(Menu.NONE, R.id.action_news, Menu.NONE, getString(R.string.news)).setIcon(R.drawable.ic_navigation);
                tabFragmentAdapter.addFragment(this.newsFragment, getString(R.string.news));
                this.fragments.add(this.newsFragment);
            }
            if ((dashboardFlag & 8) == 8 || isAdmin) {
                tabFragmentAdapter.addFragment(this.papersFragment, getString(R.string.news_paper));
                menu.add(Menu.NONE, R.id.action_papers, Menu.NONE, getString(R.string.paper)).setIcon(R.drawable.ic_newspaper);
                this.fragments.add(this.papersFragment);
            }
            if ((dashboardFlag & 4) == 4 || isAdmin) {
                tabFragmentAdapter.addFragment(this.moviesFragment, getString(R.string.movies));
                menu.add(Menu.NONE, R.id.action_movies, Menu.NONE, getString(R.string.movies)).setIcon(R.drawable.ic_portrait_black_24dp);
                this.fragments.add(this.moviesFragment);
            }
            if ((dashboardFlag & 2) == 2 || isAdmin) {
                tabFragmentAdapter.addFragment(this.liveTvFragment, getString(R.string.news));
                menu.add(Menu.NONE, R.id.action_live_tv, Menu.NONE, getString(R.string.live_tv)).setIcon(R.drawable.ic_navigation_tv_24dp);
                this.fragments.add(this.liveTvFragment);
            }
            if ((dashboardFlag & 1) == 1 || isAdmin) {
                tabFragmentAdapter.addFragment(this.radioFragment, getString(R.string.radios));
                menu.add(Menu.NONE, R.id.action_radio, Menu.NONE, getString(R.string.radios)).setIcon(R.drawable.ic_navigation_radio_24dp);
                this.fragments.add(this.radioFragment);
            }
        }
        // With zero or one tab there is nothing to switch between, so the bottom bar is hidden.
        if (this.fragments.size() > 1) {
            this.bottomNavigation.setVisibility(View.VISIBLE);
        } else {
            this.bottomNavigation.setVisibility(View.GONE);
        }
        viewPager.setAdapter(tabFragmentAdapter);
        // Five pages on each side is at least the most tabs either branch adds (five), so every
        // tab fragment stays alive while the user moves between them.
        viewPager.setOffscreenPageLimit(5);
        this.currentMenuItem = this.bottomNavigation.getMenu().getItem(0);
        // A stored position past the current number of menu items, for example when fewer tabs are
        // enabled now, makes getItem throw; the exception is swallowed and lastPage is read from
        // the pager's own current item.
        try {
            viewPager.setCurrentItem(dashboardPos);
            this.bottomNavigation.getMenu().getItem(dashboardPos).setChecked(true);
        } catch (Exception ignored) {

        }
        lastPage = viewPager.getCurrentItem();
        setupNavigation();
        getSupportActionBar().setTitle("  " + getString(R.string.app_name));
    }

    /**
     * Loads the stored base URL, or a fixed default when it is null or blank, writes it back so
     * the preference is never left blank, and opens it for editing in a dialog whose "Change"
     * button is handled in showViewDialog.
     */
    public void showChangeUrlDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.layout_url_change, null);
        final EditText urlEditText = view.findViewById(R.id.et_url);
        String appUrl = getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).getString("app_url", null);
        if (TextUtils.isEmpty(appUrl) || TextUtils.isEmpty(appUrl.trim())) {
            appUrl = "https://news-portal.example/turkey/";
        }
        SharedPreferences.Editor edit = getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
        edit.putString("app_url", appUrl);
        edit.commit();
        urlEditText.setText(appUrl);
        setCursorDrawable(urlEditText);
        final String urlButtonText = "Change";
        showViewDialog("Edit URL", view, urlButtonText);
    }


    /**
     * Sends a query to the list shown inside the tab at currentItem: each tab home has its own
     * inner pager, and only its current page gets the filter. Tabs other than papers, TV and radio
     * are ignored. currentItem must be a valid index into fragments.
     */
    public final void applySearchFilter(String newText, int currentItem) {
        Fragment currentTab = fragments.get(currentItem);
        if (currentTab instanceof PapersHomeFragment) {
            PapersHomeFragment papersHomeFragment = (PapersHomeFragment) currentTab;
            if (papersHomeFragment.pagerAdapter != null) {
                // getItem on the inner adapter is read at the inner pager's current position; any
                // page that is not a papers list is skipped.
                Fragment fragment = papersHomeFragment.pagerAdapter.getItem(papersHomeFragment.viewPager.getCurrentItem());
                if (fragment instanceof PapersListFragment) {
                    PapersListFragment papersListFragment = (PapersListFragment) fragment;
                    papersListFragment.filterPapers(newText);
                }
            }
        } else if (currentTab instanceof TvHomeFragment) {
            TvHomeFragment tvHomeFragment = (TvHomeFragment) currentTab;
            // Both the adapter and the channel adapter are checked for null, because the filter
            // can be typed before the tab has loaded its list.
            if (tvHomeFragment.pagerAdapter != null && (tvHomeFragment.pagerAdapter.getItem(tvHomeFragment.viewPager.getCurrentItem()) instanceof TvChannelListFragment)) {
                TvChannelListFragment tvChannelListFragment = (TvChannelListFragment) tvHomeFragment.pagerAdapter.getItem(tvHomeFragment.viewPager.getCurrentItem());
                if (tvChannelListFragment.channelAdapter != null) {
                    tvChannelListFragment.channelAdapter.getFilter().filter(newText);
                }
            }
        } else if (currentTab instanceof RadioHomeFragment) {
            RadioHomeFragment radioHomeFragment = (RadioHomeFragment) currentTab;
            if (radioHomeFragment.pagerAdapter != null) {
                Fragment fragment = radioHomeFragment.pagerAdapter.getItem(radioHomeFragment.viewPager.getCurrentItem());
                if (fragment instanceof RadioListFragment) {
                    RadioListFragment radioListFragment = (RadioListFragment) fragment;
                    if (radioListFragment.radioAdapter != null) {
                        radioListFragment.radioAdapter.getFilter().filter(newText);
                    }
                }
            }
        }
    }

    /**
     * Menu taps move the pager; the pager's page listener does all the checking, saving and search
     * handling, so a tap and a swipe take the same path.
     */
    public void setupNavigation() {
        this.bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        Fragment fragment;
                        switch (menuItem.getItemId()) {
                            case R.id.action_cricket:
                                fragment = DashboardCompatActivity.this.cricketFragment;
                                break;
                            case R.id.action_football:
                                fragment = DashboardCompatActivity.this.footballFragment;
                                break;
                            case R.id.action_live:
                                fragment = DashboardCompatActivity.this.liveFragment;
                                break;
                            case R.id.action_live_tv:
                                fragment = DashboardCompatActivity.this.liveTvFragment;
                                break;
                            case R.id.action_movies:
                                fragment = DashboardCompatActivity.this.moviesFragment;
                                break;
                            case R.id.action_news:
                                fragment = DashboardCompatActivity.this.newsFragment;
                                break;
                            case R.id.action_papers:
                                fragment = DashboardCompatActivity.this.papersFragment;
                                break;
                            case R.id.action_radio:
                                fragment = DashboardCompatActivity.this.radioFragment;
                                break;
                            default:
                                return false;
                        }
                        // indexOf finds the tab's position in fragments, which is also its page in
                        // the adapter.
                        viewPager.setCurrentItem(fragments.indexOf(fragment));
                        // Returning false stops the navigation view from marking the item itself;
                        // onPageSelected checks the item for the page instead.
                        return false;
                    }
                });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Search is hidden on the news and movies tabs, which have no list it filters, and
                // shown on the papers, TV and radio tabs, wherever the enabled flags put them.
                if (fragments.get(position) == newsFragment || fragments.get(position) == moviesFragment) {
                    DashboardCompatActivity.this.setSearchVisible(false);
                } else {
                    DashboardCompatActivity.this.setSearchVisible(true);
                }
                if (DashboardCompatActivity.this.currentMenuItem != null) {
                    DashboardCompatActivity.this.currentMenuItem.setChecked(false);
                } else {
                    DashboardCompatActivity.this.bottomNavigation.getMenu().getItem(0).setChecked(false);
                }
                // The position is saved so setupViewPager can reopen this tab on the next start.
                TabPositionStore.init(DashboardCompatActivity.this).setDashboardPos(position);
                DashboardCompatActivity.this.bottomNavigation.getMenu().getItem(position).setChecked(true);
                DashboardCompatActivity.this.currentMenuItem = DashboardCompatActivity.this.bottomNavigation.getMenu().getItem(position);
                // The query is read before closeSearchIfOpen collapses the search view.
                String query = DashboardCompatActivity.this.searchView != null ? DashboardCompatActivity.this.searchView.getQuery().toString() : "";
                DashboardCompatActivity.this.closeSearchIfOpen();
                if (!TextUtils.isEmpty(query)) {
                    // When the old query was not empty, its filter is cleared on the page that was
                    // left by filtering with an empty string.
                    DashboardCompatActivity.this.applySearchFilter("", lastPage);
                }
                lastPage = position;
                // Each tab change replaces the banner ad with a fresh one.
                DashboardCompatActivity.this.refreshAds();
            }
        });
    }

    /**
     * The old banner is released before a new one is shown for the same placement that onResume
     * uses.
     */
    public void refreshAds() {
        releaseBannerAd();
        showBannerAd(new AdPlacementProvider(this).getPlacementId(1));
    }

    public void showAboutDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.layout_about, null);
        ((TextView) view.findViewById(R.id.tv_appVersion)).setText("Version : 2.0.1");
        // The domain link's clicks come to this activity's onClick.
        view.findViewById(R.id.tv_domain).setOnClickListener(this);
        showViewDialog("About", view, "Close");
    }

    /**
     * Builds the push payload. For the notification menu item, it sets one type code and carries
     * the typed description; for any other item, it sets a second type code and the fixed
     * description "Data Sync". Data and Message are inner classes, so they are created through
     * their outer instances. The condition comes from subscribeToTopics with the payload before
     * its data is attached.
     */
    public final FcmPushData buildPushData(int menuId, String description) {
        FcmPushData fcmPushData = new FcmPushData();
        FcmPushData.Data data = fcmPushData.new Data();
        FcmPushData.Data.Message message = data.new Message<>();
        if (menuId == R.id.menu_pn) {
            data.type = 998;
            data.description = description;
        } else {
            data.type = 999;
            data.description = "Data Sync";
        }
        data.message = message;
        fcmPushData.condition = subscribeToTopics(fcmPushData);
        fcmPushData.data = data;
        return fcmPushData;
    }

    /**
     * Shows a view in a dialog with one button labelled buttonText. The same dialog serves the
     * about box ("Close") and the URL editor ("Change"), and the label picks what the click does.
     */
    public void showViewDialog(String dialogTitle, final View view, final String buttonText) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.HohDialogStyle);
        alertDialogBuilder.setTitle(dialogTitle);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setNegativeButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                int match = -1;
                // The hash switch followed by equals leaves match at 0 only when the label is
                // exactly "Change".
                switch (buttonText.hashCode()) {
                    case 2017198032:
                        if (buttonText.equals("Change")) {
                            match = 0;
                        }
                        break;
                }
                // Only the URL dialog's "Change" button saves a new URL
                if (match == 0) {
                    String url = ((EditText) view.findViewById(R.id.et_url)).getText().toString();
                    // A blank or whitespace-only URL is ignored and the dialog just closes.
                    if (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim()))) {
                        PaperDataSource paperDataSource = new PaperDataSource(DashboardCompatActivity.this);
                        // The papers, radio and TV channel tables are emptied and each source's
                        // update timestamp is set to 0 before the new URL is stored, so no rows
                        // loaded from the old URL remain when the app restarts.
                        paperDataSource.context.getContentResolver().delete(PaperContract.PaperTable.CONTENT_URI, null, null);
                        paperDataSource.saveUpdateTimestamp(0L);
                        RadioDataSource radioDataSource = new RadioDataSource(DashboardCompatActivity.this);
                        radioDataSource.context.getContentResolver().delete(RadioContract.RadioTable.CONTENT_URI, null, null);
                        radioDataSource.saveUpdateTimestamp(0L);
                        TvChannelRepository tvChannelRepository = new TvChannelRepository(DashboardCompatActivity.this);
                        tvChannelRepository.context.getContentResolver().delete(TvChannelContract.TvChannelTable.CONTENT_URI, null, null);
                        tvChannelRepository.saveUpdateTimestamp(0L);
                        SharedPreferences.Editor edit = DashboardCompatActivity.this.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
                        edit.putString("app_url", url);
                        // commit writes the URL at once, before finishAffinity closes every
                        // activity in the task and the splash screen starts again.
                        edit.commit();
                        DashboardCompatActivity.this.finishAffinity();
                        DashboardCompatActivity.this.startActivity(new Intent(DashboardCompatActivity.this, SplashScreenActivity.class));
                    }
                }
                dialogInterface.dismiss();
            }
        });
        alertDialogBuilder.show();
    }


    /**
     * Asks the admin to confirm a push. For the notification item, the dialog also shows a details
     * field that must be filled in; for the sync item, it shows only the message. Yes starts the
     * send, and the listener callbacks below report the result.
     */
    public void showConfirmDialog(String dialogTitle, String dialogMessage, final int menuId) {
        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.HohDialogStyle);
        alertDialogBuilder.setTitle(dialogTitle);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_fcm_data, null);
        final EditText programDetails = view == null ? null : view.findViewById(R.id.et_programDetails);
        final EditText imageUrlEditText = view == null ? null : view.findViewById(R.id.et_imageUrl);
        // The image URL field is made invisible, so it keeps its space in the layout but cannot be
        // used.
        imageUrlEditText.setVisibility(View.INVISIBLE);
        setCursorDrawable(imageUrlEditText);
        setCursorDrawable(programDetails);
        if (menuId == R.id.menu_pn) {
            alertDialogBuilder.setView(view);
        }
        alertDialogBuilder.setMessage(dialogMessage);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Only the notification item reads the details field, because only then is the
                // view holding it attached to the dialog.
                String description = menuId == R.id.menu_pn ? programDetails.getText().toString() : "";
                // The send goes ahead when the item is not the notification item, or when the
                // details are not blank; otherwise the field shows an error and takes focus.
                if ((!TextUtils.isEmpty(description) && !TextUtils.isEmpty(description.trim())) || menuId != R.id.menu_pn) {
                    new NewsRepository(DashboardCompatActivity.this).sendPush(DashboardCompatActivity.createPushData(DashboardCompatActivity.this, menuId, description), DashboardCompatActivity.this);
                    dialogInterface.dismiss();
                    return;
                }
                programDetails.setError("Enter details");
                programDetails.requestFocus();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        this.confirmDialog = alertDialogBuilder.create();
        this.confirmDialog.show();
    }

    @Override
    public void onNoTopics(FcmPushData fcmPushData) {
        if (!isDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.hideProgress(DashboardCompatActivity.this);
                    DialogUtils.showAlert(DashboardCompatActivity.this, null, "Push sent completed!!");
                }
            });
        }
    }

    @Override
    public void onResult(final ResultStatus status) {
        DialogUtils.hideProgress(this);
        DialogUtils.showToast(this, status.message);
    }

    @Override
    public void onPushFailed(FcmPushData fcmPushData, final ResultStatus status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showToast(DashboardCompatActivity.this, status.message);
                DialogUtils.hideProgress(DashboardCompatActivity.this);
            }
        });
    }

    @Override
    public void onPushSent(FcmPushData fcmPushData, final FcmPushResponse fcmPushResponse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideProgress(DashboardCompatActivity.this);
                DialogUtils.showSuccessMessage(DashboardCompatActivity.this, "Push Sent : " + fcmPushResponse.messageId);
            }
        });
    }

    @Override
    public void onError(String errorString) {
        DialogUtils.showToast(this, errorString);
        DialogUtils.hideProgress(this);
    }

    /**
     * The tab homes also call this while offscreen, so the current tab is checked here as well.
     * invalidateOptionsMenu makes onCreateOptionsMenu run again and apply the flag to the search
     * item.
     */
    public void setSearchVisible(boolean visible) {
        // The tab homes report here also while offscreen, so the news and movies tabs keep it hidden.
        Fragment current = fragments.get(viewPager.getCurrentItem());
        this.searchVisible = visible && current != newsFragment && current != moviesFragment;
        invalidateOptionsMenu();
    }


    /**
     * Used by both search listener methods, so the list filters on every keystroke as well as on
     * submit.
     */
    public void filterCurrentFragment(String query) {
        applySearchFilter(query, viewPager.getCurrentItem());
    }

    public void openUrl(String url) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }


    @Override
    public void onPushStarted() {
        DialogUtils.showProgress(DashboardCompatActivity.this, "Sending notification please wait...!");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back works in this order: expand the app bar if it is hidden, then close an open search,
     * then show the rate dialog if due, then exit on a second press, and otherwise arm the second
     * press.
     */
    @Override
    public void onBackPressed() {
        if (this.appBarLayout != null && !this.appBarLayout.isShown()) {
            this.appBarLayout.setExpanded(true, true);
        }
        if (!closeSearchIfOpen()) {
            if (shouldShowRateDialog()) {
                showRateDialog();
            } else if (this.exitPending) {
                handleBackExit();
            } else {
                this.exitPending = true;
                DialogUtils.showToast(this, getString(R.string.doubleClickExit));
                // The task posted to run 2000 ms later is given this activity; a second back press
                // before then takes the handleBackExit branch.
                new Handler().postDelayed(new DashboardFlagResetTask(this), 2000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        ShareHelper shareHelper = ShareHelper.getInstance(this);
        // The base class handles the click first; this activity adds only the about dialog's
        // domain link, which opens in a browser.
        super.onClick(v);
        switch (v.getId()) {
            // the About dialog's domain link
            case R.id.tv_domain:
                openUrl("https://news-portal.example/turkey/");
                break;
            default:
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before setupViewPager looks up the pager, app bar and bottom
        // navigation.
        setContentView(R.layout.activity_dashboard_compat);
        setupViewPager();
        logSelectContent("1", "Dashboard", "Dashboard");
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Runs again after each invalidateOptionsMenu, so searchView and searchMenuItem are
        // replaced each time and always point to the current menu's views.
        getMenuInflater().inflate(R.menu.home, menu);
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        this.searchMenuItem = menu.findItem(R.id.action_search1);
        this.searchMenuItem.setVisible(this.searchVisible);
        this.searchView = (SearchView) this.searchMenuItem.getActionView();
        this.searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded search view take the full toolbar width.
        this.searchView.setMaxWidth(Integer.MAX_VALUE);
        this.searchView.setQueryHint(getString(R.string.search));
        setCursorDrawable(this.searchView.findViewById(R.id.search_src_text));
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                filterCurrentFragment(query);
                // Returning false leaves the SearchView's own submit handling in place after the
                // list is filtered.
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                filterCurrentFragment(newText);
                return false;
            }
        });
        // The URL, sync and notification items are shown only to an admin; each lookup is checked
        // for null in case the inflated menu does not hold that item.
        boolean isAdmin = isAdmin();
        MenuItem urlItem = menu.findItem(R.id.menu_url);
        if (urlItem != null) {
            urlItem.setVisible(isAdmin);
        }
        MenuItem adminItem = menu.findItem(R.id.menu_sync);
        if (adminItem != null) {
            adminItem.setVisible(isAdmin);
        }
        adminItem = menu.findItem(R.id.menu_pn);
        if (adminItem != null) {
            adminItem.setVisible(isAdmin);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared news cache is cleared and the ad manager set up by the base class is
        // destroyed when the dashboard goes away.
        NewsCache.getInstance().clear();
        if (this.adManager != null) {
            this.adManager.destroy();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        ShareHelper shareHelper = ShareHelper.getInstance(this);
        switch (menuItem.getItemId()) {
            case R.id.menu_about:
                showAboutDialog();
                break;
            case R.id.menu_feedback:
                shareHelper.sendEmail(menuItem.getTitle().toString(), getString(R.string.app_name) + " | Android App  |", getString(R.string.msg_typeFeedbackHere));
                break;
            case R.id.menu_moreApps:
                shareHelper.openStoreSearch();
                break;
            case R.id.menu_pn:
                // The item id is passed along so the dialog and buildPushData can tell a
                // notification from a data sync.
                showConfirmDialog("Notification", "Are you sure you want to send a notification?", menuItem.getItemId());
                break;
            case R.id.menu_privacyPolicy:
                openUrl("https://news-portal.example/live/turkey/privacy_policy.html");
                break;
            case R.id.menu_rate:
                shareHelper.rateApp();
                break;
            case R.id.menu_request:
                shareHelper.sendEmail(menuItem.getTitle().toString(), getString(R.string.app_name) + " | Android App | Request |", getString(R.string.mail_content));
                break;
            case R.id.menu_share:
                shareHelper.shareAppLink();
                break;
            case R.id.menu_sync:
                showConfirmDialog("Sync User Data", "Are you sure you want to sync user data?", menuItem.getItemId());
                break;
            case R.id.menu_url:
                showChangeUrlDialog();
                break;
            case R.id.menu_web:
                shareHelper.likePage();
                break;
            default:
                DialogUtils.showToast(this, menuItem.getTitle().toString());
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A banner is requested on every resume, with the same placement as refreshAds.
        showBannerAd(new AdPlacementProvider(this).getPlacementId(1));
    }
}
