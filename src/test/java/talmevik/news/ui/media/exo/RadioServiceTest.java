/*
 * Plays files through RadioService and checks the status strings it posts on the default EventBus.
 * The test is its own subscriber: start registers it and creates the service before each test,
 * onEvent appends every posted status to states, and end unregisters it. Each step calls a service
 * method and then await, which runs the main looper until playbackStatus reaches the expected
 * value, so states keeps the posted statuses in order. The media are files of zero bytes whose
 * length each test picks, so a file can be missing, empty or non-empty.
 */
package talmevik.news.ui.media.exo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.news.repository.ScreenTest;

public class RadioServiceTest extends ScreenTest {

    /**
     * EventBus calls onEvent on the posting thread by default, and states collects those calls in
     * order. Tests clear it partway through so later checks see only what came after.
     */
    public final List<String> states = new ArrayList<>();
    public RadioService service;

    @Subscribe
    public void onEvent(String state) {
        states.add(state);
    }

    @Before
    public void start() {
        EventBus.getDefault().register(this);
        service = create(RadioService.class, null).get();
        service.ready = true;
    }

    @After
    public void end() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void eachPlayerStateIsReportedAsItsStatus() throws Exception {
        // The 1-byte sound.mp3 is written only so that its folder exists, and missing.mp3 beside
        // it is never created. The test expects ERROR as the very first status posted, though the
        // status left afterwards is IDLE.
        service.playUrl(new File(file("sound.mp3", 1).getParentFile(), "missing.mp3").getPath());
        await("PlaybackStatus_IDLE");
        assertEquals("PlaybackStatus_ERROR", states.get(0));
        // A 0-byte file exists but holds no data, and the test expects it to end as STOPPED rather
        // than as an error.
        service.playUrl(file("empty.mp3", 0).getPath());
        await("PlaybackStatus_STOPPED");

        // Cleared so that the order check below covers only the non-empty file.
        states.clear();
        File sound = file("sound.mp3", 4096);
        service.playUrl(sound.getPath());
        await("PlaybackStatus_PLAYING");
        service.playOrPause(sound.getPath());
        await("PlaybackStatus_PAUSED");
        service.stopPlayback();
        await("PlaybackStatus_IDLE");
        // After stopPlayback, playOrPause on the same path is expected to load again, which is why
        // LOADING appears a second time in the list below.
        service.playOrPause(sound.getPath());
        await("PlaybackStatus_PLAYING");
        service.stopPlayback(true);
        await("PlaybackStatus_FORCE_STOPPED");
        assertEquals(Arrays.asList("PlaybackStatus_LOADING", "PlaybackStatus_PLAYING", "PlaybackStatus_PAUSED",
                "PlaybackStatus_IDLE", "PlaybackStatus_LOADING", "PlaybackStatus_PLAYING", "PlaybackStatus_FORCE_STOPPED"),
                distinct(states));
    }

    @Test
    public void regainingFocusAfterADuckKeepsTheStreamPlaying() throws Exception {
        service.playUrl(file("sound.mp3", 4096).getPath());
        await("PlaybackStatus_PLAYING");
        states.clear();
        // A duck followed by regained focus must post nothing, not even PLAYING again. The looper
        // is idled once so that any posted callback would have run before the check.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.emptyList(), states);
    }

    @Test
    public void aNewSourceDoesNotKeepTheLastFilesDuration() throws Exception {
        File sound = file("sound.mp3", 4096);
        // Robolectric's shadow retriever keys the 5000 ms duration to this file's data source
        // only. other.mp3 gets none, so reporting 5000 for it would mean the old duration was
        // kept.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(service, Uri.fromFile(sound)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        service.playUrl(sound.getPath());
        await("PlaybackStatus_PLAYING");
        assertEquals(5000, service.getDuration());
        service.stopPlayback();
        await("PlaybackStatus_IDLE");
        service.playUrl(file("other.mp3", 4096).getPath());
        await("PlaybackStatus_PLAYING");
        // Any value below 1 passes, so a negative "unknown" duration counts as no duration.
        assertTrue(service.getDuration() < 1);
    }

    public File file(String name, int size) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The same name gives the same file: an existing one is overwritten and cut to size zero
        // bytes.
        File file = new File(context.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    public void await(String state) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds in all. Each round runs the tasks waiting
        // on the main looper, then sleeps so work on other threads can finish and post back.
        for (int i = 0; i < 500 && !state.equals(service.playbackStatus); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If the expected status never arrived, this fails and shows the last status seen.
        assertEquals(state, service.playbackStatus);
    }

    /** The states in order, each repeat of the one before left out. */
    public static List<String> distinct(List<String> states) {
        // Example: LOADING, LOADING, PLAYING, LOADING gives LOADING, PLAYING, LOADING, because
        // only back-to-back repeats are dropped.
        List<String> changes = new ArrayList<>();
        for (String state : states) {
            if (changes.isEmpty() || !changes.get(changes.size() - 1).equals(state)) changes.add(state);
        }
        return changes;
    }
}
