/*
 * Plays the stream links of one event passed in as the payload. onCreate sets up a full-screen
 * window, a wake lock and a call-state listener, then showChannels fills a horizontal strip with
 * the event's links and loads the first one. onItemSelected does nothing but clear
 * isFirstSelection when that flag is set; otherwise it starts a five-second ChannelCountdownTimer.
 * That timer's finish and a tap on a strip item both go through playChannelAt, which posts a
 * ChannelSwitchTask to make the channel current and call loadPlayer. loadPlayer chooses a player
 * by the channel's player type, and a channel without links goes to reportPlaybackFailure, which
 * opens the report screen and finishes this activity.
 */
package talmevik.news.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.AdPlacementProvider;
import app.display.DialogUtils;
import app.display.DisplayUtils;
import app.feed.adapters.PaperListAdapter;
import app.news.repository.TvChannelRepository;
import app.player.LivePlayerFragment;
import app.player.VideoPlayerBaseFragment;
import app.player.WebVideoFragment;
import app.player.YouTubeFragment2;
import app.prefs.PrefsStore;
import app.state.ResultStatus;
import app.ui.callback.OnItemClickListener;
import app.ui.callbacks.EventsPickerListener;
import app.ui.callbacks.EventsSelectPositionTask;
import app.ui.callbacks.EventsSliderListener;
import app.view.TvView;

import free.turkey.live.tv.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;
import talmevik.news.model.events.EventSchedule;
import talmevik.news.ui.views.PickerLayoutManager;
import talmevik.news.ui.views.SliderLayoutManager;

public class EventsPlayerActivity extends ShareFavActivity implements View.OnClickListener, TvView.TvCategoriesListener, TvView.TvChannelsListener, OnItemClickListener {

