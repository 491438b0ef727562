package app.ui.radio2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import free.turkey.live.tv.R;

/**
 * Supplies title views for the radio tab strip. It reads home.categories at call time, so the
 * entry inserted at index 0 gets the first title.
 */
public class RadioTitleAdapter extends g.a.a.a.f.a.b.a_2 {

    public final RadioHomeFragment home;

    public RadioTitleAdapter(RadioHomeFragment home) {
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
    public g.a.a.a.f.a.b.d_2 a(final Context context, final int index) {
        g.a.a.a.f.a.e.a_2 titleView = new g.a.a.a.f.a.e.a_2(context);
        // The index must lie within home.categories. A tap selects the pager page at that index,
        // and the page order comes from the same list.
        titleView.setText(home.categories.get(index).getCatName());
        titleView.setNormalColor(Color.parseColor("#333333"));
        titleView.setSelectedColor(c.h.e.a_2.a(home.r(), R.color.tab_checked));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home.viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }
}
