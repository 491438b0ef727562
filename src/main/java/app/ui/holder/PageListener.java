package app.ui.holder;

import androidx.viewpager.widget.ViewPager;

/**
 * One instance serves both the pager and its indicator, so both write to the same holder's
 * currentPage.
 */
public class PageListener implements ViewPager.OnPageChangeListener {
    public final StickyNewsHolder owner;

    public PageListener(StickyNewsHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Stores the page after the given index as currentPage, the next one advancePage shows.
        owner.currentPage = position + 1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
