/*
 * Base fragment for the TV players: it hosts the shared player controls, the full-screen switch
 * gated by rewarded ads, the error dialog and the report hand-off. onCreateView stores the parent
 * container and schedules a measurement of its size. onViewCreated then records the screen size,
 * wires the buttons, preloads a rewarded ad and starts the controls timer. Full screen swaps the
 * container to the screen's rotated size, and leaving it restores the measured size. The ad
 * loader's callbacks (load, open, close, fail) drive when the full-screen button appears and
 * whether full screen is entered.
 */
package app.player

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ads.AdPlacementProvider
import app.ads.RewardedVideoListener
import app.display.DialogUtils
import app.display.ShareHelper
import free.turkey.live.tv.R
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import talmevik.news.model.TvChannels
import talmevik.news.ui.activities.BaseActivity
import talmevik.news.ui.activities.ReportActivity
import talmevik.news.ui.activities.TvPlayerActivity

open class VideoPlayerBaseFragment : Fragment(), View.OnClickListener, RewardedVideoListener {
    /**
     * Display size in pixels, read in onViewCreated; enterFullScreen uses it swapped for
     * landscape.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    /**
     * Parent container size from the posted measurement in onCreateView; both stay 0 until that
     * runs, and exitFullScreen restores the container to these values.
     */
    private var containerWidth: Int = 0
    private var containerHeight: Int = 0

    protected var isFullScreen: Boolean = false
    /**
     * When set, onRewardedVideoAdLoaded shows the ad as soon as it arrives and calls
     * onPendingAdLoaded.
     */
    private var showAdWhenLoaded: Boolean = false

    protected var playerContainer: ViewGroup? = null

    protected var channel: TvChannels? = null

    @JvmField
    protected var timer: Timer? = null
    @JvmField
    protected var timerTask: TimerTask? = null
    protected var errorDialog: Dialog? = null
    protected var baseActivity: BaseActivity? = null

    protected val logTag: String = VideoPlayerBaseFragment::class.java.getSimpleName()

    /**
     * Reads the same preference file and key that setFullScreenAdsHintShown writes, defaulting to
     * false when nothing is stored.
     */
    protected val isFullScreenAdsHintShown: Boolean
        get() = requireActivity().getSharedPreferences("MyPrefWiseBeta",
            Context.MODE_PRIVATE).getBoolean("full_screen_ads_hint", false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The post runs after layout, so measuredWidth and measuredHeight hold real values instead
        // of 0.
        container?.post(Runnable {
            containerHeight = container.measuredHeight
            containerWidth = container.measuredWidth
        })
        this.playerContainer = container

        // The base class inflates no view of its own; it only records the container.
        return null
    }

    /**
     * Finishes the host activity right after launching the report screen, so returning from the
     * report does not go back to the player.
     */
    protected fun sendReport(msg: String) {
        val intent: Intent = Intent(activity, ReportActivity::class.java)
        intent.putExtra("content", msg)
        // The subject is the app name uppercased in the default locale, followed by a fixed tag.
        intent.putExtra("subject", getString(R.string.app_name).uppercase(
            Locale.getDefault()) + " | TV PLAYER NOT WORKING |")
        startActivity(intent, null)
        activity?.finish()
    }

    protected fun showErrorDialog(error: String) {
        var isWifi = false
        val context = requireActivity()
        // The Wi-Fi check uses NetworkCapabilities from API 23 (M) and the older NetworkInfo type
        // otherwise; with no active network, isWifi stays false.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network: Network? = connectivityManager?.getActiveNetwork()
            val capabilities: NetworkCapabilities? = connectivityManager?.getNetworkCapabilities(
                network)
            isWifi = capabilities != null
                    && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        } else {
            val info: NetworkInfo? = connectivityManager?.getActiveNetworkInfo()
            isWifi = info != null
                    && info.getType() == ConnectivityManager.TYPE_WIFI
        }

        if (!isWifi) {
            val telephonyManager: TelephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The mobile network type is read, but the dialog is the same for every type
            telephonyManager.getNetworkType()
        }

