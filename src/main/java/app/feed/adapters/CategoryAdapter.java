/*
 * Shows one card per Category, each holding a nested grid of that category's entries. Binding a
 * row asks CategoryFilter for the category's items and hides the card when there are none.
 * Otherwise it builds a fresh PaperListAdapter and GridLayoutManager for the inner RecyclerView.
 * The number of entries in categories decides the grid shape, while the rows themselves come from
 * the inherited items list. Inner adapters and visible cards are collected in lists exposed by
 * static getters, and the favorite and recent hooks fire after an inner adapter is registered.
 */
package app.feed.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import free.turkey.live.tv.R;

import java.util.ArrayList;
import java.util.List;

import app.content.CategoryFilter;
import app.display.DimensionUtils;
import app.display.SpacingDecoration;
import app.ui.callback.OnItemClickListener;
import app.ui.holder.BlankHolder;
import talmevik.news.model.Category;

public class CategoryAdapter<T> extends BaseListAdapter {

    /**
     * Looks up the entries shown inside each category card; created in the constructor from the
     * same context.
     */
    public CategoryFilter itemRepository;
    /**
     * Used only for its size, which picks the grid shape and becomes the inner adapter's
     * layoutStyle; the rows that are bound come from items.
     */
    public List<Category> categories;
    public List<View> cardViews;
    public List<PaperListAdapter> innerAdapters;
    public OnItemClickListener clickListener;

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        // getItemViewType below returns 0 for every position, so rows take the default branch;
        // types 2, 1 and 5 give footer and banner holders.
        switch (viewType) {
            case 2:
                holder = new BlankHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer, parent, false));
                break;
            case 1:
            case 5:
                holder = new BannerAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_banner_ads, parent, false));
                break;
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_categories, parent, false);
                holder = new CategoryViewHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryAdapter.CategoryViewHolder) {
            final CategoryAdapter.CategoryViewHolder categoryHolder = (CategoryAdapter.CategoryViewHolder) holder;
            // Items must be Category objects; the cast throws for any other type.
            final Category category = (Category) items.get(position);

            categoryHolder.titleView.setText(category.getCategoryName());
            bindClickListener(categoryHolder, category, position);
            // A new inner adapter is made on each bind, even when the card ends up hidden.
            final PaperListAdapter itemAdapter = new PaperListAdapter(appContext);
            List categoryItems = itemRepository.getCategoryItems(category);
            if (categoryItems != null && categoryItems.size() > 0) {
                categoryHolder.cardView.setVisibility(View.VISIBLE);
                // Both lists are created lazily and appended on every bind that has items. A
                // holder's card is added once, but rebinding a position adds its adapter again.
                if (getCardViews(CategoryAdapter.this) == null) {
                    cardViews = new ArrayList<>();
                }
                if (!getCardViews(CategoryAdapter.this).contains(categoryHolder.cardView))
                    getCardViews(CategoryAdapter.this).add(categoryHolder.cardView);
                GridLayoutManager gridLayoutManager;

                // categories must be non-null here. Example: with two categories and five items, 5
                // > 4 gives two horizontal rows; with three or more categories the same five items
                // stay in one row, since that case needs more than eight.
                switch (categories.size()) {
                    case 1: {
                        // A single category gets a vertical grid whose column count comes from
                        // DimensionUtils for this context and 120.0F.
                        int column = DimensionUtils.getColumnCount(appContext, 120.0F);
                        gridLayoutManager = new GridLayoutManager(appContext, column, LinearLayoutManager.VERTICAL, false);
                        break;
                    }
                    case 2: {
                        int column = 1;
                        if (categoryItems.size() > 4) {
                            column = 2;
                        }
                        gridLayoutManager = new GridLayoutManager(appContext, column, LinearLayoutManager.HORIZONTAL, false);
                        break;
                    }
                    default: {
                        int column = 1;
                        if (categoryItems.size() > 8) {
                            column = 2;
                        }
                        gridLayoutManager = new GridLayoutManager(appContext, column, LinearLayoutManager.HORIZONTAL, false);
                        break;
                    }

                }
                // The inner adapter gets the category count, or 0 when categories is null.
                itemAdapter.layoutStyle = this.getCategories(this) != null ? this.getCategories(this).size() : 0;
                itemAdapter.setItems(categoryItems);
                itemAdapter.category = category;
                // Shares this adapter's listener, so taps on inner entries reach the same callback
                // with the category attached.
                itemAdapter.clickListener = clickListener;
                categoryHolder.innerRecycler.setAdapter(itemAdapter);
                categoryHolder.innerRecycler.setLayoutManager(gridLayoutManager);
                categoryHolder.innerRecycler.setItemAnimator(new DefaultItemAnimator());
                categoryHolder.innerRecycler.smoothScrollToPosition(0);
                // The span lookup gives each entry one span, so a row holds as many entries as the
                // grid has spans.
                gridLayoutManager.setSpanSizeLookup(new CategoryGridSpanLookup(categoryHolder));
                if (getInnerAdapters(CategoryAdapter.this) == null) {
                    innerAdapters = new ArrayList<>();
                }
                getInnerAdapters(CategoryAdapter.this).add(itemAdapter);
                // The hooks run after the adapter is in innerAdapters, so a subclass can find it
                // there.
                if (itemAdapter.getCategory().isFav()) {
                    onFavoriteAdded(itemAdapter);
                }
                if (itemAdapter.getCategory().isRecent()) {
                    onRecentAdded(itemAdapter);
                }

            } else {
                // Empty or null item lists hide the card, and it is not added to cardViews.
                categoryHolder.cardView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    /**
     * The static accessors take the adapter explicitly and return null until a bind with items
     * creates the list.
     */
    public static List getCardViews(CategoryAdapter categoryAdapter) {

        return categoryAdapter.cardViews;
    }

    public static List getInnerAdapters(CategoryAdapter categoryAdapter) {

        return categoryAdapter.innerAdapters;
    }

    /**
     * Empty hooks for subclasses, called from onBindViewHolder with the new inner adapter when its
     * category is a favorite or a recent one.
     */
    public void onFavoriteAdded(PaperListAdapter adapter) {

    }

    public void onRecentAdded(PaperListAdapter adapter) {

    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CardView cardView;
        public RecyclerView innerRecycler;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_catName);
            cardView = itemView.findViewById(R.id.cv_main);
            innerRecycler = itemView.findViewById(R.id.rv_items);
            // The decoration is added once per holder, in the constructor, so recycling does not
            // stack spacing.
            innerRecycler.addItemDecoration(new SpacingDecoration(0, 0,
                    10, 10));
        }
    }

    public static List getCategories(CategoryAdapter categoryAdapter) {
        return categoryAdapter.categories;
    }


    public CategoryAdapter(Context context) {
        super(context);
        this.itemRepository = new CategoryFilter(context);
    }

    /**
     * position and item are captured at bind time; the listener is replaced on each bind and does
     * nothing while clickListener is null.
     */
    public final void bindClickListener(final CategoryAdapter.CategoryViewHolder categoryHolder, final Object item, final int position) {
        categoryHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( final View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position, item);
                }
            }
        });
    }

}
