/*
 * Plays a channel's stream in a WebView, or sends the user to a report screen when the channel has
 * no usable link. onViewCreated reads the channel from the arguments, picks a link, configures the
 * WebView and loads it. ProgressChromeClient then shares the autoOpenPending flag with the
 * fragment: the WebView stays hidden while the flag is set. On the first progress report between
 * 11 and 29, it re-opens the same link in the current window and clears the flag.
 */
package app.player

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import free.turkey.live.tv.R
import java.util.Locale
import org.json.JSONObject
import talmevik.news.model.TvChannels
import talmevik.news.ui.activities.ReportActivity

class WebVideoFragment : VideoPlayerBaseFragment() {
    private val webView: WebView by lazy { view!!.findViewById<WebView>(R.id.webView)!! }
    private val progressBar: ProgressBar by lazy { view!!.findViewById<ProgressBar>(R.id.progressBar)!! }
    /**
     * Stays true until the window.open script has run once, and keeps webView GONE until then.
     */
    private var autoOpenPending = true
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, parent, savedInstanceState)
        return inflater.inflate(R.layout.fragment_web_video_player, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        channel = arguments?.getParcelable("data")
        var videoUrl: String? = null
        // Falls back to sdLink when youtubeVideoLink is null or empty, e.g. youtubeVideoLink ""
        // with sdLink set gives sdLink.
        if (TextUtils.isEmpty(channel?.youtubeVideoLink)) {
            videoUrl = channel?.sdLink
        } else {
            videoUrl = channel?.youtubeVideoLink
        }
        // With no channel or no link, the user gets ReportActivity with a prefilled subject and
        // content, the host activity finishes, and no WebView setup runs.
        if (channel == null || TextUtils.isEmpty(videoUrl)) {

            val content = channel?.channelName + getString(R.string.err_tv_notWorking)
            val subject = getString(R.string.app_name).uppercase(Locale.getDefault()) + " | TV PLAYER NOT WORKING |"
            val intent = Intent(activity, ReportActivity::class.java)
            intent.putExtra("content", content)
            intent.putExtra("subject", subject)
            startActivity(intent, null)
            activity?.finish()
            return
        }

        // Writing the chosen link back means loadUrl and the later script both read the same
        // value.
        channel?.youtubeVideoLink = videoUrl
        val webSettings: WebSettings = webView.settings
        webSettings.loadsImagesAutomatically = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        progressBar.progress = 0
        progressBar.max = 100
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = ProgressChromeClient()

        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.pluginState = WebSettings.PluginState.ON
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.loadUrl(channel!!.youtubeVideoLink)
    }

    inner class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress <= 10) {
                webView.visibility = if (autoOpenPending) View.GONE else View.VISIBLE
                progressBar.visibility = View.VISIBLE
            }
            if (newProgress > 10 && newProgress < 30) {
                webView.visibility = if (autoOpenPending) View.GONE else View.VISIBLE

                // Auto-open only once
                if (autoOpenPending) {
                    // JSONObject.quote turns the URL into a quoted, escaped JavaScript string, so
                    // quotes in the link cannot break the script.
                    val script = "window.open(${JSONObject.quote(channel!!.youtubeVideoLink)}, '_self', '');"
                    view.evaluateJavascript(script, null)
                    autoOpenPending = false
                }
            }
            // From 20 on, visibility follows the flag, so the view stays hidden if no report
            // between 11 and 29 ever arrived.
            if (newProgress >= 20) {
                webView.visibility = if (autoOpenPending) View.GONE else View.VISIBLE
            }
            // The bar hides only above 96, e.g. at 97 or 100.
            if (newProgress > 96) {
                progressBar.visibility = View.GONE
            }
            progressBar.progress = newProgress
            super.onProgressChanged(view, newProgress)
        }
    }
}
