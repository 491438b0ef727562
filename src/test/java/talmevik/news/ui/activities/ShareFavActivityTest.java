/*
 * Checks the paper screen ShareFavActivity. Its favourite menu item toggles the paper in and out
 * of the repository's favourites. For an admin, the push dialog sends the paper to the server.
 * admin_count is set before the screen is set up. The dialog's positive button sends five pushes
 * to the server, and the test reads their payloads.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;

import app.news.repository.BaseRepository2;
import app.news.repository.ServerTest;
import app.prefs.PrefsStore;
import free.turkey.live.tv.R;
import talmevik.news.model.Papers;

public class ShareFavActivityTest extends ServerTest {

    @Test
    public void aPaperIsFavouredFromTheMenuAndAnAdminSendsItAsAPush() throws InterruptedException {
        // admin_count is written before the screen starts, as the admin path the test then takes
        // depends on it.
        new PrefsStore(context).putInt("admin_count", 100);
        Papers paper = new Papers();
        paper.mPaperId = 5;
        paper.mPaperName = "Gazete";
        ShareFavActivity screen = setup(ShareFavActivity.class,
                new Intent(context, ShareFavActivity.class).putExtra("data", paper)).get();

        // The same menu item both adds and removes the favourite, so two taps leave it unfavoured.
        shadowOf(screen).clickMenuItem(R.id.menu_fav);
        assertTrue(new BaseRepository2(context).isFavorite(screen.category));
        shadowOf(screen).clickMenuItem(R.id.menu_fav);
        assertFalse(new BaseRepository2(context).isFavorite(screen.category));

        // The dialog is opened directly rather than through a menu item, and read back from the
        // screen's adminDialog field.
        screen.showPushDialog(screen.category);
        AlertDialog dialog = (AlertDialog) screen.adminDialog;
        ((EditText) dialog.findViewById(R.id.et_programDetails)).setText("Today's front page");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Five pushes go out per send; the first carries the payload, and the fifth is addressed
        // to the topic ending in the paper id 5.
        waitFor(() -> server.pushes.size() == 5);
        JsonObject data = server.pushes.get(0).getAsJsonObject("data");
        // The payload carries type 4, the typed details as desc, and the paper's name nested
        // inside its message data.
        assertEquals(4, data.get("type").getAsInt());
        assertEquals("Today's front page", data.get("desc").getAsString());
        assertEquals("Gazete", data.getAsJsonObject("message").getAsJsonObject("data").get("paper_name").getAsString());
        assertEquals("/topics/live_news_turkey_5", server.pushes.get(4).get("to").getAsString());
    }
}
