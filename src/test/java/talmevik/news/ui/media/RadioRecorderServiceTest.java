/*
 * Tests for RadioRecorderService and RadioRecorderCompat. Building the service with a Recordings
 * object stamps it with a start time, a title made from the channel name and that time, and an
 * already created file in the app's external files directory. Starting the service with an intent
 * that has no link ends the recording: the static recording flag drops, the service stops itself
 * and the recording is saved to the repository. RadioRecorderCompat must return quietly on a null
 * intent and on a stream it cannot write.
 */
package talmevik.news.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.Calendar;

import app.news.repository.ScreenTest;
import app.repository.impl.RecordingsRepositoryImpl;
import talmevik.news.model.Recordings;

public class RadioRecorderServiceTest extends ScreenTest {

    @Test
    public void theFileIsNamedForTheRadioAndTheTimeRecordingStarts() {
        Context context = ApplicationProvider.getApplicationContext();
        Recordings recording = new Recordings();
        recording.setChannelName("Radyo Bir");
        new RadioRecorderService(recording);

        Calendar started = Calendar.getInstance();
        started.setTimeInMillis(recording.getTimStamp());
        // The expected name is the channel name followed by day, month, year, hour, minute and
        // second from the stamped time, joined by underscores, with .mp3 at the end. Calendar
        // months count from 0, hence the +1.
        String name = String.format("Radyo Bir_%02d_%02d_%04d_%02d_%02d_%02d.mp3", started.get(Calendar.DAY_OF_MONTH),
                started.get(Calendar.MONTH) + 1, started.get(Calendar.YEAR), started.get(Calendar.HOUR_OF_DAY),
                started.get(Calendar.MINUTE), started.get(Calendar.SECOND));
        assertEquals(name, recording.getTitle());
        assertEquals(new File(context.getExternalFilesDir(null), name).getPath(), recording.getPath());
        assertTrue(new File(recording.getPath()).exists());
    }

    @Test
    public void aStartWithNoLinkSavesTheRecordingAndStops() {
        Context context = ApplicationProvider.getApplicationContext();
        Recordings recording = new Recordings();
        recording.setChannelName("Radyo Bir");
        new RadioRecorderService(recording);
        // Set by hand so the started service finds a recording in progress.
        RadioRecorderService.recording = true;
        // the system makes its own instance of the service
        ServiceController<RadioRecorderService> service =
                create(RadioRecorderService.class, new Intent(context, RadioRecorderService.class)).startCommand(0, 1);
        assertFalse(RadioRecorderService.recording);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The saved path matches the file the constructor prepared, so the instance the system
        // made saved the recording given to that earlier constructor.
        assertEquals(recording.getPath(), new RecordingsRepositoryImpl().getAll().get(0).getPath());
    }

    @Test
    public void theCompatRecorderEndsQuietlyWithNoIntentOrNoFile() throws Exception {
        RadioRecorderCompat recorder = create(RadioRecorderCompat.class, null).get();
        // the system restarts the killed service with no intent
        recorder.onStartCommand(null, 0, 1);
        File stream = File.createTempFile("stream", ".mp3");
        // An empty temp file's URI gives no stream to write, and writeStreamToFile returns null
        // instead of throwing.
        assertNull(recorder.writeStreamToFile(stream.toURI().toString()));
    }
}
