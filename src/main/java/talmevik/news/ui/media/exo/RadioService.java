/*
 * Plays radio streams or local recorded files with ExoPlayer inside a service that can be both
 * bound and started, and posts each playback status as a string to EventBus. onCreate builds the
 * player, media session, Wi-Fi lock, call listener and headphone-unplug receiver, and onDestroy
 * releases them. Play, pause and stop requests come from bound clients, from start intents routed
 * through the session's transport controls into mediaSessionCallback, and from audio focus, call
 * and unplug events. The playbackStatus string is the shared state: onPlayerStateChanged sets it,
 * and isPlaying, onUnbind and the notifications read it.
 */
package talmevik.news.ui.media.exo;

import app.radio.service.PlayerSourceHolder;
import app.radio.service.RadioNotificationManager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;

import org.greenrobot.eventbus.EventBus;

import free.turkey.live.tv.R;

import java.io.File;

/**
 * This class plays streams in background
 */

public class RadioService extends Service implements Player.EventListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * onBind returns this binder, so a client in the same process can reach the service through
     * LocalBinder.getService.
     */
    public final IBinder binder = new LocalBinder();
    /**
     * Measures bandwidth for network sources only; the track selector built in onCreate uses its
     * own meter.
     */
    public final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    public SimpleExoPlayer player;
    public String currentUrl, playbackStatus;
    public String title, album;
    public MediaSessionCompat mediaSession;
    public AudioManager audioManager;
    public WifiManager.WifiLock wifiLock;
    public TelephonyManager telephonyManager;
    /**
     * pausedByCall records that a call caused the pause, so resume happens only when the call
     * ends. stopRequested decides whether the next ENDED or IDLE state is reported as
     * FORCE_STOPPED.
     */
    public boolean pausedByCall = false, ready = false, notifying = false, stopRequested;
    public RadioNotificationManager notifier;
    /**
     * Milliseconds; -1 means the duration is not known yet.
     */
    public long duration = -1;

    /**
     * Detect the device plugs out
     */
    public BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pausePlayback();
        }
    };

    /**
     * Pause if there is an incoming call
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if (isPlaying()) {
                        pausedByCall = true;
                        pausePlayback();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pausedByCall) {
                        pausedByCall = false;
                        resume();
                    }
                    break;
            }
        }
    };

    public void playUrl(String url) {
        currentUrl = url;
        // A new source starts with its duration unknown.
        duration = -1;
        // The local-file path is tried only while ready is set and the status is not PLAYING, and
        // the url is then read as a file path.
        if (ready && !isPlaying()) {
            notifier.isRecording = true;

            File audioFile = new File(url);
            if (audioFile.exists()) {
                Uri uri = Uri.fromFile(audioFile);
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(this, uri);
                    String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // METADATA_KEY_DURATION is a string of milliseconds. A null or non-numeric
                    // value throws, and the catch leaves the duration at -1.
                    duration = Integer.parseInt(durationStr);
                } catch (Exception e) {
                    // the duration stays unknown
                }
           DataSpec dataSpec =  new DataSpec(uri, 0);
           FileDataSource fileSource = new FileDataSource(null);

                try {
                    // The file source is opened first so that getUri returns the uri used to build
                    // the media source.
                    fileSource.open(dataSpec);
                } catch (FileDataSource.FileDataSourceException ex) {
                    ex.printStackTrace();
                }
                PlayerSourceHolder fileSourceFactory = new PlayerSourceHolder(this,fileSource);

                ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource.Factory(fileSourceFactory).setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(fileSource.getUri());

                // Both resets are true, so the file plays from the start with fresh player state.
                player.prepare(extractorMediaSource, true, true);
                player.setPlayWhenReady(true);
                playbackStatus = "PlaybackStatus_LOADING";
                EventBus.getDefault().post(playbackStatus);
                return;
            } else {
                // After this error the method does not return, so it goes on to treat the same url
                // as a network stream.
                EventBus.getDefault().post("PlaybackStatus_ERROR");
            }
        }

        // The Wi-Fi lock is held only for network playback; pausePlayback and stopPlayback release
        // it.
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }

        playbackStatus = "PlaybackStatus_LOADING";
        EventBus.getDefault().post(playbackStatus);

        // The user agent is built from this class's simple name, and the shared bandwidthMeter
        // watches the transfer.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, RadioService.class.getSimpleName()), bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(extractorsFactory).createMediaSource(Uri.parse(url));

        player.prepare(mediaSource, true, true);
        player.setPlayWhenReady(true);
    
    }

    /**
     * Show notifications
     */
    public void startNotifications() {
        // notifying also controls whether onPlayerStateChanged updates the notification later.
        notifying = true;
        if (notifier != null) notifier.showNotification(playbackStatus, false);
    }

    /**
     * Pause playback
     */
    public void pausePlayback() {
        // This keeps the prepared source but stops playing, so the player reports READY with
        // playWhenReady false, and the status becomes PAUSED.
        player.setPlayWhenReady(false);
        audioManager.abandonAudioFocus(this);
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        album = getResources().getString(R.string.app_name);
        title = getResources().getString(R.string.app_name);
        pausedByCall = false;

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        notifier = new RadioNotificationManager(this);

        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // A full Wi-Fi lock keeps the radio active while the screen is off, for streaming.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL,
                "mcScPAmpLock");

        mediaSession = new MediaSessionCompat(this,
                RadioService.class.getSimpleName());

        // onStartCommand uses these transport controls, so intent actions reach
        // mediaSessionCallback the same way as media buttons.
        mediaController = mediaSession.getController().getTransportControls();

        mediaSession.setActive(true);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();

        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "...");
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);

        mediaSession.setMetadata(metadataBuilder.build());

        mediaSession.setCallback(mediaSessionCallback);

        Binder.clearCallingIdentity();

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        DefaultBandwidthMeter meter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(meter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        Context context = getApplicationContext();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        // Buffers 15 to 50 seconds of media in 64 KiB segments. Playback starts after 2.5 seconds
        // are buffered, or 5 seconds after a rebuffer. The -1 lets the byte target come from the
        // selected tracks, and the last argument lets the time limits win over the size limit.
        DefaultLoadControl loadControl = new DefaultLoadControl(
                new DefaultAllocator(true, 65536),
                15000, 
                50000, 
                2500,
                5000,
                -1, 
                true
        );
        
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        player.addListener(this);

        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Starting at IDLE means isPlaying and onUnbind have a non-null status to compare from the
        // first call.
        playbackStatus = "PlaybackStatus_IDLE";
    }

    /**
     * Terminates, stops and releases the Service, the player and the notification.
     */
    @Override
    public void onDestroy() {
        // Pausing first gives up audio focus and releases the Wi-Fi lock before the player is
        // released.
        pausePlayback();
        player.release();
        player.removeListener(this);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        RadioNotificationManager.cancelNotification();
        mediaSession.release();

        unregisterReceiver(noisyReceiver);
        // The player is set to null after release; onPlayerStateChanged checks for null before
        // reading the duration.
        player = null;
        super.onDestroy();
    }

    /**
     * Stop streaming
     */
    public void stopPlayback(boolean isForce) {
        // The flag stays set until the next stopPlayback call. For example, onStop passes true,
        // the player goes IDLE, and the status becomes FORCE_STOPPED.
        stopRequested = isForce;
        // Passing false stops without resetting the player.
        player.stop(false);
        audioManager.abandonAudioFocus(this);
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Stop updating and cancel the notification
     */
    public void stopNotifications() {
        notifying = false;
        // cancelNotification is static; the notifier check only skips the call when no notifier
        // was created.
        if (notifier != null) RadioNotificationManager.cancelNotification();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Update Notification when player state changes
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                playbackStatus = "PlaybackStatus_LOADING";
                break;
            case Player.STATE_ENDED:
                playbackStatus = !stopRequested ? "PlaybackStatus_STOPPED" : "PlaybackStatus_FORCE_STOPPED";
                break;
            case Player.STATE_IDLE:
                playbackStatus = !stopRequested ? "PlaybackStatus_IDLE" : "PlaybackStatus_FORCE_STOPPED";
                break;
            case Player.STATE_READY:
                // A value below 1 covers both an unknown duration (-1) and zero, so the duration
                // is read from the player. A live stream reports no fixed duration, so the value
                // stays below 1 and is read again on the next READY.
                if (player != null && duration < 1){
                    duration = player.getDuration();
                }
                playbackStatus = playWhenReady ? "PlaybackStatus_PLAYING" : "PlaybackStatus_PAUSED";

                break;
            default:
                playbackStatus = "PlaybackStatus_IDLE";
                break;
        }
        // The notification changes only after startNotifications, but every state change is posted
        // to EventBus.
        if (notifying && notifier != null) notifier.updateNotification(playbackStatus);
        EventBus.getDefault().post(playbackStatus);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }


    public class LocalBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }
    
    /**
     * If the same URL is playing, it is paused. If the same URL is not playing, it is prepared
     * again from the start. If the URL is different, the current one is paused and the new one is
     * played.
     */
    public void playOrPause(String url) {
        if (currentUrl != null && currentUrl.equals(url)) {
            if (isPlaying()) {
                pausePlayback();
                return;
            } else {

                url = currentUrl;
            }
        } else {
            if(isPlaying()){
                pausePlayback();
            }
        }
        playUrl(url);
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
       // This compares strings, so it reflects the last reported state rather than asking the
       // player.
       return playbackStatus.equals("PlaybackStatus_PLAYING");
    }

    /**
     * Resuming prepares currentUrl again with its position reset, instead of just setting
     * playWhenReady. A file restarts from its beginning, and a stream joins the live feed again.
     */
    public void resume() {
        String url = currentUrl;
        if (url != null) {
            playUrl(url);
        }
    }

    public void stopPlayback() {
        stopPlayback(false);
    }

    /**
     * Change player volume when focus changed
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Restores the volume after the drop to 0.1 on a duck, then resumes the last URL
                // unless it still plays.
                float volume = 0.8f;
                player.setVolume(volume);
                if (!isPlaying()) resume();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Permanent loss stops with stopRequested false, so the player's next IDLE state
                // is reported as IDLE, not FORCE_STOPPED.
                stopPlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // A short loss only pauses; the later AUDIOFOCUS_GAIN resumes because the status
                // is then not PLAYING.
                if (isPlaying()) pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (isPlaying()) {
                    player.setVolume(0.1f);
                }
                break;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The service stops itself on unbind only while IDLE, so playing or paused audio keeps
        // running after clients unbind.
        if (playbackStatus.equals("PlaybackStatus_IDLE")) stopSelf();
        return super.onUnbind(intent);
    }

    public MediaControllerCompat.TransportControls mediaController;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();

        // A start with no action changes nothing.
        if (TextUtils.isEmpty(action)) {
            return START_NOT_STICKY;
        }

        // Every action, including pause and stop, first needs audio focus; if focus is refused,
        // playback stops and the action is ignored.
        if (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            stopPlayback();
            return START_NOT_STICKY;
        }

        if (action.equalsIgnoreCase("com.example.radio.player.ACTION_PLAY")) {
            mediaController.play();
        } else if (action.equalsIgnoreCase("com.example.radio.player.ACTION_PAUSE")) {
            mediaController.pause();
        } else if (action.equalsIgnoreCase("com.example.radio.player.ACTION_STOP")) {
            mediaController.stop();
        }
        // START_NOT_STICKY means the system does not recreate the service after it is killed.
        return START_NOT_STICKY;
    }

    public MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            // Play from the session or a media button goes through resume, so nothing happens
            // until a URL has been played once.
            resume();
        }

        @Override
        public void onPause() {
            pausePlayback();
        }

        @Override
        public void onStop() {
            // This is a forced stop, so the player's next IDLE or ENDED state is reported as
            // FORCE_STOPPED, and the notification is removed.
            stopPlayback(true);
            RadioNotificationManager.cancelNotification();
        }
    };

}
