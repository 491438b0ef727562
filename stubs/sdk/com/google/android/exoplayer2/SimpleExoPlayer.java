package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for ExoPlayer 2.8's SimpleExoPlayer: it decodes and renders nothing. prepare opens the
 * source's URI on a loading thread and reports on the thread that made the player: BUFFERING
 * first, then READY when the source has data, ENDED when it has none, or IDLE and onPlayerError
 * when it cannot be opened. The position runs on the clock while READY and playing.
 */
public class SimpleExoPlayer implements Player {

    private final Handler handler =
            new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    /** The position when the clock last started or stopped, and the clock time of that moment. */
    private long positionMs;
    private long clockMs;
    /** Counts prepares, stops and releases: a load that finishes after a newer one is dropped. */
    private int loadCount;
    private float volume = 1f;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        holdPosition();
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) seekTo(0, 0);
        final int load = ++loadCount;
        setState(STATE_BUFFERING);
        new Thread("ExoPlayer:Loader") {
            @Override
            public void run() {
                boolean hasData = false;
                Exception error = null;
                try {
                    hasData = mediaSource.load();
                } catch (Exception e) {
                    error = e;
                }
                final boolean loaded = hasData;
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(load, loaded, failure);
                    }
                });
            }
        }.start();
    }

    private void onLoaded(int load, boolean hasData, Exception error) {
        if (load != loadCount) return;
        if (error == null) {
            // A source with data stays READY for good here, and its position keeps growing past
            // the end of the media. The real player goes to ENDED when playback reaches the end.
            setState(hasData ? STATE_READY : STATE_ENDED);
            return;
        }
        setState(STATE_IDLE);
        ExoPlaybackException exception = new ExoPlaybackException(error);
        for (EventListener listener : listeners) {
            listener.onPlayerError(exception);
        }
    }

    /**
     * No listener hears of the seek here, while the real player reports onSeekProcessed and may go
     * to BUFFERING again.
     */
    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
        clockMs = SystemClock.elapsedRealtime();
    }

    public long getCurrentPosition() {
        boolean running = state == STATE_READY && playWhenReady;
        return running ? positionMs + SystemClock.elapsedRealtime() - clockMs : positionMs;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    /** The stand-in decodes nothing, so it never knows the duration. */
    public long getDuration() {
        return C.TIME_UNSET;
    }

    public void stop(boolean reset) {
        loadCount++;
        if (reset) seekTo(0, 0);
        setState(STATE_IDLE);
    }

    public void release() {
        loadCount++;
        holdPosition();
        state = STATE_IDLE;
        listeners.clear();
    }

    /** Kept only: the stand-in makes no sound. */
    public void setVolume(float audioVolume) {
        volume = audioVolume;
    }

    private void setState(int state) {
        if (this.state == state) return;
        holdPosition();
        this.state = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void holdPosition() {
        positionMs = getCurrentPosition();
        clockMs = SystemClock.elapsedRealtime();
    }
}
