/*
 * Plays one live TV channel, read from the fragment arguments under "data", with an ExoPlayer
 * instance that initializePlayer builds and releasePlayer tears down across the lifecycle
 * callbacks. initializePlayer chooses a progressive, HLS or DASH source from the link's last path
 * segment, attaches a PlayerEventListener and seeks to the saved window and position before
 * preparing. The listener drives the progress bar, counts errors, rebuilds the player after the
 * first two errors since the last ready state and shows an error dialog on the third. Window,
 * position and play flags live in fields between releases and in the saved instance state across
 * recreation, while the full screen button and ad callbacks pause, resume or switch full screen
 * through the base class.
 */
package app.player

import android.app.AlertDialog
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import free.turkey.live.tv.R
import java.util.Timer
import java.util.TimerTask
import talmevik.news.model.TvChannels

/**
 * Fragment that plays a live tv channel.
 */
class LivePlayerFragment : VideoPlayerBaseFragment() {
    /**
     * Errors since the player last reached STATE_READY; onPlayerError compares it against 2.
     */
    private var errorCount: Int = 0
    /**
     * Exposed as a plain Java field; it is null whenever the player has been released or not yet
     * built.
     */
    @JvmField
    var player: SimpleExoPlayer? = null
    /**
     * Rebuilt with each player; onTracksChanged throws if it is null when new track groups arrive.
     */
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Last track group array seen by onTracksChanged, compared by identity; reset to null in
     * initializePlayer so the first groups of a new player are always checked.
     */
    private var lastTrackGroups: TrackGroupArray? = null
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaDataSourceFactory: DataSource.Factory
    /**
     * Only moves between the saved instance state and this field under the "play_when_ready" key.
     */
    private var savedPlayWhenReady: Boolean = false
    /**
     * Window to seek to when the next player is prepared; starts at 0, and only -1 makes
     * initializePlayer skip the seek.
     */
    private var windowIndex: Int = 0
    /**
     * Position in milliseconds within windowIndex, captured by savePlayerState.
     */
    private var playbackPosition: Long = 0
    private var playWhenReady = true // whether the player was playing when it was last released
    /**
     * One bandwidth meter shared by the adaptive track selection and mediaDataSourceFactory.
     */
    private val transferListener = DefaultBandwidthMeter()
    /**
     * Resolved on first access, which needs the fragment's view to exist (view!! throws
     * otherwise); later accesses return the same PlayerView.
     */
    private val playerViewLazy = lazy { view!!.findViewById<View>(R.id.player_view) as PlayerView }
    private val playerView: PlayerView
        get() = playerViewLazy.value
    private val progressBarLazy = lazy { view!!.findViewById<View>(R.id.progress_bar) as ProgressBar }
    private val progressBar: ProgressBar
        get() = progressBarLazy.value

    /**
     * Pauses without releasing, so the player keeps its buffer and position while an ad is
     * pending.
     */
    override fun onPendingAdLoaded() {
        player?.let { it.setPlayWhenReady(false) }
    }

