package app.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import d.f.b.e.a.b_2;
import d.f.b.e.a.c_2;
import d.f.b.e.a.e.o;

import app.display.DialogUtils;
import app.network.ApiClient;
import app.news.repository.ChannelLinkCallback;
import app.news.repository.SettingsDataSource;
import app.news.repository.TvChannelRepository;
import app.state.TabSelection;
import app.view.TvView;

import free.turkey.live.tv.R;

import java.util.Timer;
import java.util.TimerTask;

import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.Settings;
import talmevik.news.model.TvChannels;

/**
 * Plays a channel's YouTube link in an embedded player and gates full screen behind a rewarded-ad
 * hint dialog.
 */
public class YouTubeFragment2 extends VideoPlayerBaseFragment implements c_2.c_3, View.OnClickListener, TvView.TvListener {

    public String youtubeKey;
    public TvChannels channel;
    public boolean fullScreen = false;
    public c_2 player;

    public final String tag2 = YouTubeFragment2.class.getSimpleName();

    @Override
    public void onError(String s) {

    }

    @Override
    public void onFullScreenChanged() {
        timer = new Timer();
        // Switch the player back to the default style after 30 seconds
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the player call is posted to the UI
                // thread; it is skipped when r() gives null.
                if (r() != null) r().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null) {
                            ((o) player).a(c_2.f_2.DEFAULT);
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 30_000);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        super.onRewardedVideoAdLoaded();
        try {
            if (player == null) return;
            ((o) player).a(c_2.f_2.DEFAULT);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        super.onRewardedVideoAdClosed();
        // The flag passed depends only on whether a rewarded ad is still loaded; the same
        // follow-up call runs either way.
        if (isRewardedAdLoaded()) {
            if (player == null) return;
            ((o) player).c(true);
            ((o) player).j();
        } else {
            if (player == null) return;
            ((o) player).c(false);
            ((o) player).j();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (player == null) return;
        ((o) player).c(true);
    }

    @Override
    public void onRewardedVideoAdFailed(int errorCode, String errorMessage) {
        super.onRewardedVideoAdFailed(errorCode, errorMessage);
        if (player != null) {
            ((o) player).a(c_2.f_2.DEFAULT);
        }
    }

    public Dialog adDialog;

    /**
     * Counts consecutive player errors and is reset to 0 on a successful load and on player
     * initialisation.
     */
    public int errorCount = 0;
    public c_2.e_2 eventListener = new c_2.e_2() {
        @Override
        public void a(String videoId) {
            errorCount = 0;
            ((o) YouTubeFragment2.this.player).j();
        }

        @Override
        public void a(c_2.a_2 error) {
            errorCount++;
            // Example: the first error (count 1) retries from the server, and a second error
            // (count 2) with no load pending shows the channel error.
            if (errorCount > 1 && !loadPending) {
                showChannelError();
                return;
            }
            // Retry with channel details fetched from the server
            loadChannelDetails(true);
            String message = "Error : " + error.name();
        }

        @Override
        public void a() {

        }

        @Override
        public void b() {

        }

        @Override
        public void c() {

        }

        @Override
        public void d() {

        }
    };

    public c_2.d_2 stateListener = new c_2.d_2() {
        @Override
        public void a() {
        }

        @Override
        public void a(int i) {
        }

        @Override
        public void a(boolean isPlaying) {
        }

        @Override
        public void b() {
        }

        @Override
        public void k() {
        }
    };

    @Override
    public void t0() {
        super.t0();
    }

    @Override
    public void o0() {
        H = true;
        if (player != null) {
            ((o) player).i();
        }
    }

    @Override
    public void f0() {
        super.f0();
        if (player != null && fullScreen) {
            ((o) player).c(false);
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_youtube_player, container, false);
    }

    @Override
    public void onPendingAdLoaded() {
        if (player != null) {
            ((o) player).i();
        }
    }

    /**
     * Returns true only when a player exists and fullScreen is set.
     */
    public boolean exitFullScreen2() {
        if(player != null && fullScreen) {
            ((o) player).c(false);
            return true;
        }
        return false;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        SettingsDataSource ds=new SettingsDataSource(r());
        Settings settings=ds.getSettings();
        // youtubeKey is needed later by initYoutubePlayer, so without a stored key the screen
        // shows a message and finishes.
        if (settings == null || TextUtils.isEmpty(settings.getYoutubeKey())) {
            DialogUtils.showMessage(r(),"Something went wrong, please try again...!");
            r().finish();
        } else {
            this.youtubeKey = settings.getYoutubeKey();
        }
        this.channel = h.getParcelable("data");
        checkChannelLink();
        loadChannelDetails(false);
    }

    public boolean loadPending = false;
    /**
     * With useServer false, the channel already held is used. With true, details are fetched and
     * handed to ChannelLinkCallback.
     */
    public final void loadChannelDetails(boolean useServer) {
        if (!useServer) {
            loadChannel(channel, false);
        } else {
            TvChannelRepository repository = new TvChannelRepository(r());
            TvChannels nChannel = channel;
            if(d.g.c.e1.e_2.a(repository.context)) {
                ApiInterface apiInterface = ApiClient.getDefaultRetrofit().create(ApiInterface.class);
                apiInterface.fetchYoutubeDetailsV2(nChannel.getChannelId()).enqueue(new ChannelLinkCallback(repository, nChannel, this));
            } else {
                repository.context.getString(R.string.err_networkFailure);
            }
        }
        // loadPending is set last on both paths; while it is true, repeated errors keep retrying
        // instead of showing the channel error.
        loadPending = true;
    }

    public final String getVideoId() {
        String video = channel.getYoutubeVideoLink();
        String info = "Youtube Channel Id: "+channel.getYoutubeChannelId() + " : Channel Url :"+video;
        Uri uri = Uri.parse(video);
        String param = uri.getQueryParameter("v");
        if (!TextUtils.isEmpty(param)) return param;
        return video;
    }

    @Override
    public void a(c_2.g_2 provider, b_2 result) {
        Toast.makeText(r(), "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(c_2.g_2 provider, c_2 youTubePlayer, boolean wasRestored) {
        try {
            this.player = youTubePlayer;
            // A fresh player starts with a clean error count.
            errorCount = 0;

            ((o) player).a(c_2.f_2.CHROMELESS);
            ((o) player).a(eventListener);
            ((o) player).a(stateListener);
            ((o) player).a(0);
            ((o) player).c(false);

            ((o) player).d(true);
            ((o) player).a(new c_2.b_2() {
                @Override
                public void a(boolean b) {
                    fullScreen = b;
                    if (fullScreen) {
                        // The hint dialog is only considered when entering full screen with no
                        // rewarded ad loaded and S() true.
                        if (!isRewardedAdLoaded() && S()) {
                            String app = YouTubeFragment2.this.a(R.string.app_name);
                            String hint = YouTubeFragment2.this.a(R.string.full_screen_ad_hint);
                            boolean hintShown = isFullScreenAdsHintShown();
                            // Once the hint has been marked shown, the dialog is skipped and full
                            // screen is toggled directly.
                            if (hintShown || isRewardedAdLoaded()) {
                                toggleFullScreen();
                            } else {
                                // Dismiss any earlier dialog so only one hint dialog is ever
                                // showing.
                                if (adDialog != null && adDialog.isShowing()) adDialog.dismiss();

                                View checkBoxView = D().inflate(R.layout.dialog_full_screen_ad_hint, null);
                                CheckBox checkBox = checkBoxView.findViewById(R.id.checkBox);
                                // Starts unchecked, so the hint stays unmarked unless the user
                                // ticks the box.
                                checkBox.setChecked(false);
                                AlertDialog.Builder builder = new AlertDialog.Builder(r(), R.style.HohDialogStyle);

                                if (!TextUtils.isEmpty(app)) builder.setTitle(app);
                                builder.setView(checkBoxView);
                                // Not cancelable, so the dialog can only close through OK or
                                // Cancel, each with its own listener.
                                builder.setCancelable(false);
                                builder.setMessage(hint);
                                builder.setPositiveButton(r().getString(android.R.string.ok), new AdHintConfirmListener(YouTubeFragment2.this, checkBox));
                                builder.setNegativeButton(r().getString(android.R.string.cancel), new AdHintCancelListener(YouTubeFragment2.this));
                                adDialog = builder.create();
                                adDialog.show();
                            }
                        }
                    }
                }
            });
            // A restored player resumes its previous video, so a video id is only loaded on first
            // initialisation.
            if (!wasRestored) ((o) player).a(getVideoId());
        } catch (IllegalStateException error) {
            //Keep Silence
        }
    }

    /**
     * reload true loads the link into the existing player and returns. If that throws
     * IllegalStateException, the player is initialised again instead.
     */
    public void loadChannel(TvChannels channel, boolean reload) {
        this.channel = channel;
        loadPending = false;

        if (!reload) {
            checkChannelLink();
        } else {
            String vid = null;
            try {
                vid = this.channel.getYoutubeVideoLink();
                ((o) player).a(vid);
                return;
            } catch (IllegalStateException error) {
                //Keep Silence
            }
        }
        initYoutubePlayer();
    }

    @Override
    public void onResult(TabSelection result) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public final void initYoutubePlayer() {
        try {
            // Reuse a player fragment already in the container so a second one is never added. Any
            // failure here is ignored.
            YouTubePlayerSupportFragment fragment = (YouTubePlayerSupportFragment) w().a(R.id.youtube_fragment);
            if (fragment == null) {
                fragment = new YouTubePlayerSupportFragment();
                c.k.a.m transaction = w().a();
                transaction.a(R.id.youtube_fragment, fragment);
                transaction.a();
            }
            fragment.a(youtubeKey, this);
        } catch (Exception error) {
        }
    }

    public final void checkChannelLink() {
        if (channel == null) showChannelError();
        // Falls back to the SD link when the channel has no YouTube link.
        String link = TextUtils.isEmpty(channel.getYoutubeVideoLink()) ? channel.getSdLink() : channel.getYoutubeVideoLink();
        if (TextUtils.isEmpty(link)) showChannelError();
    }

    public void showChannelError() {
        // Example: a channel named "News" gives "News " followed by the err_tv_notWorking text.
        String message = channel.getChannelName() + " " + a(R.string.err_tv_notWorking);
        showErrorDialog(message);
    }
}
