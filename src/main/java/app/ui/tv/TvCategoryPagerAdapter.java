package app.ui.tv;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import free.turkey.live.tv.R;

public class TvCategoryPagerAdapter extends g.a.a.a.f.a.b.a_2 {

    public final TvHomeFragment fragment;

    public TvCategoryPagerAdapter(TvHomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns 0 while no categories have loaded, so the navigator shows no tabs.
     */
    @Override
    public int a() {
        return fragment.categories == null ? 0 : fragment.categories.size();
    }

    @Override
    public g.a.a.a.f.a.b.c_2 a(Context context) {

        g.a.a.a.f.a.c.a_2 indicator = new g.a.a.a.f.a.c.a_2(context);
        indicator.setFillColor(Color.parseColor("#ebe4e3"));
        return indicator;
    }

    /**
     * Tab titles come from fragment.categories in the same order as the pager pages. A click
     * selects the page with the same index, so both lists must stay aligned.
     */
    @Override
    public g.a.a.a.f.a.b.d_2 a(Context context, final int index) {
        g.a.a.a.f.a.e.a_2 titleView = new g.a.a.a.f.a.e.a_2(context);
        titleView.setText(fragment.categories.get(index).getCatName());
        titleView.setNormalColor(Color.parseColor("#333333"));
        titleView.setSelectedColor(c.h.e.a_2.a(fragment.r(), R.color.tab_checked));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.viewPager.setCurrentItem(index);
            }
        });

        return titleView;
    }
}