    override fun startControlsTimer() {
        // Timer and timerTask are base class fields; this replaces them with a new pair each call.
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on a background thread, so the visibility change is posted to the
                // UI thread; if the fragment is detached by then, nothing happens.
                activity?.runOnUiThread { ib_fullScreen.visibility = View.VISIBLE }
            }
        }
        // The full screen button becomes visible 30000 ms (30 s) after the call.
        timer?.schedule(timerTask, 30000)
    }

    override fun onRewardedVideoAdClosed() {
        super.onRewardedVideoAdClosed()
        // Local copy so the null check and the calls below use the same player instance.
        val exoPlayer = player
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true)
            // Full screen is entered only when a rewarded ad is loaded; otherwise the screen
            // leaves full screen mode.
            if (isRewardedAdLoaded) {
                enterFullScreen()
            } else {
                exitFullScreen()
            }
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.ib_fullScreen) {
            val activity = activity
            val dialogTitle = getString(R.string.app_name)
            val message = getString(R.string.full_screen_ad_hint)

            // The hint dialog appears only while the hint has not been shown and no rewarded ad is
            // loaded; in every other case the button toggles full screen straight away.
            if (!this.isFullScreenAdsHintShown && !isRewardedAdLoaded) {
                // errorDialog is reused for this hint, so a dialog still showing from an earlier
                // error is closed before being replaced.
                val dialog = errorDialog
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                val builder = AlertDialog.Builder(activity, R.style.HohDialogStyle)
                if (!TextUtils.isEmpty(dialogTitle)) {
                    builder.setTitle(dialogTitle)
                }
                val dialogView = layoutInflater.inflate(R.layout.dialog_full_screen_ad_hint, null)
                val checkBox = dialogView.findViewById<View>(R.id.checkBox) as CheckBox
                // Unchecked on every showing; ConfirmCheckboxListener receives the checkbox to
                // read its state when OK is pressed.
                checkBox.isChecked = false
                builder.setMessage(message)
                builder.setView(dialogView)
                // Not cancelable, so the dialog closes only through OK or Cancel.
                builder.setCancelable(false)
                builder.setPositiveButton(activity?.getString(android.R.string.ok),
                        ConfirmCheckboxListener(this, checkBox))

                builder.setNegativeButton(activity?.getString(android.R.string.cancel), CancelDialogListener.instance)
                errorDialog = builder.create()
                errorDialog!!.show()
            } else {
                toggleFullScreen()
            }
            return
        }
        super.onClick(v)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated before the base call; the base method's returned view is ignored, and this
        // layout is the fragment's view.
        val root = inflater.inflate(R.layout.fragment_video_player, container, false)
        super.onCreateView(inflater, container, savedInstanceState)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keys match those written in onSaveInstanceState; with no saved state the fields keep
        // their defaults.
        if (savedInstanceState != null) {
            savedPlayWhenReady = savedInstanceState.getBoolean("play_when_ready")
            windowIndex = savedInstanceState.getInt("window")
            playbackPosition = savedInstanceState.getLong("position")
        }

        // Get the channel from the extras bundle.
        channel = arguments?.getParcelable("data")
        // A new view always starts playing, whatever the released player was doing.
        playWhenReady = true
        // data source factory used for the channel's media
        val activity = activity
        // User agent built from the app name, used by mediaDataSourceFactory; the network sources
        // in initializePlayer use the channel's own user agent instead.
        val userAgent = Util.getUserAgent(activity, getString(R.string.app_name))
        mediaDataSourceFactory = DefaultDataSourceFactory(activity, userAgent, transferListener)
    }


    fun initializePlayer() {
        playerView.requestFocus()
        // Hands the banner controller the ll_main container in this layout, if both the activity
        // and the view exist.
        baseActivity?.bannerController?.setContainer(view?.findViewById(R.id.ll_main) as LinearLayout?)

        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(transferListener)
        trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        lastTrackGroups = null
        // Buffers 25000 to 30000 ms of media and needs 10000 ms buffered to start or to resume
        // after a stall; the final true lets these time limits take priority over the byte target.
        val loadControl = DefaultLoadControl(
                DefaultAllocator(true, 16),
                25000,
                30000,
                10000,
                10000,
                10000,
                true)
        val renderersFactory = DefaultRenderersFactory(activity)
        // Each call creates a fresh player and overwrites the field, so callers release any
        // previous instance first.
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl)
        playerView.player = player
        player!!.addListener(PlayerEventListener())
        // Restores the play or pause state that releasePlayer captured, or true for a new view.
        player!!.setPlayWhenReady(playWhenReady)
        // The SD link stands in for an empty main link, as the activity's loadPlayer chose it.
        val link = if (TextUtils.isEmpty(channel?.youtubeVideoLink)) channel?.sdLink else channel?.youtubeVideoLink
        var userAgent = channel?.userAgent
        // Only a null user agent is replaced; an empty one is passed through as is.
        if(userAgent == null) {
            userAgent = "oxoo/1.0.5 (Linux;Android 9) ExoPlayerLib/2.7.3"
        }

        val uri = Uri.parse(link)
        // A link with no path yields "", which falls through to the DASH branch.
        val lastPathSegment = uri.lastPathSegment ?: ""
        val httpDataSourceFactory = DefaultHttpDataSourceFactory(userAgent, null)
        val mediaSource: MediaSource
        // The media source is chosen by the extension of the last path segment.
        if (lastPathSegment.endsWith("mp3")
                || lastPathSegment.endsWith("mp4")) {
            val videoExtractorsFactory = DefaultExtractorsFactory()
            mediaSource = ExtractorMediaSource.Factory(httpDataSourceFactory)
                    .setExtractorsFactory(videoExtractorsFactory)
                    .createMediaSource(uri)
        } else if (lastPathSegment.endsWith("m3u8")) {
            val dataSourceFactory = DefaultHlsDataSourceFactory(httpDataSourceFactory)
            val hlsExtractorFactory = HlsExtractorFactory.DEFAULT
            // Playlist tracker and source both retry failed loads 3 times before reporting an
            // error.
            val playlistTracker = DefaultHlsPlaylistTracker(dataSourceFactory, 3, HlsPlaylistParser())
            mediaSource = HlsMediaSource.Factory(dataSourceFactory)
                    .setExtractorFactory(hlsExtractorFactory).setMinLoadableRetryCount(3)
                    .setPlaylistTracker(playlistTracker).setAllowChunklessPreparation(false)
                    .createMediaSource(uri)
        } else {
            val chunkSourceFactory = DefaultDashChunkSource.Factory(httpDataSourceFactory)
            val manifestParser = DashManifestParser()
            mediaSource = DashMediaSource.Factory(chunkSourceFactory, httpDataSourceFactory)
                    .setManifestParser(manifestParser)
                    .setMinLoadableRetryCount(3)
                    .createMediaSource(uri)
        }
        // With the default windowIndex of 0 the seek always happens; after a release it returns to
        // the captured window and position.
        val haveWindow = windowIndex != -1
        if (haveWindow) {
            player?.seekTo(windowIndex, playbackPosition)
        }
        // resetPosition is false when a seek was made, so prepare keeps that position; resetState
        // false keeps the playlist and manifest state.
        player!!.prepare(mediaSource, !haveWindow, false)
        playerView.hideController()
    }

    private fun savePlayerState() {
        val exoPlayer = player
        if (exoPlayer != null) {
            // Read before release, because the values are lost once the player is released.
            playbackPosition = exoPlayer.currentPosition
            windowIndex = exoPlayer.currentWindowIndex
            exoPlayer.setPlayWhenReady(exoPlayer.playWhenReady)
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        // Captures the live position first so the bundle holds current values rather than those
        // from the last release.
        savePlayerState()
        outState.putBoolean("play_when_ready", savedPlayWhenReady)
        outState.putInt("window", windowIndex)
        outState.putLong("position", playbackPosition)
    }



    /**
     * Does nothing when no player exists, so a second release in the same lifecycle is harmless.
     */
    private fun releasePlayer() {
        if (player != null) {
            savePlayerState()
            // Keeps the play flag so the next initializePlayer resumes in the same play or pause
            // state.
            playWhenReady = player!!.playWhenReady
            player!!.release()
            player = null
            // Clearing the selector makes a late onTracksChanged throw rather than read a released
            // player's mapping.
            trackSelector = null
        }
    }

    /**
     * onStart/onStop handle the Util.SDK_INT > Build.VERSION_CODES.M case and onResume/onPause handle
     * the rest, so each branch creates and releases the player in matching callbacks.
     */
    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // On newer SDKs a player already built in onStart is kept; one is built here only if none
        // exists.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    /**
     * Same effect as a pending ad: playback pauses but the player stays prepared.
     */
    fun pausePlayback() {
        onPendingAdLoaded()
    }



    private fun updateControls() {
    }

    /**
     * Inner class so it reads and replaces the fragment's player, counters and views;
     * initializePlayer attaches a new instance to every player it builds.
     */
    private inner class PlayerEventListener : Player.DefaultEventListener() {

        // Playback error: retry up to two times, then report the channel as not working.
        override fun onPlayerError(e: ExoPlaybackException) {
            // errorCount is reset to 0 only when the state reaches STATE_READY. It therefore counts
            // errors since the last time the player was ready: errors 1 and 2 rebuild the player
            // and the third shows the dialog.
            errorCount ++
            if (errorCount > 2) {
                val message = channel?.channelName + " " + getString(R.string.err_tv_notWorking)
                showErrorDialog(message)
            } else {
                try {
                    // The failing player is released before a new one is built, and any exception
                    // from that release is ignored so the retry still runs.
                    player?.release()
                } catch (e: Exception) {
                }
                // Rebuilds from the last saved windowIndex and playbackPosition, which this
                // handler does not update.
                initializePlayer()
            }
        }

        // Playback state change: show the progress bar while the player is idle or buffering.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Reaching READY clears errorCount and hides the progress bar; ENDED hides it too.
            if (playbackState == Player.STATE_READY) {
                errorCount = 0
                progressBar.visibility = View.GONE
            } else if (playbackState == Player.STATE_ENDED) {
                progressBar.visibility = View.GONE
            } else if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_IDLE) {
                progressBar.visibility = View.VISIBLE
            }
            updateControls()
        }

        // Tracks changed: show a toast when renderers of track type 2 only have unsupported tracks.
        override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {
            updateControls()
            if (trackGroups !== lastTrackGroups) {
                // Local copy gives a non-null selector for the mapping lookup below.
                val trackSelector = trackSelector ?: throw NullPointerException()
                val mappedTrackInfo = trackSelector.currentMappedTrackInfo
                if (mappedTrackInfo != null) {
                    // The toast shows only when the video renderers have tracks but none of them
                    // is supported.
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        Toast.makeText(activity, "Error unsupported track", Toast.LENGTH_SHORT).show()
                    }
                }
                // Stored only after the check, so the same array object delivered again is
                // skipped.
                lastTrackGroups = trackGroups
            }
        }
    }

}
