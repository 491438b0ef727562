/*
 * Gives movie tests a StubServer loaded from a JSON data file and writes its address, plus
 * /turkey/, into the app's shared preferences under movies_url, so the app's movie requests go to
 * it. serve can be called again within a test to switch data files, and startServer and stopServer
 * bracket every test.
 */
package app.ui.movies;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;

import app.news.repository.ScreenTest;
import stubserver.StubServer;

/** Starts the stand-in server with the movie data and points the app's movie host at it. */
public abstract class MovieServerTest extends ScreenTest {

    public final Context context = ApplicationProvider.getApplicationContext();
    public StubServer server;

    @Before
    public void startServer() throws Exception {
        serve("src/test/resources/movies.json");
    }

    /** Serves the data file at the app's movie host, in place of the one served before. */
    public void serve(String dataFile) throws IOException {
        // Stopping the earlier server first keeps only one running; the field then holds the new
        // one, which is the one stopServer stops.
        if (server != null) server.stop();
        server = StubServer.start(dataFile, 0);
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putString("movies_url", server.base + "/turkey/").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