        // Dismisses any visible earlier dialog first, so repeated errors never stack more than one
        // dialog.
        if (errorDialog != null && errorDialog!!.isShowing()) {
            errorDialog?.dismiss()
        }
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(activity,
            R.style.HohDialogStyle)
        dialogBuilder.setTitle(getString(R.string.warning))
        // Not cancelable, so the user must pick OK or Report; Report passes the raw error text to
        // sendReport.
        dialogBuilder.setCancelable(false)
        dialogBuilder.setMessage(getString(R.string.tv_player_error_notification))
        dialogBuilder.setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
            dialog.dismiss()
        }
        dialogBuilder.setNeutralButton(getString(R.string.report)) { dialog, _ ->
            dialog.dismiss()
            sendReport(error)
        }
        errorDialog = dialogBuilder.create()
        errorDialog?.show()
    }

    /**
     * Cancelling both and nulling them makes a second call from another lifecycle step a no-op.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
        timerTask?.cancel()
        timer = null
        timerTask = null
    }

    /**
     * commit writes synchronously, so the next isFullScreenAdsHintShown read sees the new value.
     */
    protected fun setFullScreenAdsHintShown(shown: Boolean) {
        val preferences: SharedPreferences =
            requireActivity().getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = preferences.edit()
        editor.putBoolean("full_screen_ads_hint", shown)
        editor.commit()
    }

    override fun onPause() {
        super.onPause()
        timer?.cancel()
        timerTask?.cancel()
        timer = null
        timerTask = null
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ib_fullScreen, R.id.iv_back -> toggleFullScreen()
            // Shares a fixed sentence built around the current channel's name.
            R.id.iv_share -> ShareHelper.getInstance(activity).shareText("Watch " + channel?.getChannelName() + " channel and more at")
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onStart() {
        super.onStart()
        // Requires the host to be a BaseActivity; any other host makes this cast throw.
        baseActivity = activity as BaseActivity
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewCreated runs before onStart, so the activity is resolved here as well, before the
        // ad loader is used.
        if (baseActivity == null) baseActivity = activity as BaseActivity

        // Registers as the ad listener before preloading, so the load callback reaches this
        // fragment.
        baseActivity?.adLoader?.setListener(this)

        val windowManager: WindowManager =
            activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics: DisplayMetrics = DisplayMetrics()
        windowManager.getDefaultDisplay().getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels

        if (this is LivePlayerFragment) {

            ib_fullScreen.setOnClickListener(this)
            iv_share.setOnClickListener(this)
            iv_back.setOnClickListener(this)

            // The full-screen button starts hidden; for LivePlayerFragment,
            // onRewardedVideoAdLoaded reveals it once an ad is ready.
            ib_fullScreen.setVisibility(View.INVISIBLE)
        } else if (this is WebVideoFragment) {
            ib_fullScreen.setOnClickListener(this)
            iv_back.setOnClickListener(this)

            ib_fullScreen.setVisibility(View.INVISIBLE)
        }

        baseActivity?.adLoader?.preloadRewardedVideo()

        startControlsTimer()
    }

    /**
     * Each lazy lookup needs the view to exist and caches the first result; calling it before
     * onCreateView returns a view throws.
     */
    protected val ib_fullScreen: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.ib_fullScreen)!!
    }

    private val iv_back: ImageView by lazy { view!!.findViewById<ImageView>(R.id.iv_back)!! }

    val iv_share: ImageView by lazy { view!!.findViewById<ImageView>(R.id.iv_share)!! }


    /**
     * Returns true when the back press was consumed by leaving full screen, false to let the
     * caller handle it.
     */
    fun handleBackPressed(): Boolean {
        if (this.isFullScreen) {
            exitFullScreen()
            return true
        }
        return false
    }

    /**
     * True when the ad loader reports that a reward has been earned; this is what lets
     * toggleFullScreen and onRewardedVideoAdClosed enter full screen without another ad.
     */
    val isRewardedAdLoaded: Boolean
        get() = baseActivity?.adLoader?.isRewardEarned()!!

    protected open fun onPlayerPrepared() {
    }

    /**
     * Full screen is left at once, and a loaded rewarded ad toggles it directly; an available ad is
     * shown first and full screen follows in onRewardedVideoAdClosed; otherwise a load is
     * requested and full screen is entered at once.
     */
    protected fun toggleFullScreen() {
        if (this.isRewardedAdLoaded || isFullScreen) {
            if (!isFullScreen) {
                enterFullScreen()
            } else {
                exitFullScreen()
            }
        } else if (baseActivity?.adLoader?.isRewardedVideoLoaded()!!) {
            baseActivity?.adLoader?.showRewardedVideo()
        } else {
            // The load is requested with true, and full screen is entered without waiting for it;
            // enterFullScreen changes nothing for fragments other than LivePlayerFragment.
            baseActivity?.adLoader?.loadRewardedVideo(true)
            enterFullScreen()
        }
    }

    protected fun enterFullScreen() {
        // Only LivePlayerFragment enters full screen; for every other subclass this method does
        // nothing.
        if (this is LivePlayerFragment) {
            baseActivity?.bannerController?.startAds()

            activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)

            this.isFullScreen = true

            ib_fullScreen?.setImageResource(R.drawable.ic_fullscreen_exit)
            val params: LinearLayout.LayoutParams =
                (this.playerContainer?.getLayoutParams() as LinearLayout.LayoutParams)
            // The orientation becomes landscape, so width and height are swapped: a screen
            // measured as 1080 wide and 1920 high gives a container 1920 wide and 1080 high.
            params.width = this.screenHeight
            params.height = this.screenWidth
            playerContainer?.setLayoutParams(params)

            val actionBar: ActionBar? = (activity as AppCompatActivity).supportActionBar
            // Requires an AppCompatActivity with a support action bar; a missing bar throws here.
            actionBar!!.hide()
            activity?.getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            iv_back.setVisibility(View.VISIBLE)

            if (activity is TvPlayerActivity) {
                (activity as TvPlayerActivity).onFullScreenEntered()
            }
        }
    }

    protected fun exitFullScreen() {
        // Unlike enterFullScreen this is not limited to LivePlayerFragment, so any subclass is
        // reset to portrait and the measured container size.
        baseActivity?.bannerController?.stopAds()

        activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)


        isFullScreen = false

        ib_fullScreen.setImageResource(R.drawable.ic_fullscreen)

        val params: LinearLayout.LayoutParams =
            (playerContainer?.getLayoutParams() as LinearLayout.LayoutParams)
        params.width = containerWidth
        params.height = containerHeight
        playerContainer?.setLayoutParams(params)
        val actionBar: ActionBar? = (activity as AppCompatActivity).supportActionBar
        actionBar!!.show()
        activity?.getWindow()?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        iv_back.setVisibility(View.GONE)

        // Tells the player activity that full screen ended, passing the ad placement id looked up
        // for index 3.
        if (activity is TvPlayerActivity) {
            (activity as TvPlayerActivity).onFullScreenExited(AdPlacementProvider(activity).getPlacementId(3))
        }
    }

    /**
     * No-op hook called at the end of onViewCreated; subclasses override it to schedule hiding
     * their controls.
     */
    protected open fun startControlsTimer() {
    }

    open fun onPendingAdLoaded() {
    }

    override fun onRewardedVideoCompleted() {
    }

    /**
     * Reveals the full-screen button for LivePlayerFragment whenever an ad finishes loading,
     * whether or not it is shown right away.
     */
    override fun onRewardedVideoAdLoaded() {
        if (this is LivePlayerFragment) {
            ib_fullScreen.setVisibility(View.VISIBLE)
        }
        if (showAdWhenLoaded) {
            baseActivity?.adLoader?.showRewardedVideo()
            onPendingAdLoaded()
        }
    }

    override fun onRewardedVideoAdOpened() {
        onAdOpened()
    }

    open fun onAdOpened() {
    }

    override fun onAdClicked() {
    }

    override fun onRewardedVideoAdClosed() {
        //in case our player requested a rewarded ad and the user did not complete it,
        //this will just notify the user and stay on the same state
        if (isRewardedAdLoaded) {
            // Only LivePlayerFragment enters full screen after the ad closes with a reward.
            if (this is LivePlayerFragment) enterFullScreen()
        } else {
            DialogUtils.showMessage(activity,
                getString(R.string.msg_fullScreenWatch))
        }
    }

    override fun onRewardedVideoAdFailed(errorCode: Int, message: String?) {
        // Shows an interstitial in its place only when no rewarded ad remains loaded, and reveals
        // the button again.
        if (this is LivePlayerFragment && ib_fullScreen != null && !isRewardedAdLoaded) {
            (activity as BaseActivity).showInterstitial()
            ib_fullScreen.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the flag and also asks the loader to show a rewarded ad at once.
     */
    fun setShowAdWhenLoaded(showAdWhenLoaded: Boolean) {
        this.showAdWhenLoaded = showAdWhenLoaded
        baseActivity?.adLoader?.showRewardedVideo()
    }
}
