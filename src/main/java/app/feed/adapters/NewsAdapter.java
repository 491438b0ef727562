/*
 * Feeds a RecyclerView of news rows from one flat list, items, inherited from BaseListAdapter,
 * that mixes News objects with two marker objects: a sticky marker shown first as a pager of
 * stickyNewsList, and a loading-footer marker. addNews and setNews keep a separate news list in
 * step with items, and getItemViewType maps each entry to a view type that onCreateViewHolder
 * turns into a holder. Plain rows show a title, source logos, a relative age and a thumbnail
 * loaded through Glide, and taps go to itemClickListener. The single StickyNewsHolder is kept in a
 * field so its pager is reused and refreshed as data changes.
 */
package app.feed.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import free.turkey.live.tv.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.callback.OnItemClickListener;
import app.ui.holder.BlankHolder;
import app.ui.holder.StickyNewsHolder;
import app.display.DimensionUtils;
import talmevik.news.MyApplication;
import talmevik.news.model.FooterLoadingDummyObject;
import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.NewsLink;
import talmevik.news.model.StickyNewsDummyObject;
import talmevik.news.ui.views.RoundedImageView;

public class NewsAdapter<T> extends BaseListAdapter {

    /**
     * Receives row taps from bindItemClick; rows are still bound when it is null, and taps are
     * then ignored.
     */
    public OnItemClickListener itemClickListener;
    /**
     * Stories only, without markers; grows alongside items in addNews and is replaced by setNews.
     */
    public List<News> news;
    /**
     * Stories for the sticky pager; whether this list is non-empty decides in addNews if the
     * sticky marker row is shown.
     */
    public List<News> stickyNewsList;
    /**
     * Marker row for the loading footer, mapped to view type 4 and taken out by removeFooter.
     */
    public FooterLoadingDummyObject footer = new FooterLoadingDummyObject();
    /**
     * The one sticky holder kept across rebinds; onCreateViewHolder reuses it once it is detached
     * from the list, and addNews refreshes its pager.
     */
    public StickyNewsHolder stickyHolder;
    /**
     * Marker row for the sticky pager, mapped to view type 6; addNews keeps it at index 0 and uses
     * its index to place prepended stories.
     */
    public StickyNewsDummyObject stickyDummy = new StickyNewsDummyObject();
    /**
     * This and category are handed to the sticky holder on each bind.
     */
    public FragmentManager fragmentManager;
    public NewsCategory category;

    public NewsAdapter(Context context) {
        super(context);
    }

    /**
     * Appends or prepends stories, then fixes marker placement and redraws the whole list. A null
     * list changes nothing but still redraws. Elements are copied into news and items, so later
     * changes to the caller's list do not show up here.
     */
    public void addNews(List<News> moreNews, boolean isAddFirst) {

        if (moreNews == null) {
            notifyDataSetChanged();
            return;
        }

        int size = -1;
        if (news != null) {
            size = news.size();
        }

        if (isAddFirst) {

            // Adding from start.
            if (news != null) {
                news.addAll(0, moreNews);
            } else {
                news = new ArrayList<>(moreNews);
            }
        } else {

            if (news != null) {
                news.addAll(moreNews);
            } else {
                news = new ArrayList<>(moreNews);
            }
        }

        // Newer stories go to the top of the list, after the sticky marker when there is one.
        items.addAll(isAddFirst ? items.indexOf(stickyDummy) + 1 : items.size(), moreNews);


        // The insert above runs before the marker is checked: with items [marker, A, B],
        // prepending [X] uses index 0 + 1 = 1 and gives [marker, X, A, B]; with no marker, indexOf
        // gives -1, so the stories go to index 0 and a marker added below still lands ahead of
        // them.
        if (stickyNewsList != null && stickyNewsList.size() > 0) {

            // Only index 0 is checked, so repeated addNews calls add the marker once.
            if (items.isEmpty() || !(items.get(0) instanceof StickyNewsDummyObject)) {
                items.add(0, stickyDummy);
            }
        } else {
            // With no sticky stories the marker row is dropped; removing an absent marker leaves
            // items as is.
            items.remove(stickyDummy);
        }

        // The sticky pager has its own adapter, so it must be told separately that stickyNewsList
        // may have changed.
        if (stickyHolder != null && stickyHolder.viewPager != null) {
            stickyHolder.viewPager.getAdapter().notifyDataSetChanged();
        }


        notifyDataSetChanged();

    }

