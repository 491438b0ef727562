/*
 * Base class for the feed's RecyclerView adapters. The constructor stores the context in a static
 * field shared by every subclass and loads Settings once through SettingsDataSource, and
 * subclasses read both while binding rows.
 */
package app.feed.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.news.repository.SettingsDataSource;
import app.ui.holder.ContainerHolder;
import talmevik.news.model.Settings;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> items;

    public int layoutStyle = 1;
    public float itemHeight;

    /**
     * Static, so each new adapter overwrites it for all the others.
     */
    public static Context appContext;

    public Settings settings;

    public BaseListAdapter(final Context context) {
        appContext = context;
        SettingsDataSource settingsRepository = new SettingsDataSource(appContext);
        settings = settingsRepository.getSettings();

    }

    public void onItemSelected(int position) {

    }

    public void setLoading(boolean busy) {
    }

    public class BannerAdViewHolder<T> extends ContainerHolder {

        public BannerAdViewHolder(View itemView) {
            super(itemView);
        }

    }
}
