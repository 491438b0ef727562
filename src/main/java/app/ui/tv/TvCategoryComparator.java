/*
 * Orders TvCategory objects by ascending catId using the difference of the two ids cast to int;
 * the fragment passed to the constructor is not kept.
 */
package app.ui.tv;

import java.util.Comparator;

import talmevik.news.model.TvCategory;

public class TvCategoryComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        TvCategory lhsCategory = (TvCategory) lhs;
        TvCategory rhsCategory = (TvCategory) rhs;

        return (int)(lhsCategory.getCatId() - rhsCategory.getCatId());
    }

    public TvCategoryComparator(TvHomeFragment fragment) {
    }
}
