/*
 * Shows a TV channel's page in a WebView, with a progress bar, a favourite toggle and a share
 * action. onCreate reads the channel from the "tv" intent extra and picks its YouTube link,
 * falling back to the SD link. It writes that choice back onto the channel, and initWebView then
 * loads it. ProgressChromeClient keeps the WebView hidden while shouldLoadUrl is true. Once, early
 * in loading, it injects a script that opens the same link, after which the view stays visible.
 * The favourite icon, toast and database write all go through updateFavouriteState, which needs
 * optionsMenu set.
 */
package talmevik.news.ui.activities;

import app.news.ui.callbacks.GlobalLayoutListener;
import app.display.DialogUtils;
import app.display.ShareHelper;
import app.news.repository.TvChannelRepository;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import free.turkey.live.tv.R;

import talmevik.news.model.TvChannels;

public class TvChannelWebViewActivity extends BaseActivity {
  public final String tag = TvChannelWebViewActivity.class.getSimpleName();
  public WebView webView;
  public Menu optionsMenu;
  public TvChannels tvChannel;
  public ProgressBar progressBar;
  /**
   * Starts true and is cleared only after the redirect script has been injected; while true, every
   * progress callback sets the WebView to GONE.
   */
  public boolean shouldLoadUrl = true;

  public class ProgressChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {

      if (newProgress <= 10) {
        if (shouldLoadUrl) TvChannelWebViewActivity.this.webView.setVisibility(View.GONE);
        else TvChannelWebViewActivity.this.webView.setVisibility(View.VISIBLE);
        TvChannelWebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
      }
      // The redirect fires on the first callback in 11–29 while the flag is set; for example,
      // progress 15 injects the script, clears the flag, and later callbacks only toggle
      // visibility.
      if (newProgress > 10 && newProgress < 30) {
        if (shouldLoadUrl) TvChannelWebViewActivity.this.webView.setVisibility(View.GONE);
        else TvChannelWebViewActivity.this.webView.setVisibility(View.VISIBLE);
        // Redirect the page to the channel link once, early in the first load
        if (shouldLoadUrl) {
          String link = tvChannel.getYoutubeVideoLink();
          // Backslashes are doubled before quotes are escaped so the added backslashes are not
          // doubled again; a link a'b becomes a\'b, safe inside the single-quoted JavaScript
          // string.
          String escapedLink = link == null ? null : link.replace("\\", "\\\\").replace("'", "\\'");
          String script =
              "javascript: window.open('" + escapedLink + "', '_self', ''); ";
          webView.loadUrl(script);
          shouldLoadUrl = false;
        }
      }
      // Overlaps the block above for 20–29, so once the flag has just been cleared the WebView is
      // made visible in the same callback.
      if (newProgress >= 20) {
        if (shouldLoadUrl) TvChannelWebViewActivity.this.webView.setVisibility(View.GONE);
        else TvChannelWebViewActivity.this.webView.setVisibility(View.VISIBLE);
      }
      // The bar is hidden above 96 rather than waiting for exactly 100.
      if (newProgress > 96) {
        TvChannelWebViewActivity.this.progressBar.setVisibility(View.GONE);
      }
      TvChannelWebViewActivity.this.updateProgress(newProgress);
      super.onProgressChanged(webView, newProgress);
    }
  }

  public void initWebView() {
    webView = this.findViewById(R.id.webview);

    // optionsMenu is normally still null here, so this call changes nothing until
    // onCreateOptionsMenu runs.
    updateFavouriteState(false);
    webView.getSettings().setLoadsImagesAutomatically(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setSupportZoom(true);
    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    progressBar = this.findViewById(R.id.progressBar);
    progressBar.setProgress(0);
    progressBar.setMax(100);
    // A plain WebViewClient makes navigations load inside this WebView.
    webView.setWebViewClient(new WebViewClient());
    webView.setWebChromeClient(new ProgressChromeClient());
    webView.getSettings().setJavaScriptEnabled(true);
    // Scale 1 together with overview mode and wide viewport zooms the page out to fit its width.
    webView.setInitialScale(1);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
    webView.setWebViewClient(new WebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, webView));
    // onCreate has already replaced an empty YouTube link with the SD link, so this URL is
    // non-empty.
    webView.loadUrl(tvChannel.getYoutubeVideoLink());
  }

  /**
   * Sets the icon from getIsFav() > 0; with showMsg true it also shows a toast and persists the
   * channel, but none of this happens while the menu is null.
   */
  public void updateFavouriteState(boolean showMsg) {
    if (optionsMenu != null) {
      MenuItem menuItem = optionsMenu.findItem(R.id.menu_fav);
      menuItem.setIcon(tvChannel.getIsFav() > 0 ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
      if (showMsg) {
        String msg =
            tvChannel.getChannelName() + " " + getString(tvChannel.getIsFav() > 0 ? R.string.msg_addedToFavourites : R.string.msg_removedFromFavourites);
        DialogUtils.showToast(this, msg);
        TvChannelRepository repository = new TvChannelRepository(this);
        repository.updateFavorite(tvChannel);
      }
    }
  }


  /**
   * progress is expected in 0–100, matching the bar's max.
   */
  public void updateProgress(int progress) {
    progressBar.setProgress(progress);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.activity_paper_web);

    // May be null, which is handled below.
    tvChannel = getIntent().getParcelableExtra("tv");

    String videoUrl = null;

    if (tvChannel != null) {
      videoUrl = TextUtils.isEmpty(tvChannel.getYoutubeVideoLink())? tvChannel.getSdLink() : tvChannel.getYoutubeVideoLink();
    }
    // Also covers a channel whose YouTube and SD links are both empty; return skips all WebView
    // and toolbar setup.
    if (tvChannel == null || TextUtils.isEmpty(videoUrl)) {

      finish();
      Toast.makeText(getApplicationContext(), getString(R.string.msg_tvChannelNotAvailable), Toast.LENGTH_LONG).show();
      return;
    }
    // Stored back so initWebView and ProgressChromeClient read the chosen URL through
    // getYoutubeVideoLink.
    tvChannel.setYoutubeVideoLink(videoUrl);
    logSelectContent("6", "LIve TV ", "Channel name : " + tvChannel.getChannelName());
    initWebView();
    setupToolbar(true);
    setToolbarTitle(tvChannel.getChannelName());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_news, menu);
    optionsMenu = menu;
    updateFavouriteState(false);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_fav:
        // Any positive value counts as favourite, and toggling always writes 0 or 1.
        if (tvChannel.getIsFav() > 0) {
          tvChannel.setIsFav(0L);
        } else {
          tvChannel.setIsFav(1L);
        }

        updateFavouriteState(true);

        break;
      case R.id.menu_share:
        String shareText = "I am watching " + tvChannel.getChannelName() + " channel from an awesome app";
        ShareHelper.getInstance(this).shareText(shareText);
        break;
    }
    // Returns super's result for every item, including the two handled here.
    return super.onOptionsItemSelected(item);
  }
}
