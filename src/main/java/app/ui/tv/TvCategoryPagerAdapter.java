/*
 * Builds the tab strip for the TV home screen's MagicIndicator from the fragment's categories
 * list, which is read live on every call, so the fragment must set categories before the navigator
 * asks for titles. Each title shows the category name, and a tap moves the fragment's ViewPager to
 * the same index, which keeps tabs and pages aligned. A light filled wrap indicator marks the
 * selected tab.
 */
package app.ui.tv;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import free.turkey.live.tv.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TvCategoryPagerAdapter extends CommonNavigatorAdapter {

    public final TvHomeFragment fragment;

    public TvCategoryPagerAdapter(TvHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list gives zero tabs, so getTitleView is never asked for an index into it.
        return fragment.categories == null ? 0 : fragment.categories.size();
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
        titleView.setText(fragment.categories.get(index).getCatName());
        titleView.setNormalColor(Color.parseColor("#333333"));
        titleView.setSelectedColor(ContextCompat.getColor(fragment.getActivity(), R.color.tab_checked));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab index equals the pager page index because the fragment adds pages in
                // category order.
                fragment.viewPager.setCurrentItem(index);
            }
        });

        return titleView;
    }
}
