/*
 * Drives the paper, radio and settings data sources and the events endpoint against the local
 * server started by ServerTest, then checks what each one stored or returned. Each test starts a
 * network call and lets waitFor run the main looper until the Listener captures a result. For
 * papers and radios it also waits until the content provider holds three rows, because saves run
 * on their own threads. Only then does the test read the stored data back. The rows and ids
 * helpers turn provider contents and loaded lists into counts and id lists for the assertions.
 */
package app.news.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import app.provider.contract.PaperContract;
import app.provider.contract.RadioContract;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.Category;
import talmevik.news.model.Papers;
import talmevik.news.model.Radios;
import talmevik.news.model.Recents;
import talmevik.news.model.Settings;
import talmevik.news.model.events.EventsRequest;
import talmevik.news.model.events.EventsResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataSourcesTest extends ServerTest {

    /**
     * Counts the rows the content provider returns for a table URI with no filter.
     * Try-with-resources closes the cursor, so polling this inside waitFor opens no cursor that
     * stays open.
     */
    private int rows(android.net.Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /**
     * Maps a loaded list to its ids in list order. Any item that is not a Papers is cast to
     * Radios, so a list of any other type throws ClassCastException.
     */
    private static List<Integer> ids(List<?> items) {
        List<Integer> ids = new ArrayList<>();
        for (Object item : items) {
            ids.add(item instanceof Papers ? ((Papers) item).getPaperId() : ((Radios) item).getRadioId());
        }
        return ids;
    }

    @Test
    public void settingsAreFetchedAndStored() throws Exception {
        SettingsDataSource dataSource = new SettingsDataSource(context);
        Listener listener = new Listener();
        // Builds the settings call directly and hands it a SettingsFetchCallback, which is given
        // the data source to store the answer through as well as the listener to tell.
        ApiClient.getDefaultRetrofit().create(ApiInterface.class).fetchSettings("0")
                .enqueue(new SettingsFetchCallback(dataSource, listener));
        waitFor(() -> listener.loaded != null);

        // A new data source instance reads the settings back, so the check goes through storage
        // rather than the object that made the fetch.
        Settings stored = new SettingsDataSource(context).getSettings();
        assertEquals(5, stored.getPaginationCount());
        assertEquals("Son dakika haberleri", stored.getNewsTicker());
    }

    @Test
    public void papersAreStoredAndReadBackWithRecentsAndFavourites() throws Exception {
        PaperDataSource dataSource = new PaperDataSource(context);
        Listener listener = new Listener();
        dataSource.fetchPapers(listener);
        // The listener can hear before the background save finishes, so the wait also needs three
        // provider rows. The disabled paper is counted here, since it is stored even though
        // loading leaves it out.
        waitFor(() -> listener.items != null && rows(PaperContract.PaperTable.CONTENT_URI) == 3);

        // the disabled paper is left out, the rest come by their sort column
        dataSource.loadPapers(new Category(-1, "All"), listener);
        assertEquals(List.of(32, 31), ids(listener.items));
        assertEquals(1, ((Papers) listener.items.get(0)).getPaperCategory());

        // Paper 31 is saved as the only recent, and paper 32, marked with setIsFav(1) and passed
        // to updateFavorite, becomes the only favourite. Categories -3 and -2 then load exactly
        // those lists.
        dataSource.saveRecent(new Recents(31, -25));
        Papers favourite = (Papers) listener.items.get(0);
        favourite.setIsFav(1);
        dataSource.updateFavorite(favourite);
        dataSource.loadPapers(new Category(-3, "Recent"), listener);
        assertEquals(List.of(31), ids(listener.items));
        dataSource.loadPapers(new Category(-2, "Favourites"), listener);
        assertEquals(List.of(32), ids(listener.items));
        assertEquals("Günün Gazetesi", ((Papers) listener.items.get(0)).getPaperName());
        assertTrue(dataSource.isFavorite(favourite));
    }

    @Test
    public void radiosAreStoredAndReadBackWithRecentsAndFavourites() throws Exception {
        RadioDataSource dataSource = new RadioDataSource(context);
        Listener listener = new Listener();
        dataSource.fetchRadios(listener);
        // fetchRadios sets loading before returning, and it is false again once the answer has
        // been handled, so it is checked on both sides of the wait.
        assertTrue(dataSource.loading);
        waitFor(() -> listener.items != null && rows(RadioContract.RadioTable.CONTENT_URI) == 3);
        assertEquals(false, dataSource.loading);

        // A null category loads every enabled radio in sort order, 22 then 21, out of the three
        // stored. The link is built from server.base, so it follows the address of the server
        // started for this test.
        dataSource.loadRadios(null, listener);
        assertEquals(List.of(22, 21), ids(listener.items));
        assertEquals(server.base + "/turkey/radio/22", ((Radios) listener.items.get(0)).getLink());

        dataSource.saveRecent(new Recents(21, -15));
        Radios favourite = (Radios) listener.items.get(0);
        favourite.setIsFav(1);
        dataSource.updateFavorite(favourite);
        dataSource.loadRadios(new Category(-3, "Recent"), listener);
        assertEquals(List.of(21), ids(listener.items));
        dataSource.loadRadios(new Category(-2, "Favourites"), listener);
        assertEquals(List.of(22), ids(listener.items));
    }

    @Test
    public void theEventsOfTheNextTwoDays() throws Exception {
        // as ScheduleFragment.loadEvents asks for them
        EventsRequest request = new EventsRequest();
        // Only the start time is set, in seconds since the epoch. The end time is read back from
        // the request, so EventsRequest decides the width of the window.
        request.setStartTime(System.currentTimeMillis() / 1000L);
        List<EventsResponse> answers = new ArrayList<>();
        ApiClient.getClient().create(ApiInterface.class).fetchEvents(request.getStartTime(), request.getEndTime())
                .enqueue(new Callback<EventsResponse>() {
                    public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) { answers.add(response.body()); }
                    // Failures are dropped, so a failed call leaves answers empty and the test
                    // fails at waitFor's assertion after about five seconds.
                    public void onFailure(Call<EventsResponse> call, Throwable t) { }
                });
        waitFor(() -> !answers.isEmpty());

        EventsResponse events = answers.get(0);
        assertEquals(2, events.scheduleList.size());
        assertEquals("Beşiktaş", events.scheduleList.get(0).teamA);
        assertEquals("Anadolu Efes", events.scheduleList.get(1).teamA);
        assertEquals("kanalbir-01", events.scheduleList.get(1).links.get(0).getYoutubeVideoLink());
    }
}
