/*
 * Drives the category tab strip above the news pager, with one text tab per category and a filled
 * indicator that wraps the selected tab. Tapping a tab moves the home fragment's view pager to the
 * same index, so the tab order must match the page order that NewsHomeFragment builds from the
 * same list.
 */
package app.news.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import free.turkey.live.tv.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;

import talmevik.news.model.NewsCategory;

public class CategoryTabAdapter extends CommonNavigatorAdapter {

    /**
     * Held as passed in, not copied; elements are cast to NewsCategory when a title is built, so
     * any other element type fails there with a ClassCastException.
     */
    public final List categories;
    public final NewsHomeFragment homeFragment;

    public CategoryTabAdapter(NewsHomeFragment homeFragment, List categories) {
        this.homeFragment = homeFragment;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list gives zero tabs instead of throwing.
        return categories == null ? 0 :categories.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        WrapPagerIndicator indicator = new WrapPagerIndicator(context);
        indicator.setFillColor(Color.parseColor("#ebe4e3"));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(((NewsCategory)categories.get(index)).getCatName());
        titleView.setNormalColor(Color.parseColor("#333333"));
        // The selected color is resolved through the fragment's activity, so this needs the
        // fragment to be attached.
        titleView.setSelectedColor(ContextCompat.getColor(homeFragment.getActivity(), R.color.tab_checked));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured index is both the tab position and the page position, e.g. the
                // third tab selects page 2.
                homeFragment.viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }
}
