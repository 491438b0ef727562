/*
 * Shows a newspaper's website in a web fragment, with the toolbar titled by the paper name.
 * onCreate takes the paper from the inherited category and falls back from the web URL to the feed
 * URL, closing the screen when neither gives a URL. PushPaperViewActivity skips those checks and
 * builds the paper from the "title" and "url" intent extras instead. showPaperFragment then passes
 * the link to the single web fragment created in the constructor, and back presses walk its
 * history first.
 */
package talmevik.news.ui.activities;

import app.news.reader.NewsWebFragment;
import app.ads.AdPlacementProvider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import free.turkey.live.tv.R;

import talmevik.news.model.NewsLink;
import talmevik.news.model.Papers;

public class PaperViewActivity extends ShareFavActivity {
    public Papers paper;
    public NewsWebFragment webFragment;


    public void showPaperFragment() {


        updateFavIcon(false);
        NewsLink link = new NewsLink(paper.getPaperName(), paper.getWebUrl());
        Bundle args = new Bundle();
        args.putParcelable("link", link);
        // The paper's isLive value is passed through to the fragment unchanged.
        args.putInt("isLive", paper.getIsLive());
        try {
            // The fragment instance comes from the constructor. Any exception from setting its
            // arguments or committing is swallowed, and no page is shown.
            webFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_main, webFragment, "paperFragment");
            transaction.commit();
        } catch (Exception e) {
        }
    }
    @Override
    public void onBackPressed() {
        if (webFragment.webView != null && webFragment.webView.canGoBack()) {
            webFragment.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public PaperViewActivity() {
        webFragment = new NewsWebFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_paper_web);

        if (category != null && category instanceof Papers) {
            paper = (Papers) category;
        } else if (!(this instanceof PushPaperViewActivity)) {
            finish();
            return;
        }
        // For example, a paper with an empty web URL but a feed URL loads the feed URL as its
        // page.
        if (paper != null && TextUtils.isEmpty(paper.getWebUrl()))
            paper.setWebUrl(paper.getFeedUrl());
        if ((paper == null || TextUtils.isEmpty(paper.getWebUrl())) && !(this instanceof PushPaperViewActivity)) {
            finish();
            return;
        }
        // For the push subclass, any paper taken from the category is replaced by one built from
        // the extras.
        if (this instanceof PushPaperViewActivity) {
            paper = new Papers();
            paper.setPaperName(getIntent().getStringExtra("title"));
            paper.setWebUrl(getIntent().getStringExtra("url"));
        }
        // Needs a non-null paper, which the checks above ensure for both classes.
        logSelectContent("4", "News_Paper", "Paper name : " + paper.getPaperName());

        showPaperFragment();
        setupToolbar(true);
        setToolbarTitle(paper.getPaperName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.menu_push) {
            showPushDialog(paper);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdPlacementProvider adProvider = new AdPlacementProvider(PaperViewActivity.this);
        showBannerAd(adProvider.getPlacementId(2));
    }
}