    /**
     * Replaces both lists with copies of list, adds no markers and does not redraw, so the caller
     * must notify; list must not be null, as the ArrayList copy constructor throws on null.
     */
    public void setNews(List<News> list) {

        news = new ArrayList<>(list);
        items = new ArrayList<>(news);
    }

    public void removeFooter() {

        // Removes the footer marker if present and redraws; a null items list skips both.
        if (items != null) {
            items.remove(footer);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The type comes from the entry's class: footer marker 4, sticky marker 6, anything else,
        // News included, 0, which onCreateViewHolder inflates as a plain news row.
        Object object = items.get(position);

        if (object instanceof FooterLoadingDummyObject) {
            return 4;
        } else if (object instanceof StickyNewsDummyObject) {
            return 6;
        } else return 0;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View view = null;

        switch (viewType) {
            case 1:
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_banner_ads, parent, false);
                viewHolder = new BannerAdViewHolder(view);
                break;

            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_news_list_loading_footer, parent, false);
                viewHolder = new BlankHolder(view);
                break;
            // Once a sticky holder exists it is reused with a refreshed list instead of inflating
            // a new one, so the sticky row keeps one pager. A holder still in the list (e.g. while
            // a change animates it out) is not free, so a new one is inflated and the old timer
            // stopped.
            case 6:
                if (stickyHolder != null && stickyHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    stickyHolder.newsList = stickyNewsList;
                    stickyHolder.populate();
                } else {
                    if (stickyHolder != null) stickyHolder.cancelTimer();
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_sticky_news_view, parent, false);
                    stickyHolder = new StickyNewsHolder(view, stickyNewsList);
                }
                // Both branches return the stickyHolder field itself, so later addNews calls reach
                // the holder that is on screen.
                viewHolder = stickyHolder;
                break;

            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_news_list_view, parent, false);
                viewHolder = new NewsViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof NewsAdapter.NewsViewHolder) {

            NewsAdapter.NewsViewHolder holder = (NewsAdapter.NewsViewHolder) viewHolder;
            Object object = items.get(position);

            if (object instanceof News) {

                News news = (News) object;
                holder.titleView.setText(Html.fromHtml(news.getTitle()));
                // Hidden first so a recycled row does not keep an old age when the timestamp below
                // cannot be parsed.
                holder.timeView.setVisibility(View.GONE);

                // Holders are recycled, so logos from the previous story are cleared before this
                // story's are added.
                holder.logosLayout.removeAllViews();
                if (news.links != null) {

                    for (NewsLink link : news.links) {

                        if (link != null && !TextUtils.isEmpty(link.getLogo())) {

                            ImageView imageView = new ImageView(appContext);
                            // Logo height is 40 raw pixels and the margins are 10 pixels, not dp,
                            // so their on-screen size varies with density.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40);
                            layoutParams.setMargins(10, 0, 10, 0);
                            imageView.setLayoutParams(layoutParams);

                            RequestBuilder<Drawable> logoRequest = Glide.with(MyApplication.appContext).load(link.getLogo());
                            logoRequest.transition(DrawableTransitionOptions.withCrossFade());
                            logoRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                            logoRequest.into(imageView);

                            holder.logosLayout.addView(imageView);
                        }
                    }

                }

                try {

                    // updated_at is read as seconds since the epoch, scaled to milliseconds and
                    // subtracted from now; a null or non-numeric value throws into the catch,
                    // leaving the age hidden.
                    long millis = (long) (System.currentTimeMillis() - Double.parseDouble(news.updated_at) * 1000);

                    long seconds = millis / 1000 % 60;
                    long minutes = millis / (60 * 1000) % 60;
                    long hours = millis / (60 * 60 * 1000) % 24;
                    // Only the largest non-zero unit is shown. Example: 90,061,000 ms gives 1
                    // second, 1 minute, 1 hour and 1 day, shown as "1 Day Ago".
                    long days = millis / (24 * 60 * 60 * 1000);
                    String time;

                    if (days > 0) {
                        long months = days / 30;
                        // Months are 30-day and years 365-day blocks: 29 days show "29 Days Ago",
                        // 45 days "1 Month Ago", 400 days "1 Year Ago".
                        long years = days / 365;
                        if (years > 0) {
                            time = years + (years > 1 ? " Years Ago" : " Year Ago");
                        } else if (months > 0) {
                            time = months + (months > 1 ? " Months Ago" : " Month Ago");
                        } else {
                            time = days + (days > 1 ? " Days Ago" : " Day Ago");
                        }
                    } else if (hours > 0) {
                        time = hours + (hours > 1 ? " Hours Ago" : " Hour Ago");
                    } else if (minutes > 0) {
                        time = minutes + (minutes > 1 ? " Minutes Ago" : " Minute Ago");
                    } else {
                        // Covers anything under a minute, and also a timestamp in the future,
                        // since a negative difference makes every unit non-positive.
                        time = "Now";
                    }

                    holder.timeView.setText(time);
                    holder.timeView.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                }


                String url = news.image;
                // With no story image, the image of the first link is used instead.
                if (TextUtils.isEmpty(url)) {
                    List<NewsLink> newsLinks = news.links;
                    if (newsLinks != null && newsLinks.size() > 0) {
                        url = newsLinks.get(0).image;
                    }
                }

                RequestBuilder<Drawable> thumbRequest = Glide.with(MyApplication.appContext).load(url);
                thumbRequest.transition(DrawableTransitionOptions.withCrossFade());
                thumbRequest.placeholder(R.drawable.ic_loader);
                thumbRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                thumbRequest.into(holder.thumbView);


                // Item Click
                bindItemClick(holder, object, position);
            }
        } else if (viewHolder instanceof BannerAdViewHolder) {

        } else if (viewHolder instanceof StickyNewsHolder) {

            StickyNewsHolder holder = (StickyNewsHolder) viewHolder;
            // The sticky holder takes its manager, category and story list from the adapter on
            // each bind, then rebuilds its pages through populate.
            holder.fragmentManager = fragmentManager;
            holder.newsCategory = category;
            holder.newsList = stickyNewsList;
            holder.populate();
            holder.populate();

        }

    }

    @Override
    public int getItemCount() {
        // A null items list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * Sets a new listener on every bind, replacing the one from the holder's previous story;
     * position and item are those captured at bind time, not looked up again at click time.
     */
    public final void bindItemClick(NewsAdapter.NewsViewHolder holder, final Object item, final int position) {

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });
    }

    /**
     * Views of one story row; the constructor also sizes the thumbnail frame once, and a recycled
     * holder keeps that size.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, timeView;
        public RoundedImageView thumbView;
        public View mainLayout, imageFrame;
        public LinearLayout logosLayout;

        public NewsViewHolder(View convertView) {
            super(convertView);

            titleView = convertView.findViewById(R.id.tv_title);
            imageFrame = convertView.findViewById(R.id.rl_imageFrame);
            mainLayout = convertView.findViewById(R.id.cl_main);
            thumbView = convertView.findViewById(R.id.iv_thumb);
            timeView = convertView.findViewById(R.id.tv_time);
            logosLayout = convertView.findViewById(R.id.ll_paperLogos);

            DimensionUtils.limitTextLines(titleView);

            View view = imageFrame;

            Context context = view.getContext();

            float screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            int size[] = new int[2];

            // Larger thumbnail frame on tall screens.
            Resources r = context.getResources();
            // heightPixels is in raw pixels, so the choice depends on resolution, not dp. Example:
            // at density 3.0 a 2340-pixel-tall screen gets the 120 x 76 dp frame, which is 360 x
            // 228 pixels.
            if (screenHeight > 1920) {

                size[0] = Math.round(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                                r.getDisplayMetrics()));
                size[1] = Math.round(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76,
                                r.getDisplayMetrics()));
            } else {

                size[0] = Math.round(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                                r.getDisplayMetrics()));
                size[1] = Math.round(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46,
                                r.getDisplayMetrics()));
            }

            int width = size[0];
            int height = size[1];

            RelativeLayout.LayoutParams imageFrameParams =
                    new RelativeLayout.LayoutParams(width, height);

            // New RelativeLayout params replace those from the layout file, so the frame keeps
            // only this width and height, with no rules or margins set in XML; its parent must be
            // a RelativeLayout.
            view.setLayoutParams(imageFrameParams);
        }
    }
}
