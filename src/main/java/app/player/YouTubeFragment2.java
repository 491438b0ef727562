/*
 * Hosts a YouTube player for one TV channel. It reads the API key from stored settings, takes the
 * channel from the fragment arguments, and initialises a child YouTubePlayerSupportFragment with
 * itself as listener. On success it sets up a chromeless player, registers its listeners and cues
 * the video id taken from the channel link. Player errors refetch channel details from the server
 * through ChannelLinkCallback, which is handed this fragment. Entering full screen can open a hint
 * dialog whose buttons go to AdHintConfirmListener and AdHintCancelListener, and rewarded-ad
 * callbacks from the base class change the player style, full screen state and playback.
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

import androidx.fragment.app.FragmentTransaction;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import app.display.DialogUtils;
import app.network.ApiClient;
import app.network.NetworkUtils;
import app.news.repository.ChannelLinkCallback;
import app.news.repository.SettingsDataSource;
import app.news.repository.TvChannelRepository;
import app.state.ResultStatus;
import app.view.TvView;

import free.turkey.live.tv.R;

import java.util.Timer;
import java.util.TimerTask;

import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.Settings;
import talmevik.news.model.TvChannels;

public class YouTubeFragment2 extends VideoPlayerBaseFragment implements YouTubePlayer.OnInitializedListener, View.OnClickListener, TvView.TvListener {

    /**
     * Developer key read from stored settings in onViewCreated and passed to initialize in
     * initYoutubePlayer.
     */
    public String youtubeKey;
    public TvChannels channel;
    /**
     * Mirrors the full-screen state reported by the player's OnFullscreenListener;
     * exitPlayerFullScreen, onDestroy and AdHintConfirmListener read it.
     */
    public boolean fullScreen = false;
    /**
     * Null until onInitializationSuccess runs; the ad and lifecycle callbacks check it before use.
     */
    public YouTubePlayer player;

    public final String tag = YouTubeFragment2.class.getSimpleName();

    @Override
    public void onError(String message) {

    }

    @Override
    public void startControlsTimer() {
        timer = new Timer();
        // Switch the player back to the default style after 30 seconds
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the player call is posted to the UI
                // thread; it is skipped when getActivity() gives null.
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null) {
                            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                        }
                    }
                });
            }
        };
        // One-shot: the task runs once, 30 000 ms after scheduling, not repeatedly.
        timer.schedule(timerTask, 30_000);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        super.onRewardedVideoAdLoaded();
        try {
            if (player == null) return;
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        super.onRewardedVideoAdClosed();
        // Playback resumes on either branch; only the full-screen setting depends on whether a
        // rewarded ad is still reported as loaded.
        if (isRewardedAdLoaded()) {
            if (player == null) return;
            player.setFullscreen(true);
            player.play();
        } else {
            if (player == null) return;
            player.setFullscreen(false);
            player.play();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (player == null) return;
        player.setFullscreen(true);
    }

    @Override
    public void onRewardedVideoAdFailed(int errorCode, String errorMessage) {
        super.onRewardedVideoAdFailed(errorCode, errorMessage);
        if (player != null) {
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    public Dialog adDialog;

    /**
     * Counts player errors since the last success; reset to 0 when a video loads and when the
     * player is initialised.
     */
    public int errorCount = 0;
    public YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoaded(String videoId) {
            errorCount = 0;
            // Playback starts once a cued video has loaded, because cueVideo only loads it without
            // playing.
            YouTubeFragment2.this.player.play();
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason error) {
            errorCount++;
            // Trace: the first error makes errorCount 1 and refetches from the server. A second
            // one (errorCount 2) shows the error dialog, unless loadPending is still true, in
            // which case it refetches again.
            if (errorCount > 1 && !loadPending) {
                showChannelError();
                return;
            }
            // Retry with channel details fetched from the server
            loadChannelDetails(true);
        }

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
    };

    public YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {
        }

        @Override
        public void onSeekTo(int newPositionMillis) {
        }

        @Override
        public void onBuffering(boolean isBuffering) {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onStopped() {
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves full screen only when the fullScreen field says the player is in it.
        if (player != null && fullScreen) {
            player.setFullscreen(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_youtube_player, container, false);
    }

    @Override
    public void onPendingAdLoaded() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Returns true only when a switch out of full screen was requested; AdHintCancelListener
     * ignores the value.
     */
    public boolean exitPlayerFullScreen() {
        if(player != null && fullScreen) {
            player.setFullscreen(false);
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SettingsDataSource ds=new SettingsDataSource(getActivity());
        Settings settings=ds.getSettings();
        // A null settings object or an empty key shows a message and finishes the host activity.
        if (settings == null || TextUtils.isEmpty(settings.getYoutubeKey())) {
            DialogUtils.showMessage(getActivity(),"Something went wrong, please try again...!");
            getActivity().finish();
        } else {
            this.youtubeKey = settings.getYoutubeKey();
        }
        // The channel comes from the fragment arguments under the key "data", so the arguments
        // must be set when the fragment is created.
        this.channel = getArguments().getParcelable("data");
        checkChannelLink();
        // The first load uses the channel as passed in, not a server refetch.
        loadChannelDetails(false);
    }

    /**
     * Set true at the end of every loadChannelDetails call, after the local path's loadChannel has
     * cleared it, so it stays true until a later loadChannel call resets it; onError reads it.
     */
    public boolean loadPending = false;
    public final void loadChannelDetails(boolean useServer) {
        if (!useServer) {
            loadChannel(channel, false);
        } else {
            TvChannelRepository repository = new TvChannelRepository(getActivity());
            // Without a network the request is skipped, but loadPending is still set.
            if(NetworkUtils.isNetworkAvailable(repository.context)) {
                ApiInterface apiInterface = ApiClient.getDefaultRetrofit().create(ApiInterface.class);
                // ChannelLinkCallback receives the repository, the current channel and this
                // fragment to act on the response.
                apiInterface.fetchYoutubeDetailsV2(channel.getChannelId()).enqueue(new ChannelLinkCallback(repository, channel, this));
            }
        }
        loadPending = true;
    }

    public final String getVideoId() {
        String video = channel.getYoutubeVideoLink();
        // A channel without a link has no id to find: the link goes to the player as it is.
        if (TextUtils.isEmpty(video)) return video;
        Uri uri = Uri.parse(video);
        // Example: a watch link whose query holds v=abc123 gives abc123. A link without a v
        // parameter, such as a bare id, is returned unchanged.
        String param = uri.getQueryParameter("v");
        if (!TextUtils.isEmpty(param)) return param;
        return video;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(getActivity(), "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        try {
            this.player = youTubePlayer;
            errorCount = 0;

            // Starts chromeless; startControlsTimer and the ad callbacks switch it to DEFAULT.
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            player.setPlayerStateChangeListener(playerStateChangeListener);
            player.setPlaybackEventListener(playbackEventListener);
            // Passing 0 clears all full-screen control flags, and the player opens inline.
            player.setFullscreenControlFlags(0);
            player.setFullscreen(false);

            player.setShowFullscreenButton(true);
            player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean fullscreen) {
                    // Leaving full screen only updates the field; everything else runs on entry.
                    fullScreen = fullscreen;
                    if (fullScreen) {
                        // The hint dialog is only considered when entering full screen with no
                        // rewarded ad loaded and isAdded() true.
                        if (!isRewardedAdLoaded() && isAdded()) {
                            String app = YouTubeFragment2.this.getString(R.string.app_name);
                            String hint = YouTubeFragment2.this.getString(R.string.full_screen_ad_hint);
                            boolean hintShown = isFullScreenAdsHintShown();
                            // When the hint is marked as shown, toggleFullScreen is called instead
                            // of opening a dialog.
                            if (hintShown || isRewardedAdLoaded()) {
                                toggleFullScreen();
                            } else {
                                // At most one hint dialog is kept: a showing one is dismissed
                                // before a new one is built.
                                if (adDialog != null && adDialog.isShowing()) adDialog.dismiss();

                                View checkBoxView = getLayoutInflater().inflate(R.layout.dialog_full_screen_ad_hint, null);
                                CheckBox checkBox = checkBoxView.findViewById(R.id.checkBox);
                                // The box starts unticked each time, so the confirm listener
                                // stores false unless the user ticks it.
                                checkBox.setChecked(false);
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.HohDialogStyle);

                                if (!TextUtils.isEmpty(app)) builder.setTitle(app);
                                builder.setView(checkBoxView);
                                // Not cancelable, so back presses and outside taps do not close
                                // it; the buttons do.
                                builder.setCancelable(false);
                                builder.setMessage(hint);
                                // OK goes to AdHintConfirmListener, which reads the checkbox;
                                // Cancel goes to AdHintCancelListener, which leaves full screen.
                                builder.setPositiveButton(getActivity().getString(android.R.string.ok), new AdHintConfirmListener(YouTubeFragment2.this, checkBox));
                                builder.setNegativeButton(getActivity().getString(android.R.string.cancel), new AdHintCancelListener(YouTubeFragment2.this));
                                adDialog = builder.create();
                                adDialog.show();
                            }
                        }
                    }
                }
            });
            // A restored player resumes its previous video, so a video id is only loaded on first
            // initialisation, and only when there is a channel.
            if (!wasRestored && channel != null) player.cueVideo(getVideoId());
        } catch (IllegalStateException error) {
            //Keep Silence
        }
    }

    /**
     * reload true loads the link's video id into the existing player and returns. If that throws
     * IllegalStateException, the player is initialised again instead.
     */
    public void loadChannel(TvChannels channel, boolean reload) {
        // The passed channel replaces the current one first, so getVideoId and checkChannelLink
        // see the new one.
        this.channel = channel;
        // Clearing loadPending means the next player error with errorCount above 1 shows the error
        // dialog rather than refetching.
        loadPending = false;

        // With reload false the link is checked, which may show an error dialog, yet
        // initialisation still goes ahead.
        if (!reload) {
            checkChannelLink();
        } else {
            try {
                player.cueVideo(getVideoId());
                return;
            } catch (IllegalStateException error) {
                //Keep Silence
            }
        }
        initYoutubePlayer();
    }

    @Override
    public void onResult(ResultStatus result) {

    }

    @Override
    public void onClick(View v) {
    }

    public final void initYoutubePlayer() {
        try {
            // Reuses the player fragment already in R.id.youtube_fragment if there is one,
            // otherwise adds a new one. Either way, initialize reports back through
            // onInitializationSuccess or onInitializationFailure on this fragment.
            YouTubePlayerSupportFragment fragment = (YouTubePlayerSupportFragment) getChildFragmentManager().findFragmentById(R.id.youtube_fragment);
            if (fragment == null) {
                fragment = new YouTubePlayerSupportFragment();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.youtube_fragment, fragment);
                transaction.commit();
            }
            fragment.initialize(youtubeKey, this);
        } catch (Exception error) {
        }
    }

    public final void checkChannelLink() {
        if (channel == null) {
            showChannelError();
            return;
        }
        // The SD link is a fallback only for this check: the error shows when both links are
        // empty, while getVideoId reads only the YouTube link.
        String link = TextUtils.isEmpty(channel.getYoutubeVideoLink()) ? channel.getSdLink() : channel.getYoutubeVideoLink();
        if (TextUtils.isEmpty(link)) showChannelError();
    }

    public void showChannelError() {
        // With a null channel, the string concatenation puts the text "null" before the message.
        String message = (channel != null ? channel.getChannelName() : null) + " " + getString(R.string.err_tv_notWorking);
        showErrorDialog(message);
    }
}
