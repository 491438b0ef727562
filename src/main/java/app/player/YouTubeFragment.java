/*
 * Hosts a YouTube player in a child YouTubePlayerSupportFragment and ties it to rewarded-video ads
 * handled by the base fragment. onViewCreated reads the API key from settings and the movie from
 * the arguments, then initializes the player. onInitializationSuccess keeps the player, starts it
 * chromeless, wires its listeners and cues the video. The fullScreen flag, updated by the player's
 * full-screen listener, is shared with AdRefreshTask and the dialog listeners, which decide
 * whether an ad is shown or loaded. onResume starts a repeating ad timer from movie.adInterval,
 * and onPause and onDestroy stop it through cancelTimers.
 */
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

import androidx.fragment.app.FragmentTransaction;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import free.turkey.live.tv.R;

import java.util.Timer;
import java.util.TimerTask;

import talmevik.news.model.Settings;
import talmevik.news.model.movies.Movies;

public class YouTubeFragment extends VideoPlayerBaseFragment
        implements YouTubePlayer.OnInitializedListener, View.OnClickListener {

    /**
     * Developer key read from settings in onViewCreated and passed to initialize().
     */
    public String youtubeKey;
    /**
     * Set in onInitializationSuccess and null before that, so the ad and lifecycle methods check
     * it before use.
     */
    public YouTubePlayer player;
    /**
     * Parcelable from the "movie" argument; it supplies the videoId to cue, the title for error
     * text and adInterval for the ad timer.
     */
    public Movies movie;

    public boolean fullScreen = false;

    public final String TAG = YouTubeFragment.class.getSimpleName();

    /**
     * Counts player errors; reset to 0 on initialization and on each successful load.
     */
    public int errorCount = 0;
    /**
     * The hint dialog currently held, kept so a new hint can dismiss a still-showing one first.
     */
    public Dialog dialog;
    /**
     * When true, player errors are still counted but no error dialog is shown.
     */
    public boolean debugMode = false;

    /**
     * One-shot timer that switches the player from the chromeless start style back to DEFAULT
     * controls.
     */
    @Override
    public void startControlsTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    // Player calls are handed to the UI thread, because this runs on the Timer
                    // thread. The reset is skipped when getActivity() returns null.
                    getActivity().runOnUiThread(new Runnable() {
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
        // 30 * 1000 ms: the player style returns to DEFAULT 30 seconds after the view is created.
        timer.schedule(timerTask, 30 * 1000);
    }

    /**
     * After the base handling, restores DEFAULT controls, since the player starts as CHROMELESS.
     */
    @Override
    public void onRewardedVideoAdFailed(int errorCode, String message) {
        super.onRewardedVideoAdFailed(errorCode, message);
        if (player != null) {
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    /**
     * Repeating timer for AdRefreshTask, created in onResume and cleared by cancelTimers.
     */
    public Timer adTimer;
    public TimerTask adTimerTask;

    /**
     * Same style reset as on failure, but any exception from the player call is swallowed.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        super.onRewardedVideoAdLoaded();
        if (player != null) {
            try {
                player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * After an ad closes, full screen is left when no rewarded ad is loaded and kept when one is,
     * then playback resumes.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        super.onRewardedVideoAdClosed();
        // Both branches continue only when a player exists. Without one, the method returns before
        // player.play().
        if (!isRewardedAdLoaded()) {
            if (player != null)
                player.setFullscreen(false);
            else return;
        } else {
            if (player != null)
                player.setFullscreen(true);
            else return;
        }
        player.play();
    }

    /**
     * Returns the player to full screen once the rewarded video finishes; playback is not resumed
     * here.
     */
    @Override
    public void onRewardedVideoCompleted() {
        if (player != null) {
            player.setFullscreen(true);
        }
    }

    public YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onBuffering(boolean isBuffering) {
        }

        @Override
        public void onPlaying() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onSeekTo(int newPositionMillis) {

        }
    };

    /**
     * Only onLoaded and onError react; the other state events are ignored.
     */
    public YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onLoading() {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onVideoEnded() {

        }

        @Override
        public void onLoaded(String videoId) {
            errorCount = 0;
            // Resets the error count and starts the video, which was only cued.
            player.play();
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason error) {
            // Each error raises the count, and unless debugMode is set it shows the movie's
            // not-working dialog.
            errorCount++;
            if (!debugMode) {
                showErrorMessage();
            }
        }
    };

    /**
     * If any setup call throws IllegalStateException the method returns early, so no video is
     * cued.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        try {
            this.player = youTubePlayer;
            errorCount = 0;
            // Starts without controls; the controls timer and the ad callbacks later switch to
            // DEFAULT.
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);

            player.setPlayerStateChangeListener(playerStateChangeListener);
            player.setPlaybackEventListener(playbackEventListener);
            player.setFullscreenControlFlags(0);
            player.setFullscreen(false);
            player.setShowFullscreenButton(true);
            player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean fullscreen) {
                    // fullScreen takes the full-screen state here. AdRefreshTask and the
                    // dialog listeners read it.
                    fullScreen = fullscreen;

                    // The hint logic runs only when entering full screen while
                    // isRewardedAdLoaded() is false and isAdded() holds.
                    if (fullScreen && !isRewardedAdLoaded() && isAdded()) {

                        // isAdded() is checked above because getString needs the fragment to be
                        // attached.
                        String appName = YouTubeFragment.this.getString(R.string.app_name);
                        String hint = YouTubeFragment.this.getString(R.string.full_screen_ad_hint);


                        // When the hint was already shown, full screen is toggled directly instead
                        // of opening the dialog.
                        if (!isFullScreenAdsHintShown() && !isRewardedAdLoaded()) {

                            // Only one hint dialog stays open: a showing one is dismissed before
                            // the new one is built.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            View dialogView = getLayoutInflater().inflate(R.layout.dialog_full_screen_ad_hint, null);
                            final CheckBox checkBox = dialogView.findViewById(R.id.checkBox);
                            // Unchecked by default, so pressing OK without ticking it keeps the
                            // hint appearing on later full-screen entries.
                            checkBox.setChecked(false);

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.HohDialogStyle);
                            if (!TextUtils.isEmpty(appName)) builder.setTitle(appName);
                            builder.setView(dialogView);
                            // Not cancelable, so the dialog closes only through OK, which asks for
                            // the ad to show once it loads, or Cancel, which leaves full screen.
                            builder.setCancelable(false);
                            builder.setMessage(hint);
                            builder.setPositiveButton(getActivity().getString(android.R.string.ok), new ConfirmDismissListener(YouTubeFragment.this, checkBox));
                            builder.setNegativeButton(getActivity().getString(android.R.string.cancel), new CancelPlaybackListener(YouTubeFragment.this));
                            dialog = builder.create();
                            dialog.show();
                        } else {

                            // Hint already seen: toggleFullScreen() runs with no dialog.
                            toggleFullScreen();
                        }
                    }
                }
            });

        } catch (IllegalStateException iEx) {
            return;
        }
        // A restored player keeps its previous video; otherwise the movie's video is cued.
        if (!wasRestored) {

            try {
                // movie cannot be null here, because onViewCreated returns before initialize()
                // when it is.
                String videoId = movie.videoId;
                if (TextUtils.isEmpty(videoId)) {
                    videoId = "https://www.youtube.com/watch?v=8pUeM_8Xh9Q";
                }
                // A full watch URL is reduced to its v query parameter, so "...watch?v=X" becomes
                // "X". A bare id has no query, getQueryParameter gives null, and the id is used as
                // it is.
                Uri uri = Uri.parse(videoId);
                String vid = uri.getQueryParameter("v");
                if (!TextUtils.isEmpty(vid)) {
                    videoId = vid;
                }
                // cueVideo loads without playing; playback starts in onLoaded.
                player.cueVideo(videoId);
            } catch (IllegalStateException iEx) {
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Only a toast is shown; initialization is not retried.
        Toast.makeText(getActivity(), "Failured to Initialize!", Toast.LENGTH_LONG).show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_youtube_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Settings settings = new SettingsDataSource(getActivity()).getSettings();
        if (settings != null && !TextUtils.isEmpty(settings.getYoutubeKey())) {
            youtubeKey = settings.getYoutubeKey();
        } else {
            DialogUtils.showMessage(getActivity(), "Something went wrong, please try again...!");
            getActivity().finish();
        }

        // A missing movie shows the error dialog and returns before any player is created.
        movie = getArguments().getParcelable("movie");
        if (movie == null) {
            showNoVideoError();
            return;
        }
        // An empty videoId shows the error but goes on, so the fallback URL in
        // onInitializationSuccess is cued.
        String videoId = TextUtils.isEmpty(movie.videoId) ? "" : movie.videoId;
        if (TextUtils.isEmpty(videoId)) {
            showNoVideoError();
        }
        try {
            // Looked up in the child fragment manager so an existing player fragment is reused
            // instead of adding another.
            YouTubePlayerSupportFragment youTubeFragment = (YouTubePlayerSupportFragment) getChildFragmentManager().findFragmentById(R.id.youtube_fragment);
            // If no player fragment exists yet, create one.
            if (youTubeFragment == null) {
                youTubeFragment = YouTubePlayerSupportFragment.newInstance();

                FragmentTransaction fragmentTransaction =
                        getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.youtube_fragment, youTubeFragment);
                fragmentTransaction.commit();
            }

            // Initialization is asynchronous; the result comes back through
            // onInitializationSuccess or onInitializationFailure on this fragment.
            youTubeFragment.initialize(youtubeKey, this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback and stops the ad timers while the fragment is not in the foreground.
        if (player != null) player.pause();
        cancelTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancelling first keeps at most one ad timer running when onResume runs again.
        cancelTimers();
        // adInterval is in seconds. For example, 60 gives 60,000 ms, used as both delay and period.
        // Without a movie or a positive interval no ad timer runs.
        long adIntervalMs = movie != null ? movie.adInterval * 1000L : 0;
        adTimer = new Timer();
        adTimerTask = new AdRefreshTask(this);
        if (adIntervalMs > 0) adTimer.schedule(adTimerTask, adIntervalMs, adIntervalMs);
    }

    /**
     * Can be called repeatedly: each field is nulled after cancel, so later calls skip it.
     */
    public final void cancelTimers() {
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        if (adTimerTask != null) {
            adTimerTask.cancel();
            adTimerTask = null;
        }
    }

    @Override
    public void onPendingAdLoaded() {
        // Pauses playback when the base fragment reports that a pending ad has loaded.
        if (player != null) player.pause();
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onClick(View v){

    }
    public final void showNoVideoError() {
        showErrorMessage();
    }

    /**
     * The text is the movie title, a space, then the err_tv_notWorking string.
     */
    public void showErrorMessage() {
        // Without a movie, the screen's title "Movies" stands for its title.
        showErrorDialog((movie != null ? movie.title : getString(R.string.movies)) + " " + getString(R.string.err_tv_notWorking));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad timer stops when this fragment goes through onDestroy().
        cancelTimers();
        try {
            // Leaves full screen only if it was entered; an IllegalStateException from the player
            // is ignored.
            if (player != null && fullScreen) {
                player.setFullscreen(false);
            }
        } catch (IllegalStateException iEx) {
        }
    }
}
