/*
 * Supplies a CommonNavigator tab strip with one title per entry of the home fragment's categories
 * list, plus one shared wrap-style background indicator. No copy of the list is kept: the tab
 * count and each label are read from home.categories when the navigator asks for them. Tapping a
 * title drives home.viewPager.
 */
package app.ui.news;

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

public class CategoryTitleAdapter extends CommonNavigatorAdapter {

    public final PapersHomeFragment home;

    public CategoryTitleAdapter(PapersHomeFragment home) {
        this.home = home;
    }

    @Override
    public int getCount() {
        // A null list gives zero tabs instead of an exception, so the navigator can be built
        // before the categories arrive.
        return home.categories == null ? 0 : home.categories.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        WrapPagerIndicator indicator = new WrapPagerIndicator(context);
        indicator.setFillColor(Color.parseColor("#ebe4e3"));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(final Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        simplePagerTitleView.setText(home.categories.get(index).getCatName());
        simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
        // The selected color is resolved through the home fragment's activity, so titles must be
        // built while that fragment is attached.
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(home.getActivity(), R.color.tab_checked));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping selects the pager page with the same index as the category, so the tab
                // strip and the pager must list categories in the same order.
                home.viewPager.setCurrentItem(index);
            }
        });
        return simplePagerTitleView;
    }
}
