package talmevik.news.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;

import talmevik.news.model.Recordings;

@RunWith(RobolectricTestRunner.class)
public class RadioRecorderServiceTest {

    @Test
    public void theFileIsNamedForTheRadioAndTheTimeRecordingStarts() {
        Context context = ApplicationProvider.getApplicationContext();
        Recordings recording = new Recordings();
        recording.setChannelName("Radyo Bir");
        new RadioRecorderService(recording);

        Calendar started = Calendar.getInstance();
        started.setTimeInMillis(recording.getTimStamp());
        String name = String.format("Radyo Bir_%02d_%02d_%04d_%02d_%02d_%02d.mp3", started.get(Calendar.DAY_OF_MONTH),
                started.get(Calendar.MONTH) + 1, started.get(Calendar.YEAR), started.get(Calendar.HOUR_OF_DAY),
                started.get(Calendar.MINUTE), started.get(Calendar.SECOND));
        assertEquals(name, recording.getTitle());
        assertEquals(new File(context.getExternalFilesDir(null), name).getPath(), recording.getPath());
        assertTrue(new File(recording.getPath()).exists());
    }
}
