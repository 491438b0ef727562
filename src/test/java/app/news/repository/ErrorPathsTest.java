/*
 * Checks that failures from the network layer reach the listeners of the data sources and
 * repositories with the expected status codes and messages. Each case first changes where the app
 * points through pointAt, replaces the server, or removes the active network, then triggers a call
 * and waits for the listener's failure or error field. The cases differ in how the failure arises:
 * an unknown path, an answer with status 0, a push sent with an empty key, a response that is an
 * empty JSON object, and no connectivity.
 */
package app.news.repository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import free.turkey.live.tv.R;
import stubserver.StubServer;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.NewsRequest;
import talmevik.news.model.TvChannels;
import talmevik.news.model.fcm.FcmPushData;

public class ErrorPathsTest extends ServerTest {

    /**
     * Builds a news category that carries only id 1, enough for the news page request below.
     */
    private static NewsCategory category() {
        NewsCategory category = new NewsCategory();
        category.setCatId(1);
        return category;
    }

    @Test
    public void anErrorStatusReachesTheFailurePath() throws Exception {
        // a path the server does not know: HTTP 404
        pointAt(server.base + "/nowhere/");
        Listener papers = new Listener();
        new PaperDataSource(context).fetchPapers(papers);
        waitFor(() -> papers.failure != null);
        // The paper callback reports its own code -101 for the 404 rather than the HTTP status,
        // while the news call on the next line passes 404 through.
        assertEquals(-101, papers.failure.code);
        // the news callback reads the status of the error body
        assertEquals(404, NewsRepositoryTest.fetch(new NewsRepository(context), new NewsRequest(category(), 5)).failure.code);

        // status 0: the server knows no such channel
        pointAt(server.base + "/turkey/");
        TvChannels unknown = new TvChannels();
        unknown.setChannelId(99);
        Listener update = new Listener();
        new TvChannelRepository(context).updateChannelLink(unknown, update);
        waitFor(() -> update.failure != null);
        assertEquals(0, update.failure.code);
        assertEquals("Channel not found", update.failure.message);

        // the push service refuses a send without a key
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putString("push_key", "").commit();
        FcmPushData pushData = new FcmPushData();
        pushData.setSubscriptionTopics(new ArrayList<>(List.of("/topics/live_news_turkey_1")));
        NewsRepositoryTest.NewsListener push = new NewsRepositoryTest.NewsListener();
        new NewsRepository(context).sendPush(pushData, push);
        waitFor(() -> push.failure != null);
        assertEquals(401, push.failure.code);
        assertEquals(0, server.pushes.size());
    }

    @Test
    public void anEmptyAnswerReachesTheFailurePath() throws Exception {
        // The default server is stopped, and a new one is started on a file holding only an empty
        // JSON object. server is reassigned, so stopServer in ServerTest stops this new one.
        server.stop();
        Path empty = Files.createTempFile("empty", ".json");
        Files.writeString(empty, "{}");
        server = StubServer.start(empty.toString(), 0);
        pointAt(server.base + "/turkey/");

        Listener listener = new Listener();
        ApiClient.getDefaultRetrofit().create(ApiInterface.class).fetchSettings("0")
                .enqueue(new SettingsFetchCallback(new SettingsDataSource(context), listener));
        waitFor(() -> listener.failure != null);
        assertEquals(-101, listener.failure.code);
        // An empty answer is not stored: a new data source still finds no settings.
        assertEquals(null, new SettingsDataSource(context).getSettings());
        Files.delete(empty);
    }

    @Test
    public void withoutNetworkTheListenerHearsSo() throws Exception {
        // With no active network, each fetch reports the network failure string before returning,
        // so these checks need no waitFor.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        String networkFailure = context.getString(R.string.err_networkFailure);
        Listener papers = new Listener();
        new PaperDataSource(context).fetchPapers(papers);
        assertEquals(networkFailure, papers.error);
        Listener radios = new Listener();
        new RadioDataSource(context).fetchRadios(radios);
        assertEquals(networkFailure, radios.error);
        Listener tv = new Listener();
        new TvChannelRepository(context).fetchChannelsFromServer(tv);
        assertEquals(networkFailure, tv.error);
        NewsRepositoryTest.NewsListener news = new NewsRepositoryTest.NewsListener();
        new NewsRepository(context).fetchCategories(news);
        assertEquals(networkFailure, news.error);
    }
}
