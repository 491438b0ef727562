/*
 * Feeds the radio section's CommonNavigator one tab per entry of RadioHomeFragment.categories,
 * including the recordings entry at index 0, plus one shared wrap-style indicator. The count and
 * labels are read from the fragment each time, so they follow its list. Tapping a tab moves the
 * fragment's viewPager to that index.
 */
package app.ui.radio2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import free.turkey.live.tv.R;

public class RadioTitleAdapter extends CommonNavigatorAdapter {

    public final RadioHomeFragment home;

    public RadioTitleAdapter(RadioHomeFragment home) {
        this.home = home;
    }

    @Override
    public int getCount() {
        // Gives zero tabs while the list is still null.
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
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(home.categories.get(index).getCatName());
        titleView.setNormalColor(Color.parseColor("#333333"));
        // The selected color is resolved through the fragment's activity, so titles must be built
        // while the fragment is attached.
        titleView.setSelectedColor(ContextCompat.getColor(home.getActivity(), R.color.tab_checked));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page index equals the tab index, which matches because setupTabs adds pages
                // in the same order as categories.
                home.viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }
}
