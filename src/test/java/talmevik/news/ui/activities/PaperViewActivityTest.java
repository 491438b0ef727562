/*
 * Exercises the paper reader. A paper tapped in the host's All list starts PaperViewActivity,
 * whose NewsWebFragment WebView loads the paper's address. The tests check back navigation through
 * the page history, and that the paper then shows in the recent list (page 0) and, once
 * favourited, in the favourites list (page 1). PushPaperViewActivity is opened straight from an
 * intent and must show its page without a menu. openHome must run before openPaper, because
 * openPaper reads the started intent from host.
 */
package talmevik.news.ui.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import app.news.reader.NewsWebFragment;
import app.ui.news.PapersListFragment;
import app.ui.news.PapersTest;
import free.turkey.live.tv.R;
import talmevik.news.model.Papers;

public class PaperViewActivityTest extends PapersTest {

    /** Taps a paper of the All tab and opens the reader the tap asked for. */
    private ActivityController<PaperViewActivity> openPaper(int position) throws Exception {
        // The third page is the All list; waiting for three shown rows makes sure the row at
        // position has been laid out before getChildAt reads it.
        PapersListFragment all = page(2);
        waitFor(() -> shown(all).size() == 3);
        all.recyclerView.getChildAt(position).findViewById(R.id.rl_main).performClick();
        // The intent is taken from the host's queue of started activities, so each call to
        // openPaper sees the start its own click produced; a start of any other class fails the
        // assert before setup runs.
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PaperViewActivity.class.getName(), intent.getComponent().getClassName());
        return setup(PaperViewActivity.class, intent);
    }

    private static NewsWebFragment page(PaperViewActivity reader) {
        // Returns null if the reader added its fragment under another tag, so the callers' webView
        // reads would then throw.
        return (NewsWebFragment) reader.getSupportFragmentManager().findFragmentByTag("paperFragment");
    }

    @Test
    public void anOpenedPaperIsRecentAndShowsItsPageWithBackThroughItsHistory() throws Exception {
        openHome();
        // Morning Post has no web URL, so its feed URL is shown
        PaperViewActivity reader = openPaper(1).get();
        ShadowWebView web = shadowOf(page(reader).webView);
        assertEquals("https://morning-post.example/feed", web.getLastLoadedUrl());
        assertEquals("Morning Post", reader.getSupportActionBar().getTitle().toString());

        // a link followed inside the page
        web.setCanGoBack(true);
        reader.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(reader.isFinishing());
        web.setCanGoBack(false);
        reader.onBackPressed();
        assertTrue(reader.isFinishing());

        // Pausing and resuming the host makes the recent list show what was just opened, here
        // exactly one paper.
        host.pause().resume();
        waitFor(() -> shown(page(0)).size() == 1);
        assertEquals("Morning Post", shown(page(0)).get(0).toString());
    }

    @Test
    public void aPaperFavouritedInTheReaderIsListedInFavouritesUntilUnfavourited() throws Exception {
        openHome();
        // Position 0 of the All list is the paper the favourites assert later expects to see,
        // "Daily Star".
        ActivityController<PaperViewActivity> reader = openPaper(0);
        assertTrue(reader.get().toolbar.getMenu().findItem(R.id.menu_fav).isVisible());
        shadowOf(reader.get()).clickMenuItem(R.id.menu_fav);
        // The reader is torn down before the host resumes, so the favourites list reads what the
        // menu tap stored.
        reader.pause().stop().destroy();
        host.pause().resume();
        waitFor(() -> shown(page(1)).size() == 1);
        assertEquals("Daily Star", shown(page(1)).get(0).toString());

        // Opening the same paper again and tapping the same item unfavourites it, so the
        // favourites page falls back to its empty view with the not-available message.
        reader = openPaper(0);
        shadowOf(reader.get()).clickMenuItem(R.id.menu_fav);
        host.pause().resume();
        waitFor(() -> page(1).emptyView.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.msg_favPaperNotAvailable), page(1).emptyView.getText().toString());
    }

    @Test
    public void aPushedPaperIsShownWithoutTheOptionsMenu() {
        Intent intent = new Intent(context, PushPaperViewActivity.class)
                .putExtra("title", "Daily Star").putExtra("url", "https://daily-star.example/today");
        PushPaperViewActivity reader = setup(PushPaperViewActivity.class, intent).get();
        // Idling the main looper runs the work the reader posted while it started, so the loaded
        // URL and title can be read.
        shadowOf(getMainLooper()).idle();
        assertFalse(reader.isFinishing());
        assertEquals("https://daily-star.example/today", shadowOf(page(reader).webView).getLastLoadedUrl());
        assertEquals("Daily Star", reader.getSupportActionBar().getTitle().toString());
        // A pushed paper gets no options menu, not even the favourite item the normal reader
        // shows.
        assertEquals(0, reader.toolbar.getMenu().size());
    }
}
