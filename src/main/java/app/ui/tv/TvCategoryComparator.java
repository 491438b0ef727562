package app.ui.tv;

import java.util.Comparator;

import talmevik.news.model.TvCategory;

/**
 * Sorts categories in ascending order of getCatId().
 */
public class TvCategoryComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        TvCategory lhs2 = (TvCategory) lhs;
        TvCategory rhs2 = (TvCategory) rhs;

        return (int)(lhs2.getCatId() - rhs2.getCatId());
    }

    public TvCategoryComparator(TvHomeFragment fragment) {
    }
}
