/*
 * Robolectric tests for the event player screen. Each test opens the screen from an event record
 * on the test server that TvServerTest provides: Gson parses the record into an EventSchedule,
 * which goes in as the "event" extra. The tests check that the event's links fill the channel
 * strip and that the first link plays in the live player fragment. They check that the player hint
 * stops appearing once it is confirmed, and that a tapped link picks its player, joins the recents
 * and unlocks the admin edit dialog. They also cover an SD-only link going to an outside viewer
 * and the phone-state listener being removed when the screen is destroyed.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import app.news.repository.TvChannelRepository;
import app.player.LivePlayerFragment;
import app.prefs.PrefsStore;
import app.ui.tv.TvServerTest;
import free.turkey.live.tv.R;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;
import talmevik.news.model.events.EventSchedule;

public class EventsPlayerActivityTest extends TvServerTest {

    /**
     * Finds the event by its "id" field in the server's "events" collection, so the served data
     * must hold ids 41 and 42.
     */
    public EventsPlayerActivity open(int eventId) {
        return open(server.find("events", "id", String.valueOf(eventId)));
    }

    /**
     * The JSON goes through Gson into an EventSchedule so the activity gets the same model type it
     * reads from the intent; setup(...).get() returns the created activity.
     */
    public EventsPlayerActivity open(JsonObject json) {
        EventSchedule event = new Gson().fromJson(json, EventSchedule.class);
        Intent intent = new Intent(context, EventsPlayerActivity.class).putExtra("event", event);
        return setup(EventsPlayerActivity.class, intent).get();
    }

    @Test
    public void theLinksMakeTheStripAndTheFirstPlaysInItsPlayer() throws Exception {
        EventsPlayerActivity activity = open(41);
        // Event 41 carries three links, and the strip shows one row per link.
        assertEquals(3, activity.channelRecyclerView.getAdapter().getItemCount());
        assertEquals("Canli Kanal", ((TextView) activity.findViewById(R.id.tv_channelName)).getText().toString());
        // The live player is looked up by its fragment tag, so the tag the activity uses and this
        // string must stay equal.
        LivePlayerFragment live = (LivePlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("VIDEO_PLAYER_FRAGMENT");
        assertNotNull(live);
        View progress = live.getView().findViewById(R.id.progress_bar);
        // runUntil keeps running the looper until the condition holds, so the test passes only
        // once the player has hidden its progress bar.
        runUntil(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void theHintShowsUntilConfirmedWithItsBoxTicked() throws Exception {
        open(42);
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.tv_player_notification), shadowOf(hint).getMessage().toString());
        // The box already comes ticked, so confirming without touching it is enough to stop the
        // hint.
        assertTrue(((CheckBox) hint.findViewById(R.id.checkBox)).isChecked());
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the click handler time to record the choice before the screen is opened again.
        run(100);
        // Clears the recorded dialogs so that a null latest dialog below proves the second open
        // showed none.
        ShadowAlertDialog.reset();
        open(42);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aTappedLinkPlaysAndIsRecentAndOnlyThenMayAnAdminChangeIt() throws Exception {
        // Fills the channel store so the tapped link can be matched to channel 21 and listed among
        // the recents.
        syncChannels();
        // Both preferences are written before the open so the activity already sees them when it
        // is created.
        new PrefsStore(context).putInt("admin_count", 10);
        new PrefsStore(context).putInt("network_type_notification", 1);
        EventsPlayerActivity activity = open(41);
        // Before any link has been tapped, the change-link item opens no dialog.
        shadowOf(activity).clickMenuItem(R.id.menu_changeLink);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        run(100);
        // Position 1 is the second link, and the click listener sits on its rl_main layout.
        activity.channelRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_main).performClick();
        run(100);
        // For this link the activity swaps in the fragment tagged YOUTUBE_FRAGMENT instead of the
        // live player.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("YOUTUBE_FRAGMENT"));
        // Category id -3 asks the repository for the recent channels, and the tapped link's
        // channel 21 comes back first.
        Listener recents = new Listener();
        new TvChannelRepository(context).fetchChannels(new TvCategory(-3, "Recent"), recents);
        assertEquals(21, ((TvChannels) recents.items.get(0)).getChannelId());

        shadowOf(activity).clickMenuItem(R.id.menu_changeStatus);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The edit dialog is prefilled with the link that was tapped.
        assertEquals("https://www.youtube.com/watch?v=abcdefghijk", ((EditText) dialog.findViewById(R.id.et_channelLink)).getText().toString());
        ((Switch) dialog.findViewById(R.id.sw_enable)).setChecked(false);
        // Saving with the switch off writes disable = 1 to channel 21 on the server and closes the
        // screen; runUntil waits because the close is not immediate.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(activity::isFinishing);
        assertEquals(1, server.find("tvChannels", "channel_id", "21").get("disable").getAsInt());
    }

    @Test
    public void aTappedLinkWithOnlyAnSdLinkPlaysItInTheOutsidePlayer() throws Exception {
        // deepCopy leaves the server's event 41 unchanged while the second link is edited here.
        JsonObject event = server.find("events", "id", "41").deepCopy();
        JsonObject link = event.getAsJsonArray("links").get(1).getAsJsonObject();
        // With an empty main link, only an SD link and player type 3, the tap hands the SD URL to
        // an ACTION_VIEW intent.
        link.addProperty("channel_link", "");
        link.addProperty("channel_sd_link", "https://example.com/sd21.m3u8");
        link.addProperty("player_type", 3);
        EventsPlayerActivity activity = open(event);
        run(100);
        activity.channelRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_main).performClick();
        run(100);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/sd21.m3u8", started.getDataString());
        // The event screen stays open behind the outside viewer.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theCallListenerGoesWithTheScreen() throws Exception {
        EventsPlayerActivity activity = open(42);
        // Reads the shadow TelephonyManager's private registration map by reflection; the map is
        // live, so the later check sees the removal.
        Map<?, ?> listeners = ReflectionHelpers.getField(shadowOf(activity.telephonyManager), "phoneStateRegistrations");
        assertTrue(listeners.containsKey(activity.phoneStateListener));
        // opened.get(0) is the controller of the activity opened above; taking it through pause,
        // stop and destroy must unregister the listener.
        opened.get(0).pause().stop().destroy();
        assertFalse(listeners.containsKey(activity.phoneStateListener));
    }
}
