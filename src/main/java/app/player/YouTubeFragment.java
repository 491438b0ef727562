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

import app.display.DialogUtils;
import app.news.repository.SettingsDataSource;

import c.k.a.FragmentTransaction;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import d.f.b.e.a.YouTubeInitializationResult;
import d.f.b.e.a.YouTubePlayer;

import free.turkey.live.tv.R;

import java.util.Timer;
import java.util.TimerTask;

import talmevik.news.model.Settings;
import talmevik.news.model.movies.Movies;

/**
 * Plays one YouTube video taken from the "movie" argument, with a full-screen ad hint dialog and a
 * repeating ad timer.
 */
public class YouTubeFragment extends VideoPlayerBaseFragment
        implements YouTubePlayer.OnInitializedListener, View.OnClickListener {

    public String youtubeKey;
    public YouTubePlayer player;
    public Movies movie;

    public boolean rewardedAdLoaded = false;

    public final String TAG = YouTubeFragment.class.getSimpleName();

    public int errorCount = 0;
    public Dialog dialog;
    public boolean debugMode = false;

    @Override
    public void onFullScreenChanged() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (r() != null) {
                    // Player calls are handed to the UI thread, because this runs on the Timer
                    // thread. The reset is skipped when r() returns null.
                    r().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (player != null) {
                                player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                            }
                        }
                    });
                }
            }
        };
        // 30 * 1000 ms means the player style returns to DEFAULT 30 seconds after the change.
        timer.schedule(timerTask, 30 * 1000);
    }

    @Override
    public void onRewardedVideoAdFailed(int errorCode, String message) {
        super.onRewardedVideoAdFailed(errorCode, message);
        if (player != null) {
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    public Timer timer2;
    public TimerTask timerTask2;

    @Override
    public void onRewardedVideoAdLoaded() {
        super.onRewardedVideoAdLoaded();
        if (player != null) {
            // Any exception from setPlayerStyle is swallowed here.
            try {
                player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        super.onRewardedVideoAdClosed();
        // Both branches continue only when a player exists. Without one, the method returns before
        // player.j().
        if (!isRewardedAdLoaded()) {
            if (player != null)
                player.c(false);
            else return;
        } else {
            if (player != null)
                player.c(true);
            else return;
        }
        player.j();
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (player != null) {
            player.c(true);
        }
    }

    public YouTubePlayer.PlaybackEventListener playerStateListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onBuffering(boolean playing) {
        }

        @Override
        public void a() {

        }

        @Override
        public void k() {

        }

        @Override
        public void b() {

        }

        @Override
        public void onSeekTo(int reason) {

        }
    };

    public YouTubePlayer.PlayerStateChangeListener playbackEventListener = new YouTubePlayer.PlayerStateChangeListener() {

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

        @Override
        public void onLoaded(String errorMsg) {
            // A successful load resets the error counter.
            errorCount = 0;
            player.j();
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason error) {
            // errorCount counts failures since the last load or initialization. debugMode skips
            // the error dialog.
            errorCount++;
            if (!debugMode) {
                showErrorMessage();
            } else {
                String message = "Error : " + error.name();
            }
        }
    };

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        try {
            // The field is set before any other call so the listeners below can use it.
            this.player = youTubePlayer;
            errorCount = 0;
            // Playback starts CHROMELESS. The ad callbacks and the 30-second timer switch it back
            // to DEFAULT.
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);

            player.setPlayerStateChangeListener(playbackEventListener);
            player.setPlaybackEventListener(playerStateListener);
            player.a(0);
            player.c(false);
            player.d(true);
            player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean fullscreen) {
                    // rewardedAdLoaded takes the full-screen state here. AdRefreshTask and the
                    // dialog listeners read it.
                    rewardedAdLoaded = fullscreen;

                    // The hint logic runs only when entering full screen while
                    // isRewardedAdLoaded() is false and S() holds.
                    if (rewardedAdLoaded && !isRewardedAdLoaded() && S()) {

                        String appName = YouTubeFragment.this.a(R.string.app_name);
                        String hint = YouTubeFragment.this.a(R.string.full_screen_ad_hint);


                        if (!isFullScreenAdsHintShown() && !isRewardedAdLoaded()) {

                            // An earlier hint dialog is dismissed so only one is open at a time.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            View dView = D().inflate(R.layout.dialog_full_screen_ad_hint, null);
                            final CheckBox mCheckBox = (CheckBox) dView.findViewById(R.id.checkBox);
                            mCheckBox.setChecked(false);

                            AlertDialog.Builder builder = new AlertDialog.Builder(r(), R.style.HohDialogStyle);
                            if (!TextUtils.isEmpty(appName)) builder.setTitle(appName);
                            builder.setView(dView);
                            // The dialog cannot be cancelled, so it closes only through OK or
                            // Cancel.
                            builder.setCancelable(false);
                            builder.setMessage(hint);
                            builder.setPositiveButton(r().getString(android.R.string.ok), new ConfirmDismissListener(YouTubeFragment.this, mCheckBox));
                            builder.setNegativeButton(r().getString(android.R.string.cancel), new CancelPlaybackListener(YouTubeFragment.this));
                            dialog = builder.create();
                            dialog.show();
                        } else {

                            // The hint was already shown, so full screen is toggled without the
                            // dialog.
                            toggleFullScreen();
                        }
                    }
                }
            });

        } catch (IllegalStateException iEx) {
            // An IllegalStateException during setup returns before any video id is passed.
            return;
        }
        // Only a fresh player, not a restored one, is given a video id.
        if (!wasRestored) {

            try {
                String videoId = movie.videoId;
                if (TextUtils.isEmpty(videoId)) {
                    // An empty videoId falls back to a fixed watch URL.
                    videoId = "https://www.youtube.com/watch?v=8pUeM_8Xh9Q";
                }
                String s = "Youtube Channel Id: : Channel Url :" + videoId;
                Uri uri = Uri.parse(videoId);
                // A URL with ?v=abc gives the id abc. Input without a v parameter is passed on
                // unchanged.
                String vid = uri.getQueryParameter("v");
                if (!TextUtils.isEmpty(vid)) {
                    videoId = vid;
                }
                player.a(videoId);
            } catch (IllegalStateException iEx) {
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(r(), "Failured to Initialize!", Toast.LENGTH_LONG).show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_youtube_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Settings settings = new SettingsDataSource(r()).getSettings();
        // Without a YouTube key, the screen shows a message and finishes.
        if (settings != null && !TextUtils.isEmpty(settings.getYoutubeKey())) {
            youtubeKey = settings.getYoutubeKey();
        } else {
            DialogUtils.showMessage(r(), "Something went wrong, please try again...!");
            r().finish();
        }

        // The "movie" argument is expected to hold a Movies parcelable.
        movie = (Movies) h.getParcelable("movie");
        if (movie == null) showErrorAndExit();
        String videoId = TextUtils.isEmpty(movie.videoId) ? "" : movie.videoId;
        if (TextUtils.isEmpty(videoId)) {
            showErrorAndExit();
        }
        try {
            // Reusing an existing fragment in R.id.youtube_fragment keeps a recreated view from
            // adding a second player.
            YouTubePlayerSupportFragment youTubeFragment = (YouTubePlayerSupportFragment) w().a(R.id.youtube_fragment);
            // If no player fragment exists yet, create one.
            if (youTubeFragment == null) {
                youTubeFragment = YouTubePlayerSupportFragment.newInstance();

                FragmentTransaction fragmentTransaction =
                        w().a();
                fragmentTransaction.a(R.id.youtube_fragment, youTubeFragment);
                fragmentTransaction.a();
            }

            // Results come back through onInitializationSuccess or onInitializationFailure on this
            // fragment.
            youTubeFragment.initialize(youtubeKey, this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void t0() {
        super.t0();
    }

    @Override
    public void o0() {
        H = true;
        if (player != null) player.i();
        cancelTimers();
    }

    @Override
    public void s0() {
        H = true;
        // Timers are cancelled first, so repeated calls never leave two AdRefreshTasks scheduled.
        cancelTimers();
        // adInterval is multiplied by 1000 * 1000. For example, 60 gives 60,000,000 ms, about 16.7
        // hours, used as both delay and period.
        long c = movie.adInterval * 1000 * 1000;
        timer2 = new Timer();
        timerTask2 = new AdRefreshTask(this);
        timer2.schedule(timerTask2, c, c);
    }

    /**
     * Fields are nulled after cancelling, so a second call does nothing.
     */
    public final void cancelTimers() {
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
        if (timerTask2 != null) {
            timerTask2.cancel();
            timerTask2 = null;
        }
    }

    @Override
    public void onPendingAdLoaded() {
        if (player != null) player.i();
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onClick(View v){
        int id =v.getId();

    }
    public final void showErrorAndExit() {
        showErrorMessage();
    }

    public void showErrorMessage() {
        // This reads movie.title, so movie must be set.
        showErrorDialog(movie.title + " " + a(R.string.err_tv_notWorking));
    }

    @Override
    public void f0() {
        super.f0();
        // The ad timer stops when this fragment goes through f0().
        cancelTimers();
        try {
            if (player != null && rewardedAdLoaded) {
                player.c(false);
            }
        } catch (IllegalStateException iEx) {
        }
    }
}
