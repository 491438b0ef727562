package app.feed.adapters;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Gives every grid position a span of one; the holder passed in is not stored.
 */
public class CategoryGridSpanLookup extends GridLayoutManager.SpanSizeLookup {

    public CategoryGridSpanLookup(CategoryAdapter.CategoryViewHolder categoryHolder) {
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
