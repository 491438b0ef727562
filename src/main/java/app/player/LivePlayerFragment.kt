package app.player

import android.app.AlertDialog
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import d.f.b.a.d0
import d.f.b.a.h_2
import d.f.b.a.j0.c_2
import d.f.b.a.o0.a_2
import d.f.b.a.o0.e_2
import d.f.b.a.o0.a0.b_2
import d.f.b.a.o0.a0.j_2
import d.f.b.a.o0.z.i_2
import d.f.b.a.q0.f_2
import d.f.b.a.s0.g_2
import d.f.b.a.s0.k_2
import d.f.b.a.s0.m
import d.f.b.a.s0.o
import d.f.b.a.s0.q
import d.f.b.a.s0.x
import d.f.b.a.t0.u
import free.turkey.live.tv.R
import java.util.Timer
import java.util.TimerTask
import talmevik.news.model.TvChannels

/**
 * Fragment that plays a live tv channel.
 */
class LivePlayerFragment : VideoPlayerBaseFragment() {
    private var channel: TvChannels? = null
    private var errorCount: Int = 0
    private var player: d0? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var lastTrackGroups: TrackGroupArray? = null
    private lateinit var mediaDataSourceFactory: g_2.a_2
    private var savedPlayWhenReady: Boolean = false
    private var windowIndex: Int = 0
    private var playbackPosition: Long = 0
    private var playWhenReady = true // whether the player was playing when it was last released
    private val transferListener = m()
    /**
     * view!! throws if this is read before onCreateView or after the view is destroyed.
     */
    private val playerViewLazy = lazy { view!!.findViewById(R.id.player_view) as PlayerView }
    private val playerView: PlayerView
        get() = playerViewLazy.value
    private val progressBarLazy = lazy { view!!.findViewById(R.id.progress_bar) as ProgressBar }
    private val progressBar: ProgressBar
        get() = progressBarLazy.value

    override fun onPendingAdLoaded() {
        player?.let { it.b.a(false) }
    }

