package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.regex.Pattern;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment: a black box that
 * shows the cued video id and whether it plays, with a "Full screen" button when the player shows
 * one. It plays nothing: a video id of 11 letters, digits, '-' or '_' is taken; any other reports
 * onError. initialize hands a new player over once the fragment's view exists.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private static final Pattern VIDEO_ID = Pattern.compile("[A-Za-z0-9_-]{11}");

    private String developerKey;
    private YouTubePlayer.OnInitializedListener initializedListener;
    private Player player;
    private TextView videoView;
    private Button fullscreenButton;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        initializedListener = listener;
        // Hands over at once when the view exists, so the listener runs inside initialize; the API
        // answers later, once its YouTube service connects.
        if (getView() != null) handOver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setBackgroundColor(Color.BLACK);
        videoView = new TextView(inflater.getContext());
        videoView.setTextColor(Color.WHITE);
        frame.addView(videoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = new Button(inflater.getContext());
        fullscreenButton.setText("Full screen");
        fullscreenButton.setVisibility(View.GONE);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.setFullscreen(!player.fullscreen);
            }
        });
        frame.addView(fullscreenButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (initializedListener != null) handOver();
    }

    /** Without a developer key there is no player. The stand-in restores no player state. */
    private void handOver() {
        YouTubePlayer.OnInitializedListener listener = initializedListener;
        initializedListener = null;
        // Any non-empty key is accepted here; the API has the key checked by YouTube.
        if (TextUtils.isEmpty(developerKey)) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            return;
        }
        player = new Player();
        player.show();
        listener.onInitializationSuccess(this, player, false);
    }

    private final class Player implements YouTubePlayer {

        private PlayerStyle style = PlayerStyle.DEFAULT;
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private OnFullscreenListener fullscreenListener;
        private boolean showFullscreenButton;
        private boolean fullscreen;
        private String videoId;
        private boolean playing;

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
            show();
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        /** The stand-in changes nothing on its own when entering or leaving full screen. */
        @Override
        public void setFullscreenControlFlags(int controlFlags) {
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
            showFullscreenButton = show;
            show();
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen == fullscreen) return;
            // Only the flag and the listener change; nothing on screen goes full screen, as it
            // does in the API's player.
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public void cueVideo(String videoId) {
            pause();
            if (videoId == null || !VIDEO_ID.matcher(videoId).matches()) {
                this.videoId = null;
                show();
                if (stateListener != null) stateListener.onError(ErrorReason.NOT_PLAYABLE);
                return;
            }
            this.videoId = videoId;
            show();
            // Both callbacks run before cueVideo returns; the API's player reports them later,
            // from its service.
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
            }
        }

        @Override
        public void play() {
            if (videoId == null || playing) return;
            playing = true;
            show();
            // Reported before play returns, with no buffering; the API's player reports these once
            // the stream actually starts.
            if (playbackListener != null) playbackListener.onPlaying();
            if (stateListener != null) stateListener.onVideoStarted();
        }

        @Override
        public void pause() {
            if (!playing) return;
            playing = false;
            show();
            if (playbackListener != null) playbackListener.onPaused();
        }

        /** The full-screen button shows only in the DEFAULT style, as CHROMELESS has no controls. */
        void show() {
            if (player != this || videoView == null) return;
            videoView.setText(videoId == null ? "" : videoId + (playing ? " playing" : " paused"));
            boolean button = showFullscreenButton && style == PlayerStyle.DEFAULT;
            fullscreenButton.setVisibility(button ? View.VISIBLE : View.GONE);
        }
    }
}
