/*
 * Shows one sticky news item as a page with a title and thumbnail, taken from the fragment's
 * "news" and "cat" arguments. A click on the page opens NewsViewActivity with that item and
 * category when a network is available. Without a network it posts a NetworkErrorRunnable, which
 * shows the network-failure alert.
 */
package app.news.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import app.ui.callback.OnItemClickListener;
import app.network.NetworkUtils;
import free.turkey.live.tv.R;
import talmevik.news.MyApplication;
import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.NewsLink;
import talmevik.news.ui.activities.NewsViewActivity;

public class StickyNewsFragment extends Fragment implements OnItemClickListener, View.OnClickListener
{
    public News news;
    public NewsCategory category;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        ImageView thumbView = getView().findViewById(R.id.iv_thumb);
        TextView titleView = view.findViewById(R.id.tv_title);
        news = getArguments().getParcelable("news");
        category = getArguments().getParcelable("cat");
        // Without a news argument, the title is blanked and no image is loaded.
        if (news != null)
        {
            titleView.setText(news.getTitle());

            // Load image
            String thumbImage = news.image;
            // When the item has no image of its own, the first link's image is used if any links
            // exist.
            if (TextUtils.isEmpty(thumbImage))
            {
                List<NewsLink> links = news.links;
                if (links != null && links.size() > 0)
                {
                    thumbImage = links.get(0).image;
                }
            }
            // Loads through the application context rather than the fragment, with a cross-fade, a
            // placeholder drawable while loading and disk caching of both the source and the
            // transformed image.
            RequestBuilder<Drawable> imageRequest = Glide.with(MyApplication.appContext).load(thumbImage);
            imageRequest.transition(DrawableTransitionOptions.withCrossFade());
            imageRequest.placeholder(R.drawable.ic_loader_500);
            imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            imageRequest.into(thumbView);
        }
        else
        {
            titleView.setText("");
        }
        // The whole page view is the click target, handled by onClick.
        view.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_sticky_news_vp, container, false);
    }

    @Override
    public void onClick(View v)
    {
        // When offline, the alert is posted to the UI thread only while attached, and the activity
        // is not opened in either case.
        if (!NetworkUtils.isNetworkAvailable(getActivity()))
        {
            if (getActivity() != null && isAdded())
            {
                getActivity().runOnUiThread(new NetworkErrorRunnable(this));
            }
            return;
        }
        // Uses the same extras as NewsListFragment uses when opening an item: "data" for the news
        // and "cat" for the category.
        Intent intent = new Intent(getActivity(), NewsViewActivity.class);
        intent.putExtra("data", news);
        intent.putExtra("cat", category);
        startActivity(intent, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(View view, int position, Object... objects)
    {
        if (!NetworkUtils.isNetworkAvailable(getActivity()))
        {
            return;
        }
        Object obj = objects[0];
        if (obj instanceof News)
        {
        }
    }
}
