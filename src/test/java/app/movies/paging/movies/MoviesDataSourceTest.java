/*
 * Tests MoviesDataSource against the server that MovieServerTest starts, passing Runnable::run as
 * the executor so that work runs inline on the calling thread. Items from every load are appended
 * to one shared list, and waitFor polls until the expected count appears, because the network call
 * completes asynchronously. The last test bypasses the data source and calls the Retrofit
 * interface directly to check the request path.
 */
package app.movies.paging.movies;

import static app.news.repository.ServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.annotation.NonNull;
import androidx.paging.ItemKeyedDataSource;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.movies.paging.NetworkState;
import app.network.ApiClient;
import app.ui.movies.MovieServerTest;
import retrofit2.Response;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.movies.MovieBaseResponse;

/** The rules of the movie paging: each page is keyed by the server's nextUrl, and a page without one is the last. */
public class MoviesDataSourceTest extends MovieServerTest {

    /**
     * The list is shared by the initial and later loads, so the counts below span pages: 5 after
     * the first page, 8 after the second.
     */
    private final List<Object> loaded = new ArrayList<>();

    private final ItemKeyedDataSource.LoadCallback<Object> append = new ItemKeyedDataSource.LoadCallback<Object>() {
        @Override
        public void onResult(@NonNull List<Object> data) {
            loaded.addAll(data);
        }
    };

    @Test
    public void pagesFollowTheNextUrlUntilTheServerSendsNone() throws Exception {
        // The source is for category 2, and the first load asks for 5 items.
        MoviesDataSource source = new MoviesDataSource(2, Runnable::run);
        source.loadInitial(new ItemKeyedDataSource.LoadInitialParams<>(null, 5, false), new ItemKeyedDataSource.LoadInitialCallback<Object>() {
            @Override
            public void onResult(@NonNull List<Object> data, int position, int totalCount) {
                loaded.addAll(data);
            }

            @Override
            public void onResult(@NonNull List<Object> data) {
                loaded.addAll(data);
            }
        });
        waitFor(() -> loaded.size() == 5);
        Object key = source.getKey(loaded.get(4));
        // The last item of page one carries the next page's URL as its key: start=5, limit=5, so
        // from the sixth item on.
        assertEquals(server.base + "/turkey//fetchMovies?catId=2&start=5&limit=5", key);

        source.loadAfter(new ItemKeyedDataSource.LoadParams<>(key, 5), append);
        // The second page brings only 3 items, and its last item has no key, which ends the
        // paging.
        waitFor(() -> loaded.size() == 8);
        assertNull(source.getKey(loaded.get(7)));
        waitFor(() -> source.networkState.getValue() == NetworkState.SUCCESS);

        // without a key no request goes out and nothing more is loaded
        source.networkState.setValue(NetworkState.RUNNING);
        source.loadAfter(new ItemKeyedDataSource.LoadParams<>(null, 5), append);
        waitFor(() -> source.networkState.getValue() == NetworkState.SUCCESS);
        assertEquals(8, loaded.size());
    }

    @Test
    public void aFirstPageThatCannotBeFetchedFailsTheInitialStateToo() throws Exception {
        // Nothing listens on loopback port 1, so the first page cannot be fetched. The callback
        // passed below is null.
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putString("movies_url", "http://127.0.0.1:1/turkey/").commit();
        MoviesDataSource source = new MoviesDataSource(2, Runnable::run);
        source.loadInitial(new ItemKeyedDataSource.LoadInitialParams<>(null, 5, false), null);
        // Code -1 marks the failure on networkState, and the assertion checks that initialState
        // carries it too.
        waitFor(() -> source.networkState.getValue() != null && source.networkState.getValue().code == -1);
        assertEquals(-1, source.initialState.getValue().code);
    }

    @Test
    public void theFetchWithStartAndLimitAsksTheServersMoviesPath() throws Exception {
        // The default Retrofit is built from app_url rather than movies_url, so this preference is
        // what routes the call to the server.
        context.getSharedPreferences("MyPrefWiseBeta", 0).edit().putString("app_url", server.base + "/turkey/").commit();
        Response<MovieBaseResponse> response = ApiClient.getDefaultRetrofit().create(ApiInterface.class).fetchMovies("0", 5).execute();
        // encodedPath checks the path only, leaving out the host, port and query.
        assertEquals("/turkey/fetchMovies", response.raw().request().url().encodedPath());
        assertEquals(200, response.code());
    }
}
