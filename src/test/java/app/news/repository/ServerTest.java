/*
 * Gives repository and screen tests a running local server, the app's preferences aimed at it, a
 * polling wait and a listener that captures every callback. startServer runs before each test and
 * stopServer after it. pointAt may be called in between to aim the app elsewhere. waitFor is how
 * tests let queued callbacks run on the main looper before they assert.
 */
package app.news.repository;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.state.ResultStatus;
import app.view.PapersView;
import app.view.RadiosView;
import app.view.SettingsView;
import app.view.TvView;
import stubserver.StubServer;
import talmevik.news.model.Papers;
import talmevik.news.model.Radios;
import talmevik.news.model.Settings;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;

/**
 * Starts the stand-in server with the sample data and points the app's settings at it.
 */
public abstract class ServerTest extends ScreenTest {

    /**
     * The application context: preference writes and content resolver queries made through it
     * reach the same app state the code under test uses.
     */
    public final Context context = ApplicationProvider.getApplicationContext();
    public StubServer server;

    @Before
    public void startServer() throws IOException {
        // Every URL is built from server.base, so no test writes the server's address itself.
        server = StubServer.start("stubs/server/sample-data.json", 0);
        pointAt(server.base + "/turkey/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Writes four keys in one commit. The app and movies URLs take url, while push_url always
     * points at this server's /fcm/send and push_key is reset to test-key, so a test that clears
     * the key must do it after calling this. commit writes synchronously, so the next call already
     * reads the new values.
     */
    public void pointAt(String url) {
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putString("app_url", url)
                .putString("movies_url", url).putString("push_url", server.base + "/fcm/send")
                .putString("push_key", "test-key").commit();
    }

    /** Runs the main looper, where Retrofit answers, until the condition holds; saves run on their own threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of idling the main looper and sleeping 10 ms, about five
        // seconds. The final assert then fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Keeps what the data layer hands its listener. */
    public static class Listener implements PapersView.PapersListener, RadiosView.RadiosListener, SettingsView.SettingsListener,
            TvView.TvCategoriesListener, TvView.TvChannelsListener {
        /**
         * All the list callbacks write to items, so a test reads whichever list arrived last.
         * failure likewise takes every failure and every onResult status.
         */
        public volatile List<?> items;
        public volatile Object loaded;
        public volatile ResultStatus failure;
        public volatile String error;

        public void onPapersLoaded(List<Papers> papers) { items = papers; }
        public void onPapersFailed(ResultStatus status) { failure = status; }
        public void onRadiosLoaded(List<Radios> radios) { items = radios; }
        public void onRadiosFailed(ResultStatus status) { failure = status; }
        public void onSettingsLoaded(Settings settings) { loaded = settings; }
        public void onSettingsFailed(ResultStatus status) { failure = status; }
        public void onCategoriesLoaded(List<TvCategory> categories) { items = categories; }
        public void onCategoriesFailed(ResultStatus status) { failure = status; }
        public void onChannelsLoaded(List<TvChannels> channels) { items = channels; }
        public void onChannelLoaded(TvChannels channel) { loaded = channel; }
        public void onChannelFailed(TvChannels channel, ResultStatus status) { failure = status; }
        public void showLoading() { }
        public void showListLoading() { }
        public void onResult(ResultStatus status) { failure = status; }
        public void onError(String message) { error = message; }
    }
}
