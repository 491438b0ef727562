/*
 * Shows a searchable list of newspapers, radio stations and TV channels, each row with a name and
 * either a logo loaded through Glide or a coloured initial. setItems points allItems and
 * filteredItems at one list. The Filter from getFilter replaces filteredItems with a subset built
 * by filterItems and stores the search text, which bindItem uses to bold the matched part of each
 * name. PaperViewHolder.bindItem also records the first row's height and shows a progress bar for
 * channels, and taps go to clickListener together with the adapter's category.
 */
package app.feed.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import free.turkey.live.tv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.display.DimensionUtils;
import app.prefs.PrefsStore;
import app.ui.callback.OnItemClickListener;
import talmevik.news.MyApplication;
import talmevik.news.model.Category;
import talmevik.news.model.Papers;
import talmevik.news.model.Radios;
import talmevik.news.model.TvChannels;

public class PaperListAdapter<T> extends BaseListAdapter implements Filterable {
    /**
     * The list actually displayed; it is the same list as allItems until a filter publishes a
     * subset.
     */
    public List<T> filteredItems;

    public List<T> allItems;

    /**
     * When set, names of entries with a non-zero disable status are drawn in red instead of black.
     */
    public boolean highlightDisabled = false;
    public OnItemClickListener clickListener;
    public Category category;

    /**
     * Kept from the last published filter; empty or null means no highlighting.
     */
    public String filterText = "";

    /**
     * Read in the holder constructor, so it applies only to holders created after it changes.
     */
    public boolean textVisible = true;


    public PaperListAdapter(Context context) {
        super(context);
        // Example: an "admin_count" of 10 or more turns on the red marking, while 9 leaves every
        // name black.
        highlightDisabled = new PrefsStore(context).getInt("admin_count") >= 10;
    }

    /**
     * Only Category entries are reset; Papers, Radios and TvChannels are left as they are, and a
     * null list skips the redraw.
     */
    public void resetProgress() {
        if (filteredItems != null) {
            for (int i = 0; i < filteredItems.size(); i++) {
                T object = filteredItems.get(i);
                if (object instanceof Category) {
                    ((Category) object).setProgress(-1);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {

        return filteredItems != null ? filteredItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Does not call notifyDataSetChanged and keeps the previous filterText, so callers set items
     * before attaching the adapter or notify it themselves.
     */
    public void setItems(List<T> items) {
        this.allItems = items;
        this.filteredItems = this.allItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView;
        // Type 1 gives a banner row, but getItemViewType returns 0 for every position, so rows
        // take the default branch.
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_banner_ads, parent, false);
                holder = new BannerAdViewHolder(itemView);
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_list_view, parent, false);
                holder = new PaperViewHolder<T>(itemView);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Banner holders are left unbound.
        if (holder instanceof PaperViewHolder) {
            PaperViewHolder paperHolder = (PaperViewHolder) holder;
            paperHolder.bindItem(position);
        }
    }

    public class PaperViewHolder<T> extends RecyclerView.ViewHolder {

        public TextView initialView;
        public ImageView logoView;
        public TextView nameView;
        public View rootView;
        public ProgressBar progressBar;
        /**
         * Starts at -1 and is reassigned only for TvChannels, so a recycled holder keeps the last
         * channel's value when it binds another type.
         */
        public int progress = -1;

        public PaperViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_paperName);
            initialView = itemView.findViewById(R.id.tv_title);
            logoView = itemView.findViewById(R.id.v_paperLogo);
            rootView = itemView.findViewById(R.id.rl_main);
            progressBar = itemView.findViewById(R.id.progressBar);

            // progress is always -1 at this point, so the bar starts hidden; its range is 0 to 5.
            if (progress == -1) {
                progressBar.setVisibility(View.GONE);

            }
            progressBar.setMax(5);
            // Hidden names are INVISIBLE rather than GONE, so the row keeps its layout.
            nameView.setVisibility(textVisible ? View.VISIBLE : View.INVISIBLE);

        }

        public void bindItem(final int position) {
            // The listener removes itself at its first callback and converts the measured pixels
            // to dp with DimensionUtils; a later bind of position 0 registers a new one.
            if (position == 0) {
                // Measure the first row once to record the item height
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                itemHeight = DimensionUtils.pxToDp(
                                        rootView.getMeasuredHeight(), appContext);
                            }
                        });
            }
            try {
                Object t = filteredItems.get(position);
                String name = "";
                String internationalName = "";
                String logo = "";
                // Stays 0 for types other than the three handled, and those rows also get empty
                // text.
                int disableStatus = 0;
                if (t instanceof Papers) {
                    Papers paper = (Papers) t;
                    // The local name is shown when present, otherwise the international name;
                    // internationalName always holds the latter and supplies the initial letter.
                    name = TextUtils.isEmpty(paper.getLocalName()) ? paper.getPaperName() : paper.getLocalName();
                    internationalName = paper.getPaperName();
                    logo = paper.getLogo();
                    disableStatus = paper.getDisableStatus();

                } else if (t instanceof Radios) {
                    Radios radio = (Radios) t;
                    name = TextUtils.isEmpty(radio.getLocalName()) ? radio.getName() : radio.getLocalName();
                    internationalName = radio.getName();
                    logo = radio.getLogo();
                    disableStatus = radio.getDisableStatus();
                } else if (t instanceof TvChannels) {
                    TvChannels channel = (TvChannels) t;
                    name = TextUtils.isEmpty(channel.getLocalName()) ? channel.getChannelName() : channel.getLocalName();
                    internationalName = channel.getChannelName();
                    logo = channel.getLogo();
                    disableStatus = channel.getDisableStatus();
                    progress = channel.getProgress();
                }

                if (filterText != null && !filterText.isEmpty()) {

                    // Example: name "Radio One" with filterText "one" gives startIndex 6 and
                    // endIndex 9, so "One" is bold in colorPrimary; no match leaves the plain
                    // name.
                    int startIndex = name.toLowerCase(Locale.US).indexOf(filterText.toLowerCase(Locale.US));
                    int endIndex = startIndex + filterText.length();
                    if (startIndex != -1) {
                        Spannable spannable = new SpannableString(name);

                        //Text to set custom color
                        final ColorStateList textColor = new ColorStateList(
                                new int[][]{new int[]{}},
                                new int[]{ContextCompat.getColor(appContext, R.color.colorPrimary)}
                        );
                        spannable.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, textColor, null), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        nameView.setText(spannable);
                    } else {
                        nameView.setText(name);
                    }
                } else {
                    //Just format text as usual
                    nameView.setText(name);
                }
                nameView.setTextColor(highlightDisabled && disableStatus != 0 ? ContextCompat.getColor(appContext, R.color.deleteRed) : ContextCompat.getColor(appContext, R.color.black));

