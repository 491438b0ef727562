/*
 * Records the live stream to a file. Write permission is granted and radio 1 plays. A record tap
 * while offline shows the network error dialog and leaves recorderService null. Back online, the
 * tap starts RadioRecorderService with the radio's link; the test creates and starts that service
 * itself and waits until the file passes 10000 bytes. A second tap stops the recording, which
 * saves one Recordings row pointing at that file, and the screen's recordings list then shows it.
 */
package talmevik.news.ui.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.repository.impl.RecordingsRepositoryImpl;
import talmevik.news.model.Recordings;
import talmevik.news.ui.media.RadioRecorderService;

public class RecordingTest extends RadioPlayerTestBase {

    @Test
    public void theStreamIsWrittenToAFileAndSavedWhenRecordingStops() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RadioPlayerCompatActivity activity = play(1);

        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be put back after the offline step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.recordButton.performClick();
        assertEquals(context.getString(free.turkey.live.tv.R.string.err_networkFailure),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No recorder is bound when the network check fails.
        assertNull(activity.recorderService);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.recordButton.performClick();
        Intent start = startedService(RadioRecorderService.class);
        assertEquals(radios.get(1).getLink(), start.getStringExtra("link"));
        // The recorded start intent is given to a service built here and started with
        // startCommand, since nothing else runs the recorded start.
        create(RadioRecorderService.class, start).startCommand(0, 1);
        // recordingFile is a static field set by the service once it starts writing.
        File file = RadioRecorderService.recordingFile;
        waitFor(() -> file.length() > 10000);

        activity.recordButton.performClick();
        assertEquals("Recording saved.", ShadowToast.getTextOfLatestToast());
        List<Recordings> saved = new RecordingsRepositoryImpl().getAll();
        assertEquals(1, saved.size());
        assertEquals(file.getPath(), saved.get(0).getPath());
        assertEquals(file.getName(), saved.get(0).getTitle());
        // The saved title is the file name, and it begins with the radio's name followed by an
        // underscore.
        assertTrue(file.getName().startsWith("Radyo Bir_"));
        // Idling lets the recordings fragment's adapter pick up the saved row.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, activity.recordingsFragment.adapter.getItemCount());
    }
}