    override fun onFullScreenChanged() {
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs off the main thread, hence runOnUiThread. Nothing happens if the
                // fragment has detached.
                activity?.runOnUiThread { ibFullScreen.visibility = View.VISIBLE }
            }
        }
        timer?.schedule(timerTask, 30000)
    }

    override fun onRewardedVideoAdClosed() {
        super.onRewardedVideoAdClosed()
        val pp = player
        if (pp != null) {
            pp.b.a(true)
            if (isRewardedAdLoaded()) {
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

            // The hint dialog appears only when the hint was not shown and no rewarded ad is
            // loaded. Otherwise full screen toggles at once.
            if (!this.isFullScreenAdsHintShown() && !isRewardedAdLoaded()) {
                // errorDialog is reused for this dialog, so any open one is dismissed first.
                val d = errorDialog
                if (d != null && d.isShowing) {
                    d.dismiss()
                }
                val builder = AlertDialog.Builder(activity, R.style.HohDialogStyle)
                if (!TextUtils.isEmpty(dialogTitle)) {
                    builder.setTitle(dialogTitle)
                }
                val v = layoutInflater.inflate(R.layout.dialog_full_screen_ad_hint, null)
                val checkBox = v.findViewById(R.id.checkBox) as CheckBox
                checkBox.isChecked = false
                builder.setMessage(message)
                builder.setView(v)
                builder.setCancelable(false)
                builder.setPositiveButton(activity?.getString(android.R.string.ok),
                        ConfirmCheckboxListener(this, checkBox))

                builder.setNegativeButton(activity?.getString(android.R.string.cancel), CancelDialogListener.instance)
                errorDialog = builder.create()
                errorDialog!!.show()
            } else {
                toggleFullScreen()
            }
            // The return keeps super.onClick from also handling the button.
            return
        }
        super.onClick(v)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The root is inflated before super is called, and super's return value is ignored.
        val root = inflater.inflate(R.layout.fragment_video_player, container, false) as View
        super.onCreateView(inflater, container, savedInstanceState)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a bundle, window and position stay at 0.
        if (savedInstanceState != null) {
            savedPlayWhenReady = savedInstanceState.getBoolean("play_when_ready")
            windowIndex = savedInstanceState.getInt("window")
            playbackPosition = savedInstanceState.getLong("position")
        }

        // Get the channel from the extras bundle.
        val args = arguments
        channel = args?.getParcelable("data")
        // Playback start always uses this field. savedPlayWhenReady is only copied back into the
        // bundle.
        playWhenReady = true
        // data source factory used for the channel's media
        val activity = activity
        val userAgent = u.a(activity, getString(R.string.app_name))
        mediaDataSourceFactory = o(activity, userAgent, transferListener as x)
    }


    fun initializePlayer() {
        playerView.requestFocus()
        liveAdsActivity?.appOpenAd?.setContainer(view?.findViewById(R.id.ll_main) as LinearLayout?)

        val videoTrackSelectionFactory = d.f.b.a.q0.a_2.a_3(transferListener)
        trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        lastTrackGroups = null
        val loadControl = d.f.b.a.e_2(
                k_2(true, 16),
                25000,
                30000,
                10000,
                10000,
                10000,
                true)
        val renderersFactory = d.f.b.a.g_2(activity)
        player = d0(renderersFactory, trackSelector, loadControl, null)
        playerView.player = player
        player!!.b.a(PlayerEventListener())
        player!!.b.a(playWhenReady)
        val sUri = channel?.youtubeVideoLink
        val factory = mediaDataSourceFactory
        var userAgent = channel?.userAgent
        if(userAgent == null) {
            userAgent = "oxoo/1.0.5 (Linux;Android 9) ExoPlayerLib/2.7.3"
        }

        // Uri.parse needs a non-null string, so the channel and its link must be set before this
        // runs.
        val uri = Uri.parse(sUri)
        // The extension test uses the path segment only, so "live/a.m3u8?t=1" still picks the m3u8
        // branch. The match is case-sensitive, so "A.MP4" falls to the last branch. A null segment
        // becomes "", which also takes the last branch.
        val id = uri.lastPathSegment ?: ""
        val httpDataSourceFactory = q(userAgent, null)
        val mediaSource: a_2
        // The media source is chosen by the extension of the last path segment.
        if (id.endsWith("mp3")
                || id.endsWith("mp4")) {
            val videoExtractorsFactory = c_2()
            mediaSource = d.f.b.a.o0.h_2(uri, httpDataSourceFactory, videoExtractorsFactory,
                    -1,
                    null,
                    1048576,
                    null)
        } else if (id.endsWith("m3u8")) {
            val dataSourceFactory = b_2(httpDataSourceFactory)
            val hlsExtractorFactory = d.f.b.a.o0.a0.f_2.a
            val loadErrorHandlingPolicy = e_2()
            val playlistTracker = d.f.b.a.o0.a0.p.a_2(dataSourceFactory, 3, d.f.b.a.o0.a0.p.e_2())
            mediaSource = j_2(uri, dataSourceFactory,
                    hlsExtractorFactory, loadErrorHandlingPolicy, 3,
                    playlistTracker, false, null,
                    null)
        } else {
            val chunkSourceFactory = i_2.a_2(httpDataSourceFactory)
            val loadErrorHandlingPolicy = e_2()
            val manifestParser = d.f.b.a.o0.z.l.c_2()
            mediaSource = d.f.b.a.o0.z.f_2(null,
                    uri,
                    httpDataSourceFactory,
                    manifestParser,
                    chunkSourceFactory,
                    loadErrorHandlingPolicy,
                    3,
                    -1L,
                    null,
                    null)
        }
        // windowIndex starts at 0, so the seek runs unless -1 was stored. The second argument on
        // the next call is true only when no seek was made.
        val haveWindow = windowIndex != -1
        if (haveWindow) {
            player?.a(windowIndex, playbackPosition)
        }
        player!!.a(mediaSource, !haveWindow, false)
        playerView.c()
    }

    /**
     * This does nothing when there is no player, so the fields keep the values from the last
     * release.
     */
    private fun savePlayerState() {
        val pp = player
        if (pp != null) {
            playbackPosition = pp.s()
            windowIndex = pp.q()
            pp.b.a(pp.h())
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        savePlayerState()
        outState.putBoolean("play_when_ready", savedPlayWhenReady)
        outState.putInt("window", windowIndex)
        outState.putLong("position", playbackPosition)
    }



    private fun releasePlayer() {
        if (player != null) {
            savePlayerState()
            // The flag must be read before the player is dropped. onViewCreated sets it back to
            // true anyway.
            playWhenReady = player!!.h()
            player!!.a()
            player = null
            trackSelector = null
        }
    }

    /**
     * onStart/onStop handle the u.a > 23 case and onResume/onPause handle the rest, so each branch
     * creates and releases the player in matching callbacks.
     */
    override fun onStart() {
        super.onStart()
        if (u.a > 23) {
            initializePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // The null check stops a second build when onStart already created the player.
        if (u.a <= 23 || player == null) {
            initializePlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (u.a <= 23) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (u.a > 23) {
            releasePlayer()
        }
    }

    override fun pausePlayback() {
        onPendingAdLoaded()
    }



    private fun updateControls() {
    }

    /**
     * This is an inner class so that it can read and reset the fragment's fields.
     */
    private inner class PlayerEventListener : d.f.b.a.x.a_2() {

        // Playback error: retry up to two times, then report the channel as not working.
        override fun a(e: h_2) {
            // errorCount is reset to 0 only when the state reaches 3. It therefore counts errors
            // since the last time state 3 was reached: errors 1 and 2 rebuild the player and the
            // third shows the dialog.
            errorCount ++
            if (errorCount > 2) {
                // If channel is null, Kotlin string concatenation makes this text begin with
                // "null".
                val string = channel?.channelName + " " + getString(R.string.err_tv_notWorking)
                showErrorDialog(string)
            } else {
                // Any exception here is ignored so that the rebuild below still runs.
                try {
                    player?.c(false)
                } catch (e: Exception) {
                }
                initializePlayer()
            }
        }

        // Playback state change: show the progress bar while states 1 and 2 last.
        override fun a(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == 3) {
                errorCount = 0
                progressBar.visibility = View.GONE
            } else if (playbackState == 4) {
                progressBar.visibility = View.GONE
            } else if (playbackState == 2 || playbackState == 1) {
                progressBar.visibility = View.VISIBLE
            }
            updateControls()
        }

        // Tracks changed: show a toast when renderers of track type 2 only have unsupported tracks.
        override fun a(trackGroups: TrackGroupArray?, trackSelections: f_2?) {
            updateControls()
            // This is an identity check, so the scan runs once per new array instance.
            // lastTrackGroups is updated even when no mapped info exists.
            if (trackGroups !== lastTrackGroups) {
                // trackSelector is null after releasePlayer, and then this throws.
                val trackSelector = trackSelector ?: throw NullPointerException()
                val mappedTrackInfo = trackSelector.a
                if (mappedTrackInfo != null) {
                    var rendererSupport = 0

                    for (rendererIndex in 0 until mappedTrackInfo.a) {
                        if (mappedTrackInfo.b[rendererIndex] == 2) {
                            val groups = mappedTrackInfo.e[rendererIndex]
                            var trackStatus = 0
                            loop@ for (groupIndex in groups.indices) {
                                for (trackIndex in groups[groupIndex].indices) {
                                    // The mask keeps the low three bits. 4 makes the renderer
                                    // status 3 and stops its scan, 3 raises it to at least 2, and
                                    // any other value to at least 1. Support {3, 1} gives 2, {1,
                                    // 2} gives 1, and no type-2 renderer leaves 0.
                                    val trackFormatSupport = groups[groupIndex][trackIndex] and 7
                                    when (trackFormatSupport) {
                                        4 -> {
                                            trackStatus = 3
                                            break@loop
                                        }
                                        3 -> trackStatus = maxOf(trackStatus, 2)
                                        else -> trackStatus = maxOf(trackStatus, 1)
                                    }
                                }
                            }
                            rendererSupport = maxOf(rendererSupport, trackStatus)
                        }
                    }
                    // The toast shows only when every track seen in type-2 renderers fell to the
                    // else branch. A status of 0 (no such renderer) or 2 or more shows nothing.
                    if (rendererSupport == 1) {
                        Toast.makeText(activity, "Error unsupported track", Toast.LENGTH_SHORT).show()
                    }
                }
                lastTrackGroups = trackGroups
            }
        }
    }

}
