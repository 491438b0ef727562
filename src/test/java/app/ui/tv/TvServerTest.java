/*
 * Base for TV tests: startServer serves the TV data file, points the app at it and saves the
 * file's settings object through SettingsDataSource. syncChannels and channel go through
 * TvChannelRepository with a Listener to fill and read the channel tables, run and runUntil
 * advance the main looper's clock so its timers fire, and show puts any fragment into a fresh
 * AppCompatActivity.
 */
package app.ui.tv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.news.repository.ServerTest;
import app.news.repository.SettingsDataSource;
import app.news.repository.TvChannelRepository;
import stubserver.StubServer;
import talmevik.news.model.Settings;
import talmevik.news.model.TvChannels;

/**
 * The stand-in server with the TV test data (channels of every player type, live events), its
 * settings stored as the splash stores them.
 */
public abstract class TvServerTest extends ServerTest {

    @Override
    @Before
    public void startServer() throws IOException {
        serve("src/test/resources/tv.json");
        // a phone's screens start in touch mode, where tapping a list item does not focus it
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
    }

    /** Serves the data file in place of the one served before, storing its settings as the splash does. */
    public void serve(String dataFile) throws IOException {
        if (server != null) server.stop();
        server = StubServer.start(dataFile, 0);
        pointAt(server.base + "/turkey/");
        // The settings are parsed with Gson from the served file's settings member, so the stored
        // settings match the data being served.
        new SettingsDataSource(context).saveSettings(new Gson().fromJson(server.data.get("settings"), Settings.class));
    }

    /** The channel tables filled from the server, as the TV tab fills them. */
    public void syncChannels() throws InterruptedException {
        Listener listener = new Listener();
        new TvChannelRepository(context).fetchChannelsFromServer(listener);
        // Waits until the repository hands the fetched items to the Listener.
        waitFor(() -> listener.items != null);
    }

    public TvChannels channel(int id) {
        Listener listener = new Listener();
        // listener.items is read right after this call, so the load has to deliver its items
        // before returning.
        new TvChannelRepository(context).loadChannelsFromDb(listener);
        for (Object channel : listener.items) {
            if (((TvChannels) channel).getChannelId() == id) return (TvChannels) channel;
        }
        // An absent id fails the test instead of returning null.
        throw new AssertionError("no channel " + id);
    }

    /** Lets the clock run: the main looper's tasks, timers and the player's loading thread. */
    public static void run(long millis) throws InterruptedException {
        // Each step advances the looper's clock by 50 ms and sleeps 5 ms of real time so other
        // threads can progress; run(1000) makes 20 steps.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 runs of 50 ms, 20 seconds of looper time, ending once the condition holds; the
        // assert fails the test otherwise.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) run(50);
        assertTrue(condition.getAsBoolean());
    }

    /** A screen of the dashboard's kind holding the fragment. */
    public static <F extends Fragment> F show(F fragment) {
        AppCompatActivity host = setup(AppCompatActivity.class, null).get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
