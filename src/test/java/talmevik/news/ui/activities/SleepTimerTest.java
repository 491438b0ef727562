/*
 * Checks the radio player's sleep timer. stopWatchButton opens a single-choice dialog whose
 * positions map to 0, 15, 30, 45, 60 and 120 minutes, with 0 meaning off. The confirmed position
 * is stored under "radio_timer_pos" and preselected the next time the dialog opens. While a timer
 * runs, stopWatchText shows an hh:mm:ss countdown, and running stopWatchTask stops playback. When
 * the radio is paused, no dialog opens and a toast asks for playback first.
 */
package talmevik.news.ui.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.prefs.PrefsStore;

public class SleepTimerTest extends RadioPlayerTestBase {

    @Test
    public void aChosenDurationStopsPlaybackWhenItRunsOut() throws Exception {
        RadioPlayerCompatActivity activity = play(1);
        activity.stopWatchButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Position 2 is the 30-minute choice; it is stored only when the positive button confirms
        // it.
        list.performItemClick(list.getChildAt(2), 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, new PrefsStore(context).getInt("radio_timer_pos"));
        assertEquals(View.VISIBLE, activity.stopWatchText.getVisibility());

        // the timer runs out
        activity.stopWatchTask.run();
        waitFor(() -> activity.playbackStatus.equals("PlaybackStatus_IDLE"));
        shadowOf(getMainLooper()).idle();
        assertEquals("Stopped", activity.radioStateText.getText().toString());
        assertEquals(View.INVISIBLE, activity.stopWatchText.getVisibility());
    }

    @Test
    public void theTimerIsOfferedOnlyWhilePlaying() throws Exception {
        RadioPlayerCompatActivity activity = play(1);
        activity.playButton.performClick();
        waitFor(() -> activity.playbackStatus.equals("PlaybackStatus_PAUSED"));
        // Clearing the dialogs first means the null check below proves the button opened nothing.
        ShadowAlertDialog.reset();
        activity.stopWatchButton.performClick();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals("The sleep timer can be set once the radio plays.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDurationsAreTheListsMinutesCountedDown() throws Exception {
        RadioPlayerCompatActivity activity = play(1);
        // The list's minutes by position; position 0 turns the timer off.
        int[] minutes = {0, 15, 30, 45, 60, 120};
        for (int choice = 0; choice < minutes.length; choice++) {
            activity.stopWatchButton.performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // the last choice is preselected
            assertEquals(Math.max(choice - 1, 0), dialog.getListView().getCheckedItemPosition());
            ListView list = dialog.getListView();
            list.performItemClick(list.getChildAt(choice), choice, choice);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            if (choice == 0) {
                // Choosing off leaves no timer, so there is no countdown to read.
                assertNull(activity.stopWatchTimer);
            } else {
                // the count down (hh:mm:ss) has just begun
                String[] shown = activity.stopWatchText.getText().toString().split(":");
                // Converts hh:mm:ss to seconds; for 15 minutes a reading of 00:14:58 gives 0*3600
                // + 14*60 + 58 = 898, which lies in the allowed range of 890 (exclusive) to 900
                // seconds.
                int left = Integer.parseInt(shown[0]) * 3600 + Integer.parseInt(shown[1]) * 60 + Integer.parseInt(shown[2]);
                assertTrue(left <= minutes[choice] * 60 && left > minutes[choice] * 60 - 10);
            }
        }
        // confirming the preselected choice keeps it
        activity.stopWatchButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(5, new PrefsStore(context).getInt("radio_timer_pos"));
    }
}