    public final String TAG = EventsPlayerActivity.class.getSimpleName();
    public TextView channelNameView;
    /**
     * While this is true, the next onItemSelected call only schedules clearing it after 500 ms and
     * starts no countdown. showChannels and onItemClick set it just before they move the strip
     * themselves.
     */
    public boolean isFirstSelection = true;
    public PaperListAdapter channelAdapter;
    /**
     * The pending channel countdown. stopTimers cancels it and sets it to null, and onItemSelected
     * replaces it with a new one.
     */
    public CountDownTimer countDownTimer;
    public TimerTask timerTask3;
    public List<TvChannels> channelList;
    public RecyclerView channelRecyclerView;
    /**
     * Set to the event's first link in showChannels and replaced by ChannelSwitchTask. loadPlayer,
     * the change-link dialog, the failure report and the push menu all read it.
     */
    public TvChannels currentChannel;
    public TelephonyManager telephonyManager;
    /**
     * Acquired in onCreate with no timeout and released in onDestroy.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Registered for call-state changes in onCreate and unregistered in onDestroy. The player
     * fragments are looked up by the same tags that loadPlayer uses when it adds them.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Handle changes in call state
            YouTubeFragment2 youTubeFragment = (YouTubeFragment2) getSupportFragmentManager().findFragmentByTag("YOUTUBE_FRAGMENT");
            LivePlayerFragment livePlayer = (LivePlayerFragment) getSupportFragmentManager().findFragmentByTag("VIDEO_PLAYER_FRAGMENT");
            switch (state) {
                // When a call ends, the YouTube fragment takes precedence. The live player is
                // resumed only when no YouTube fragment is attached.
                case TelephonyManager.CALL_STATE_IDLE:
                    if (youTubeFragment != null) {
                        if (youTubeFragment.player != null) youTubeFragment.player.play();
                    }
                    else if (livePlayer != null && livePlayer.player != null) livePlayer.player.setPlayWhenReady(true);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                // Off-hook and ringing share one branch, which calls onPendingAdLoaded on
                // whichever of the two fragments is found first.
                case TelephonyManager.CALL_STATE_RINGING:
                    if (youTubeFragment != null) youTubeFragment.onPendingAdLoaded();
                    else if (livePlayer != null) livePlayer.onPendingAdLoaded();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only items[0] is read, so at least one item must be passed. A tap on a non-channel item, or
     * on an item equal to the current channel, does nothing.
     */
    @Override
    public void onItemClick(View view, int position, Object... items) {
        Object item = items[0];
        if (item instanceof TvChannels && !item.equals(currentChannel)) {
            TvChannels channel = (TvChannels) item;
            // A channel with neither a YouTube nor an SD link goes to the failure report, and this
            // activity finishes.
            if (TextUtils.isEmpty(channel.getYoutubeVideoLink()) && TextUtils.isEmpty(channel.getSdLink())) {
                reportPlaybackFailure();
                return;
            }
            // The switch is posted first. The flag is then raised before the smooth scroll, so an
            // onItemSelected call arriving within 500 ms clears the flag instead of starting a
            // second countdown.
            playChannelAt(channel, position);
            isFirstSelection = true;
            channelRecyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Removes the fragment with this tag, if one is attached, using a close transition.
     * showPlayerFragment calls this before it adds a new player under the same tag.
     */
    public void removeFragment(String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.commit();
        }
    }

    /**
     * requestWindowFeature has to run before setContentView, and showChannels needs the inflated
     * layout, so the order of these steps matters. This activity is passed to loadChannelsFromDb.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        setupToolbar(true);
        // A failure to create or acquire the wake lock is ignored. That leaves wakeLock null or
        // not held, and the release in onDestroy sits inside a try block.
        try {
            PowerManager mgr = (PowerManager) getSystemService(Activity.POWER_SERVICE);
            wakeLock = mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
            wakeLock.acquire();
        } catch (Exception ignored) {}
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        TvChannelRepository repo = new TvChannelRepository(EventsPlayerActivity.this);
        repo.loadChannelsFromDb(EventsPlayerActivity.this);
        showChannels();
    }

    /**
     * The strip holds the event's links, and the first one plays.
     */
    public void showChannels() {
        // payload is not declared in this class. A payload that is null or not an EventSchedule
        // finishes the activity before any view is touched.
        EventSchedule event = (payload!=null && payload instanceof EventSchedule)?(EventSchedule)payload:null;
        if (event==null) {
            finish();
            return;
        }
        if (channelAdapter == null) channelAdapter = new PaperListAdapter(EventsPlayerActivity.this);
        channelRecyclerView = findViewById(R.id.rv_main);
        // Each side of the strip is padded by half the screen width minus 50 dp. For example, a
        // 1080 px screen at 3x density gives 540 - 150 = 390 px on each side.
        int halfScreenWidth = DisplayUtils.getScreenWidth(EventsPlayerActivity.this) / 2;
        int holderWidth = DisplayUtils.dpToPx(EventsPlayerActivity.this, 50);
        int sidePadding = halfScreenWidth- holderWidth;
        channelRecyclerView.setPadding(sidePadding, 0, sidePadding, 0);
        final TextView titleView = findViewById(R.id.tv_catName);
        channelNameView = findViewById(R.id.tv_channelName);
        titleView.setText(event.getDetails());
        titleView.setVisibility(View.VISIBLE);
        /*
            Init Item List
         */
        List<TvChannels> channels = event.getLinks();
        /*
            Set TV Channel Item
         */
        if (channels != null && channels.size() > 0) currentChannel = channels.get(0);
        else {
            // An event with a null or empty link list shows a toast and finishes.
            DialogUtils.showToast(getApplicationContext(), getString(R.string.msg_tvChannelNotAvailable));
            finish();
            return;
        }
        channelAdapter.onItemSelected(1);
        channelAdapter.setItems(channels);
        channelAdapter.setTextVisible(false);
        channelAdapter.clickListener = EventsPlayerActivity.this;
        channelAdapter.notifyDataSetChanged();
        channelRecyclerView.setAdapter(channelAdapter);
        final SliderLayoutManager sliderLayoutManager = new SliderLayoutManager(EventsPlayerActivity.this);
        sliderLayoutManager.setItemListener(new EventsSliderListener(EventsPlayerActivity.this,channels));
        new PickerLayoutManager(EventsPlayerActivity.this, PickerLayoutManager.HORIZONTAL, false).setItemListener(new EventsPickerListener(EventsPlayerActivity.this, channels));
        channelRecyclerView.setLayoutManager(sliderLayoutManager);
        channelRecyclerView.setItemAnimator(new DefaultItemAnimator());
        isFirstSelection = true;
        // isFirstSelection was raised just above, and this task runs 500 ms later with position 0.
        // loadPlayer does not wait for it: it starts the first link at once.
        new Handler().postDelayed(new EventsSelectPositionTask(EventsPlayerActivity.this, 0), 500);
        loadPlayer();
        // Shows the warning notice unless the user has already opted out through its checkbox.
        showAdminDialog(getString(R.string.warning), getString(R.string.tv_player_notification));


    }

    /**
     * Static bridge that lets ChannelCountdownTimer.onFinish stop this activity's timers.
     */
    public static void stopActivityTimers(EventsPlayerActivity activity) {
        activity.stopTimers();
    }

    /**
     * Calling this repeatedly is harmless: each timer is cancelled once and then nulled. Adapter
     * progress is reset on every call as long as the adapter exists.
     */
    public final void stopTimers() {
        if (countDownTimer!=null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (timerTask3!=null) {
            timerTask3.cancel();
            timerTask3 = null;
        }
        if (channelAdapter!=null)channelAdapter.resetProgress();
    }

    /**
     * Static bridge to onItemSelected for callers outside this class.
     */
    public static void selectItem(EventsPlayerActivity activity, List channels, int position) {
        activity.onItemSelected(channels,position);
    }

    public final void loadPlayer() {
        if (currentChannel==null) {
            reportPlaybackFailure();
            return;
        }
        int playerType = currentChannel.getPlayerType();
        // The YouTube link wins when it is non-empty. For example, an empty YouTube link with an
        // SD link set plays the SD link.
        String link = TextUtils.isEmpty(currentChannel.getYoutubeVideoLink())?currentChannel.getSdLink():currentChannel.getYoutubeVideoLink();
        if (currentChannel==null || TextUtils.isEmpty(link)) {
            reportPlaybackFailure();
            return;
        }

        // The toolbar title is blanked, and the channel name is shown in its own view instead.
        setToolbarTitle("");
        channelNameView.setText(currentChannel.getChannelName());

        String content ="Channel name : " + currentChannel.getChannelName();
        // Sent on a background thread by logSelectContent.
        logSelectContent("6", "LIve TV ", content);

        VideoPlayerBaseFragment fragment;
        String fragmentTag = null;
        // 1 is the web player, 2 the live player, and 3 hands the chosen link itself to an
        // external ACTION_VIEW activity without loading a fragment. Any other value uses the
        // YouTube fragment.
        switch (playerType) {
            case 1:
                fragment = new WebVideoFragment();
                fragmentTag = "WEB_PLAYER_FRAGMENT";
                break;
            case 2:
                fragment = new LivePlayerFragment();
                fragmentTag = "VIDEO_PLAYER_FRAGMENT";
                break;
            case 3:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                startActivity(intent);
                return;
            default:
                fragment = new YouTubeFragment2();
                fragmentTag = "YOUTUBE_FRAGMENT";
                break;
        }
        // Only player types 1, 2 and the default reach this point, because type 3 has already
        // returned.
        showPlayerFragment(fragment, fragmentTag);
    }

    /**
     * Returns at once while category is null; of the code here, only ChannelSwitchTask assigns it.
     * Any open admin dialog is closed first. The dialog is filled from currentChannel, and the
     * switch shows enabled when the disable status is 0.
     */
    public void showChangeLinkDialog() {
        if (category==null) return;
        if (adminDialog!=null && adminDialog.isShowing()) adminDialog.dismiss();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EventsPlayerActivity.this, R.style.HohDialogStyle);
        dialogBuilder.setTitle(getString(R.string.menu_changeLink));
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_channel_link, null);
        dialogBuilder.setView(dialogView);
        final EditText linkBox = dialogView == null?null:dialogView.findViewById(R.id.et_channelLink);
        final Switch statusSwitch = dialogView == null?null:dialogView.findViewById(R.id.sw_enable);
        setCursorDrawable(linkBox);
        if (linkBox!=null) linkBox.setText(currentChannel.getYoutubeVideoLink());
        if (statusSwitch!=null) statusSwitch.setChecked(currentChannel.getDisableStatus()==0);
        dialogBuilder.setMessage("Are you sure you want to change the link?");
        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (linkBox!=null) {
                    String link = linkBox.getText().toString();
                    // A blank or whitespace-only link stops the update, so nothing is written to
                    // the channel or the repository.
                    if (TextUtils.isEmpty(link) || TextUtils.isEmpty(link.trim())) {
                        linkBox.setError("Enter channel link");
                        linkBox.requestFocus();
                        return;
                    }
                    currentChannel.setYoutubeVideoLink(link);
                }
                // A checked switch stores status 0 and an unchecked one stores 1, the reverse of
                // how the dialog was filled. The repository then receives the edited channel along
                // with this activity.
                if (statusSwitch!=null) currentChannel.setDisableStatus(statusSwitch.isChecked()?0:1);
                TvChannelRepository repo = new TvChannelRepository(EventsPlayerActivity.this);
                repo.updateChannelLink(currentChannel, EventsPlayerActivity.this);
            }
        });
        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        adminDialog = dialogBuilder.create();
        adminDialog.show();
    }

    /**
     * The report text begins with currentChannel's name. The activity finishes right after
     * starting ReportActivity, so playback ends here.
     */
    public final void reportPlaybackFailure() {
        String content = currentChannel.getChannelName() + " " + getString(R.string.err_tv_notWorking);
        String subject = getString(R.string.app_name).toUpperCase() + " | TV PLAYER NOT WORKING |";
        Intent intent = new Intent(EventsPlayerActivity.this, ReportActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("subject", subject);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResult(ResultStatus status) {}

    /**
     * Hands currentChannel to the fragment as the "data" parcelable, swaps it into the player
     * container, then shows the banner for placement 3. If anything throws, for example a commit
     * after the state was saved, the exception is swallowed and no player appears.
     */
    public final void showPlayerFragment(Fragment fragment, String fragmentTag) {
        try {
            removeFragment(fragmentTag);
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", currentChannel);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_videoPlayer, fragment, fragmentTag);
            transaction.commit();
            showBannerAd(new AdPlacementProvider(EventsPlayerActivity.this).getPlacementId(3));
        } catch (Exception ign) { }
    }

    /**
     * Does nothing once the preference "network_type_notification" is 1 or more. The dialog cannot
     * be cancelled, so OK is the only way out. The checkbox starts checked, and OK stores 1 if it
     * is still checked (the notice won't show again) or 0 if it was unchecked.
     */
    @Override
    public void showAdminDialog(String title, String subtitle) {
        PrefsStore prefsStore = new PrefsStore(EventsPlayerActivity.this);
        if (prefsStore.getInt("network_type_notification")>=1) return;
        // dialog is static and shared, so a dialog left open by another screen is closed
        // first.
        if (BaseActivity.dialog!=null && BaseActivity.dialog.isShowing()) BaseActivity.dialog.dismiss();
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_full_screen_ad_hint, null);
        CheckBox checkBox = dialogView.findViewById(R.id.checkBox);
        checkBox.setChecked(true);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EventsPlayerActivity.this, R.style.HohDialogStyle);
        if (!TextUtils.isEmpty(title)) dialogBuilder.setTitle(title);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(subtitle);
        dialogBuilder.setPositiveButton(this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                prefsStore.putInt("network_type_notification",checkBox.isChecked()?1:0);
            }
        });
        BaseActivity.dialog = dialogBuilder.create();
        BaseActivity.dialog.show();
    }

    /**
     * Builds and logs the select_content event on a new thread so the caller isn't blocked.
     * catName is stored as the content type.
     */
    @Override
    public void logSelectContent(final String id, final String name, final String catName) {
        Thread logThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, catName);
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(EventsPlayerActivity.this);
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });
        logThread.start();
    }

    @Override
    public void onCategoriesLoaded(List<TvCategory> tvCategories) { }

    /**
     * The running countdown is always stopped first. If this is the first selection, a
     * java.util.Timer clears the flag 500 ms later on its own thread and nothing more happens.
     * Otherwise channels.get(position) must be a valid index.
     */
    public final void onItemSelected(final List channels, int position) {
        boolean isFirstTime = isFirstSelection;
        stopTimers();
        if (isFirstTime)
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isFirstSelection = false;
                }
            }, 500);
        else {
            TvChannels channel = (TvChannels) channels.get(position);
            // Channels are matched by id. Settling on the channel that is already current starts
            // no countdown.
            if (currentChannel != null && channel != null && currentChannel.getChannelId()==(channel.getChannelId())) stopTimers();
            else {
                channelNameView.setText(channel.getChannelName());
                // The colour comes from currentChannel's disable status, not the selected
                // channel's. Admins see the accent colour when that status is 1; everyone else
                // sees black.
                channelNameView.setTextColor(ContextCompat.getColor(EventsPlayerActivity.this, isAdmin() && currentChannel.getDisableStatus() == 1 ? R.color.colorAccent : R.color.black));
                // Five seconds with one-second ticks: each tick sets progress 0 to 4, and the
                // finish sets it to 5 and plays the channel.
                countDownTimer = new ChannelCountdownTimer(EventsPlayerActivity.this, 5000, 1000, channel, channels, position);
                countDownTimer.start();
            }
        }
    }

    /**
     * Runs on the UI thread after a successful channel update. It returns RESULT_OK with
     * doRefreshList=true to the caller and finishes.
     */
    @Override
    public void onChannelLoaded(TvChannels channel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideProgress(EventsPlayerActivity.this);
                DialogUtils.showToast(EventsPlayerActivity.this, "Channel Updated");
                Intent returnIntent = new Intent();
                returnIntent.putExtra("doRefreshList", true);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    /**
     * Does nothing once the activity is destroyed, so a late countdown cannot switch channels.
     * runOnUiThread runs the task at once when called on the UI thread and posts it otherwise.
     */
    public final void playChannelAt(TvChannels channel, int position) {
        if (isDestroyed()) return;
        runOnUiThread(new ChannelSwitchTask(EventsPlayerActivity.this, channel, position));
    }

    @Override
    public void onError(String errorMessage) { }

    /**
     * Hides the progress dialog and shows the failure's message in an alert on the UI thread.
     */
    @Override
    public void onChannelFailed(TvChannels channel, final ResultStatus status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.hideProgress(EventsPlayerActivity.this);
                DialogUtils.showAlert(EventsPlayerActivity.this, null, status.message);
            }
        });
    }

    @Override
    public void onCategoriesFailed(ResultStatus status) { }

    /**
     * Stores the repository's list. The strip itself is built from the event's links.
     */
    @Override
    public void onChannelsLoaded(List<TvChannels> tvChannels) {channelList = tvChannels;}

    @Override
    public void showLoading() {
        DialogUtils.showProgress(EventsPlayerActivity.this, "Updating channel, please wait...!");
    }

    @Override
    public void showListLoading() {}




    /**
     * The players get the back press in order: YouTube, then live, then web. Each can consume it,
     * for example by leaving full screen, and the activity handles it only when none does.
     */
    @Override
    public void onBackPressed() {
        YouTubeFragment2 youTubeFragment = (YouTubeFragment2) getSupportFragmentManager().findFragmentByTag("YOUTUBE_FRAGMENT");
        if (youTubeFragment!=null) {
            boolean result = youTubeFragment.exitPlayerFullScreen();
            if (result) return;
        }
        VideoPlayerBaseFragment livePlayer = (LivePlayerFragment) getSupportFragmentManager().findFragmentByTag("VIDEO_PLAYER_FRAGMENT");
        if (livePlayer!=null) {
            boolean handled = livePlayer.handleBackPressed();
            if (handled) return;
        }
        VideoPlayerBaseFragment webPlayer = (WebVideoFragment) getSupportFragmentManager().findFragmentByTag("WEB_PLAYER_FRAGMENT");
        if (webPlayer!=null) {
            boolean handled = webPlayer.handleBackPressed();
            if (handled) return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
        }
    }

    /**
     * Timers are stopped first so that no countdown fires into a destroyed activity.
     * super.onDestroy runs even if any cleanup step throws.
     */
    @Override
    public void onDestroy() {
        try {
            stopTimers();
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            if (wakeLock!=null)wakeLock.release();
        } catch (Exception ignored) { }
        super.onDestroy();
    }

    /**
     * Change link and change status open the same dialog, and push acts on currentChannel. Every
     * item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.menu_changeLink:
            case R.id.menu_changeStatus:
                showChangeLinkDialog();
                break;
            case R.id.menu_push:
                showPushDialog(currentChannel);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same banner placement as the one shown after each player load.
        showBannerAd(new AdPlacementProvider(EventsPlayerActivity.this).getPlacementId(3));
    }

    /**
     * Each start installs a new CookieManager as the process-wide default, accepting cookies only
     * from the server that set them. A newly built manager is never the current default, so the
     * default is replaced on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        CookieManager manager = new CookieManager();
        manager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        if (CookieHandler.getDefault() != manager) CookieHandler.setDefault(manager);
    }
}
