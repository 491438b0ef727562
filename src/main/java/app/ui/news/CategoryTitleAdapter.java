package app.ui.news;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import free.turkey.live.tv.R;

import g.a.a.a.f.a.b.d_2;

/**
 * Supplies title views for the paper tab strip. It reads home.categories at call time rather than
 * keeping a copy.
 */
public class CategoryTitleAdapter extends g.a.a.a.f.a.b.a_2 {

    public final NewsHomeFragment home;

    public CategoryTitleAdapter(NewsHomeFragment home) {
        this.home = home;
    }

    @Override
    public int a() {
        // A null category list yields zero titles.
        return home.categories == null ? 0 : home.categories.size();
    }

    @Override
    public g.a.a.a.f.a.b.c_2 a(Context context) {
        g.a.a.a.f.a.c.a_2 indicator = new g.a.a.a.f.a.c.a_2(context);
        indicator.setFillColor(Color.parseColor("#ebe4e3"));
        return indicator;
    }

    @Override
    public d_2 a(final Context context, final int index) {
        g.a.a.a.f.a.e.a_2 simplePagerTitleView = new g.a.a.a.f.a.e.a_2(context);
        // The index must lie within home.categories. Tapping a title selects the pager page at
        // that same index.
        simplePagerTitleView.setText(home.categories.get(index).getCatName());
        simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
        simplePagerTitleView.setSelectedColor(c.h.e.a_2.a(home.r(), R.color.tab_checked));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home.viewPager.setCurrentItem(index);
            }
        });
        return simplePagerTitleView;
    }
}
