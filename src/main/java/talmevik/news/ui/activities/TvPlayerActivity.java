/*
 * Builds the channel strip of the TV player. It loads the category's channels into channelList
 * through TvChannelRepository, puts the given channel in it, fills a PaperListAdapter without
 * captions, and lays the strip out with a SliderLayoutManager whose listener selects channels. It
 * then asks for the given channel to be selected after a delay, starts the player and shows the
 * admin warning. Selections from listeners and tasks come back through selectItem to the inherited
 * onItemSelected.
 */
package talmevik.news.ui.activities;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.display.DisplayUtils;
import app.feed.adapters.PaperListAdapter;
import app.news.repository.TvChannelRepository;
import app.ui.callbacks.TvPickerListener;
import app.ui.callbacks.TvSelectPositionTask;
import app.ui.callbacks.TvSliderListener;

import free.turkey.live.tv.R;

import java.util.List;

import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;
import talmevik.news.ui.views.PickerLayoutManager;
import talmevik.news.ui.views.SliderLayoutManager;

/**
 * The TV twin of the event player. It plays the channel it is given ("data") and shows the channels
 * of its category ("category"; every channel without one) in the strip below the player, the
 * given channel selected.
 */
public class TvPlayerActivity extends EventsPlayerActivity {

    /**
     * Gives listener and task classes a static route into the inherited onItemSelected.
     */
    public static void selectItem(TvPlayerActivity activity, List channels, int position) {
        activity.onItemSelected(channels, position);
    }

    @Override
    public void showChannels() {
        TvChannels channel = payload instanceof TvChannels ? (TvChannels) payload : null;
        // Without a TV channel there is nothing to play, so the screen closes.
        if (channel == null) {
            finish();
            return;
        }
        TvCategory tvCategory = getIntent().getParcelableExtra("category");
        // The repository answers from the table at once, through onChannelsLoaded.
        new TvChannelRepository(TvPlayerActivity.this).fetchChannels(tvCategory, TvPlayerActivity.this);
        // channelList is the list the repository just filled; it is edited in place and shared
        // with the adapter and listeners below.
        List<TvChannels> channels = channelList;
        int position = -1;
        for (int i = 0; i < channels.size(); i++) {
            // Channels are matched by id, and each match is replaced by the given object so the
            // strip holds the instance being played; position ends at the last match.
            if (channels.get(i).getChannelId() == channel.getChannelId()) {
                channels.set(i, channel);
                position = i;
            }
        }
        // A channel the table does not hold, as from a notification, leads the strip.
        if (position < 0) {
            channels.add(0, channel);
            position = 0;
        }
        currentChannel = channel;
        if (channelAdapter == null) channelAdapter = new PaperListAdapter(TvPlayerActivity.this);
        channelRecyclerView = findViewById(R.id.rv_main);
        // Half the screen less 50 dp on each side lets the first and last items reach the middle:
        // at 1080 px and density 3, 540 - 150 = 390 px.
        int sidePadding = DisplayUtils.getScreenWidth(TvPlayerActivity.this) / 2 - DisplayUtils.dpToPx(TvPlayerActivity.this, 50);
        channelRecyclerView.setPadding(sidePadding, 0, sidePadding, 0);
        channelNameView = findViewById(R.id.tv_channelName);
        // Without a category the title stays as the layout has it.
        if (tvCategory != null) {
            TextView titleView = findViewById(R.id.tv_catName);
            titleView.setText(tvCategory.getCatName());
            titleView.setVisibility(View.VISIBLE);
        }
        channelAdapter.setItems(channels);
        channelAdapter.setTextVisible(false);
        // Taps on an item reach this activity.
        channelAdapter.clickListener = TvPlayerActivity.this;
        channelRecyclerView.setAdapter(channelAdapter);
        SliderLayoutManager sliderLayoutManager = new SliderLayoutManager(TvPlayerActivity.this);
        sliderLayoutManager.setItemListener(new TvSliderListener(TvPlayerActivity.this, channels));
        new PickerLayoutManager(TvPlayerActivity.this, PickerLayoutManager.HORIZONTAL, false).setItemListener(new TvPickerListener(TvPlayerActivity.this, channels));
        channelRecyclerView.setLayoutManager(sliderLayoutManager);
        channelRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The scroll to the given channel reports a selection that starts no countdown.
        isFirstSelection = true;
        // Posted on this thread's looper to run 500 ms later, after showChannels has returned.
        new Handler().postDelayed(new TvSelectPositionTask(TvPlayerActivity.this, position), 500);
        loadPlayer();
        showAdminDialog(getString(R.string.warning), getString(R.string.tv_player_notification));
    }

    /**
     * The player fills the screen: the strip and the screen's banner step aside.
     */
    public void onFullScreenEntered() {
        // Hides both bars; onFullScreenExited shows them again and reloads the banner for the
        // given placement.
        findViewById(R.id.ll_channels).setVisibility(View.GONE);
        findViewById(R.id.ll_adContainer).setVisibility(View.GONE);
    }

    public void onFullScreenExited(String placementId) {
        findViewById(R.id.ll_channels).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_adContainer).setVisibility(View.VISIBLE);
        showBannerAd(placementId);
    }
}
