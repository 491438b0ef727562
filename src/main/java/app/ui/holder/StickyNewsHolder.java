/*
 * Shows news items as an auto-advancing pager. populate builds one StickyNewsFragment per News
 * item into a TitledFragmentAdapter, links the indicator and starts a Timer that calls advancePage
 * on the UI thread. currentPage is shared with PageListener, which sets it to the page after the
 * selected one, so the next tick continues on from a manual swipe. populate reads fragmentManager
 * and newsCategory, so they must be set before a populate call for their values to reach the
 * pages.
 */
package app.ui.holder;

import app.feed.adapters.TitledFragmentAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;

import free.turkey.live.tv.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.display.DimensionUtils;
import app.news.home.StickyNewsFragment;
import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;

/**
 * This is the view-holder class that holds A {@link ViewPager} for holding {@link Fragment}s and a
 * {@link ViewPagerIndicator} for indicating the adapter data set
 *
 * This holder is used in a {@link androidx.recyclerview.widget.RecyclerView.Adapter} for recycling views
 * while scrolling.
 *
 * An {@link RecyclerView} is the container for an adapter and an adapter is the data source
 * for individual views. ViewType defined in {@link RecyclerView.Adapter} are used differentiating
 * such individual views.
 * This class extends {@link RecyclerView.ViewHolder}.
 * @see RecyclerView
 * @see CategoryHolder
 */
public class StickyNewsHolder extends RecyclerView.ViewHolder {

    public RelativeLayout imageContainer;
    public ViewPager viewPager;
    public ViewPagerIndicator indicator;
    public List<News> newsList;
    public Timer timer;
    public int currentPage = 0;
    public Context context;
    public final String tag = StickyNewsHolder.class.getSimpleName();
    public TimerTask timerTask;
    public boolean paused = false;
    public FragmentManager fragmentManager;
    public TitledFragmentAdapter pagerAdapter;
    public NewsCategory newsCategory;

    public StickyNewsHolder(View v, List<News> data) {
        super(v);
        this.context = v.getContext();
        imageContainer = v.findViewById(R.id.rl_imageContainer);
        viewPager = v.findViewById(R.id.vp_stickyNews);
        indicator = v.findViewById(R.id.vpi_stickyNews);

        DimensionUtils.applyCardLayout(imageContainer);
        DimensionUtils.applyCardLayout(viewPager);

        // One listener serves both the pager and the indicator, so a page change from either one
        // updates currentPage.
        PageListener listener = new PageListener(this);
        viewPager.addOnPageChangeListener(listener);
        indicator.addOnPageChangeListener(listener);

        indicator.setOnTouchListener(new IndicatorTouchListener(this));

        newsList = data;
        populate();
    }

    public void populate(){
        // A null list is treated as empty: both views are hidden, and the method returns before
        // building pages or starting a timer.
        int size = newsList != null ? newsList.size() : 0;
        if (size > 0){
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            return;
        }
        // The old adapter's fragments and titles are cleared and refreshed before it is replaced,
        // so the pager drops the old pages.
        if (pagerAdapter != null) {
            List<Fragment> fragments = pagerAdapter.fragments;
            if (fragments != null) fragments.clear();
            List<String> titles = pagerAdapter.titles;
            if (titles != null) titles.clear();
            pagerAdapter.refresh();
        }
        pagerAdapter = new TitledFragmentAdapter(fragmentManager);
        for (News news : newsList){
            Fragment page = new StickyNewsFragment();
            Bundle args = new Bundle();
            args.putParcelable("news", news);
            args.putParcelable("cat", newsCategory);
            page.setArguments(args);
            pagerAdapter.fragments.add(page);
            // Every page gets an empty title.
            String title = "";
            pagerAdapter.titles.add(title);
        }
        viewPager.setAdapter(pagerAdapter);
        indicator.setupWithViewPager(viewPager);
        // Setting the offscreen limit to the item count keeps every page alive, so swiping back
        // and forth does not recreate fragments.
        viewPager.setOffscreenPageLimit(newsList.size());
        // With currentPage at 0, this shows the first page and leaves currentPage at 1.
        advancePage();

        startTimer();
    }

    public void cancelTimer(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null){
            timerTask.cancel();
            timer = null;
        }
    }

    /**
     * Wraps around, then shows currentPage and moves it on by one. For example, with 3 items and
     * currentPage 3, it resets to 0, shows page 0 and leaves currentPage at 1.
     */
    public final void advancePage() {
        if (newsList != null) {
            if (currentPage >= newsList.size()) {
                currentPage = 0;
            }
        }
        viewPager.setCurrentItem(currentPage++, true);
    }

    public void startTimer(){

        // Cancelling first means a repeated populate does not leave a second timer advancing the
        // pager.
        cancelTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                final Context context = StickyNewsHolder.this.context;
                // Ticks are posted only when the holder's context is an Activity; with any other
                // context the timer runs but changes nothing.
                if (context instanceof Activity) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The check runs on the UI thread, so a tick that was queued before
                            // cancelTimer cleared timer does nothing.
                            if (!paused && timer != null && timerTask != null) advancePage();
                        }
                    });
                }
            }
        };
        // The first tick comes after 500 ms and then one every 2000 ms.
        timer.schedule(timerTask, 500, 2000);
    }
}