                // A negative progress hides the bar; 0 to 5 shows it filled that far.
                if (progress < 0) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }

                setItemClickListener(PaperViewHolder.this, t, position);


                if (settings != null && (settings.getCopyRightContentFlag() == 1)) {
                    RequestBuilder<Drawable> builder = Glide
                            .with(MyApplication.appContext)
                            .load(logo)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .placeholder(R.drawable.ic_loader)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                    // Both callbacks return false, so Glide still sets the image or the failure
                    // state on logoView itself.
                    builder
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(logoView);
                    logoView.setVisibility(View.VISIBLE);
                } else {
                    // A name that is not blank shows its first character, so "Daily" gives "D", in
                    // an opaque colour picked at random anew on each bind.
                    if (!TextUtils.isEmpty(internationalName) && !TextUtils.isEmpty(internationalName.trim())) {

                        logoView.setVisibility(View.GONE);
                        initialView.setVisibility(View.VISIBLE);
                        initialView.setText("" + internationalName.charAt(0));
                        Random rnd = new Random();
                        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                        initialView.setTextColor(color);
                        // The early return skips the line below that hides initialView, which must
                        // stay visible here.
                        return;
                    } else {
                        // With no usable name the logo view is shown without a new image request.
                        logoView.setVisibility(View.VISIBLE);
                    }
                }
                initialView.setVisibility(View.GONE);
            } catch (Exception e) {
                // Any exception during binding is printed, and the row keeps whatever was set
                // before it.
                e.printStackTrace();
            }
        }
    }

    public void setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
    }

    /**
     * Unlike CategoryAdapter, the callback also receives this adapter's category; position and
     * item are captured at bind time.
     */
    public final void setItemClickListener(final PaperViewHolder paperHolder, final Object item, final int position) {

        paperHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( final View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position, item, category);
                }
            }
        });
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. It always works on allItems, so a new query never
        // narrows an already filtered list.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // This runs on a background thread, so the shown list and filterText are left to
                // publishResults on the UI thread.
                String filterText = charSequence.toString();
                List<T> filteredItems;
                // An empty query publishes allItems itself rather than a copy.
                if (filterText.isEmpty()) {
                    filteredItems = allItems;
                } else {
                    List<T> filteredList = filterItems(filterText);

                    filteredItems = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // filterText is kept so bindItem can highlight the matched part. values is cast to
                // ArrayList, so allItems passed to setItems must be an ArrayList for the
                // empty-text case.
                filterText = charSequence.toString();
                filteredItems = (ArrayList<T>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    // Filtering the items for a given search term
    public List<T> filterItems(String filterText) {
        // Matching is a case-insensitive substring test on the local name when it is not empty, or
        // on the international name, and entries of other types are dropped. Example: "news"
        // matches an entry with an empty local name and the paper name "Daily News". allItems must
        // be non-null.
        List<T> list = new ArrayList();

        for (T t : allItems) {
            if (t instanceof Papers) {
                Papers paper = (Papers) t;
                if ((!TextUtils.isEmpty(paper.getLocalName()) && paper.getLocalName().toLowerCase().contains(filterText.toLowerCase())) || paper.getPaperName().toLowerCase().contains(filterText.toLowerCase())) {
                    list.add(t);
                }
            } else if (t instanceof TvChannels) {
                TvChannels channel = (TvChannels) t;
                if ((!TextUtils.isEmpty(channel.getLocalName()) && channel.getLocalName().toLowerCase().contains(filterText.toLowerCase())) || channel.getChannelName().toLowerCase().contains(filterText.toLowerCase())) {
                    list.add(t);
                }
            } else if (t instanceof Radios) {
                Radios radio = (Radios) t;
                if ((!TextUtils.isEmpty(radio.getLocalName()) && radio.getLocalName().toLowerCase().contains(filterText.toLowerCase())) || radio.getName().toLowerCase().contains(filterText.toLowerCase())) {
                    list.add(t);
                }
            }
        }

        return list;
    }

    /**
     * Read by CategoryAdapter to decide whether to fire its favorite and recent hooks.
     */
    public Category getCategory() {
        return category;
    }

}
