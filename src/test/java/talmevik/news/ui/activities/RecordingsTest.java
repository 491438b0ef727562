/*
 * Covers the recordings player. Two recordings are written straight to disk and saved through the
 * repository, then the player opens on the newer one. Its list is then used to share, pick, step
 * through and delete recordings. Each pick or step starts a new RecordingsPlayerCompatActivity,
 * which playRecording opens and waits on until it plays. Every screen uses the base class's shared
 * RadioService, so currentUrl shows which file is playing. The row order the asserts use puts the
 * newer recording at 0 and the older one at 1.
 */
package talmevik.news.ui.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.repository.impl.RecordingsRepositoryImpl;
import free.turkey.live.tv.R;
import talmevik.news.model.Recordings;
import talmevik.news.ui.media.RadioRecorderService;

public class RecordingsTest extends RadioPlayerTestBase {

    @Test
    public void recordingsArePlayedSharedAndDeleted() throws Exception {
        Recordings older = record("Radyo Bir");
        // The pause makes the two recordings' times differ, which the list order the later
        // positions rely on needs.
        Thread.sleep(5);
        Recordings newer = record("Radyo İki");
        RecordingsPlayerCompatActivity player = playRecording(newer, 0);
        RecyclerView list = player.recordingsFragment.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());

        // row lays the list out first, since a list with no window has no view holders to find.
        row(list, 1).findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf((Application) context).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing sends a content URI under the app's provider authority whose last segment is the
        // recording's title.
        assertEquals("free.turkey.live.tv.provider", shared.getAuthority());
        assertEquals(older.getTitle(), shared.getLastPathSegment());

        row(list, 1).findViewById(R.id.rl_main).performClick();
        Intent chosen = shadowOf((Application) context).getNextStartedActivity();
        // Tapping a row starts the player again with that row's position and recording.
        assertEquals(1, chosen.getIntExtra("recordingsPos", -1));
        RecordingsPlayerCompatActivity second = playRecording(chosen.getParcelableExtra("recordings"), 1);
        // The service plays the chosen recording's file path.
        assertEquals(older.getPath(), service.currentUrl);
        // Position 1 is the last row, so next keeps this screen open, while previous starts the
        // player at position 0.
        second.nextButton.performClick();
        assertFalse(second.isFinishing());
        second.prevButton.performClick();
        Intent previous = shadowOf((Application) context).getNextStartedActivity();
        RecordingsPlayerCompatActivity third = playRecording(previous.getParcelableExtra("recordings"), 0);
        list = third.recordingsFragment.recyclerView;

        // Deleting asks for confirmation first; after confirm the row and its file are gone.
        row(list, 1).findViewById(R.id.iv_delete).performClick();
        confirm();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(new File(older.getPath()).exists());
        // Delete-all also needs confirming; it clears the repository and the last file, and the
        // fragment then shows its empty view with the empty-list text.
        third.recordingsFragment.deleteAllButton.performClick();
        confirm();
        List<Recordings> left = new RecordingsRepositoryImpl().getAll();
        assertTrue(left.isEmpty());
        assertFalse(new File(newer.getPath()).exists());
        TextView empty = third.recordingsFragment.getView().findViewById(R.id.tv_emptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(context.getString(R.string.recordListEmpty), empty.getText().toString());
    }

    /** A recording of some stream bytes, saved as the recorder saves it. */
    public Recordings record(String radio) throws Exception {
        Recordings recording = new Recordings();
        recording.setChannelName(radio);
        recording.setLogo(server.base + "/turkey/images/radio21.png");
        // The test relies on this constructor to give the recording its path and title, which the
        // write and the later asserts read.
        new RadioRecorderService(recording);
        try (FileOutputStream out = new FileOutputStream(recording.getPath())) {
            // 4096 zero bytes are enough for a file that exists and is not empty.
            out.write(new byte[4096]);
        }
        // It is saved through the repository, as the recorder's save is.
        new RecordingsRepositoryImpl().save(recording, null);
        return recording;
    }

    public RecordingsPlayerCompatActivity playRecording(Recordings recording, int position) throws Exception {
        RecordingsPlayerCompatActivity player = open(RecordingsPlayerCompatActivity.class,
                new Intent(context, RecordingsPlayerCompatActivity.class).putExtra("recordings", recording).putExtra("recordingsPos", position));
        waitFor(() -> player.playbackStatus.equals("PlaybackStatus_PLAYING"));
        // A screen counts as ready only when it plays and its name text shows the recording's
        // title.
        waitFor(() -> player.radioNameText.getText().toString().equals(recording.getTitle()));
        return player;
    }

    public static View row(RecyclerView list, int position) {
        // Measures and lays the list out at 480 by 800 so rows are bound; a position with no
        // holder makes itemView throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
