/*
 * Checks TvChannelRepository against the local server: categories and channels fetched and stored,
 * channels read back by category, recents and favourites, the admin view of disabled channels, and
 * link updates. syncChannels fetches the channel list and waits for it, and later reads use what
 * that fetch stored. The ids helper turns category or channel lists into id lists so their order
 * can be compared.
 */
package app.news.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefsStore;
import talmevik.news.model.Recents;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;

public class TvChannelRepositoryTest extends ServerTest {

    /**
     * getCatId's value is cast to int so both kinds compare against Integer lists. Anything that
     * is not a TvChannels is taken to be a TvCategory.
     */
    private static List<Integer> ids(List<?> channels) {
        List<Integer> ids = new ArrayList<>();
        for (Object channel : channels) {
            ids.add(channel instanceof TvChannels ? ((TvChannels) channel).getChannelId() : (int) ((TvCategory) channel).getCatId());
        }
        return ids;
    }

    private List<?> syncChannels(TvChannelRepository repository) throws InterruptedException {
        Listener listener = new Listener();
        repository.fetchChannelsFromServer(listener);
        waitFor(() -> listener.items != null);
        return listener.items;
    }

    @Test
    public void categoriesAreStoredAndTheDisabledOneHidden() throws Exception {
        TvChannelRepository repository = new TvChannelRepository(context);
        Listener listener = new Listener();
        repository.fetchCategories(listener);
        waitFor(() -> listener.items != null);
        assertEquals(List.of(1, 2), ids(listener.items));

        Listener fromDb = new Listener();
        // The database read is repeated inside waitFor because categories are stored off the main
        // thread, so an early read can return fewer than two.
        waitFor(() -> {
            repository.loadCategoriesFromDb(fromDb);
            return fromDb.items.size() == 2;
        });
        assertEquals(List.of(1, 2), ids(fromDb.items));
    }

    @Test
    public void channelsAreStoredAndReadBackByCategoryWithRecentsAndFavourites() throws Exception {
        TvChannelRepository repository = new TvChannelRepository(context);
        // enabled channels by their sort column; 14 is disabled
        assertEquals(List.of(12, 13, 15, 11), ids(syncChannels(repository)));

        Listener listener = new Listener();
        // Category 1 holds channels 12 and 11 in sort order. The second of them, 11, carries the
        // link checked next.
        repository.fetchChannels(new TvCategory(1, "Ulusal"), listener);
        assertEquals(List.of(12, 11), ids(listener.items));
        TvChannels channel = (TvChannels) listener.items.get(1);
        assertEquals("kanalbir-01", channel.getYoutubeVideoLink());

        // Channel 12 becomes the only recent, and channel 11, marked with setIsFav(1) and passed
        // to updateFavorite, becomes the only favourite. Categories -3 and -2 select these lists.
        repository.saveRecent(new Recents(12, -35));
        channel.setIsFav(1);
        repository.updateFavorite(channel);
        repository.fetchChannels(new TvCategory(-3, "Recent"), listener);
        assertEquals(List.of(12), ids(listener.items));
        repository.fetchChannels(new TvCategory(-2, "Favourites"), listener);
        assertEquals(List.of(11), ids(listener.items));
        assertTrue(repository.isFavorite(channel));

        // the admin sees the disabled channel too
        new PrefsStore(context).putInt("admin_count", 10);
        repository.fetchChannels(new TvCategory(2, "Haber"), listener);
        assertEquals(List.of(13, 14), ids(listener.items));
    }

    @Test
    public void aChangedLinkIsReturnedByTheNextFetch() throws Exception {
        TvChannelRepository repository = new TvChannelRepository(context);
        // Index 3 of the synced list is channel 11, the last in sort order.
        TvChannels channel = (TvChannels) syncChannels(repository).get(3);
        channel.setYoutubeVideoLink("kanalbir-yeni");
        Listener listener = new Listener();
        repository.updateChannelLink(channel, listener);
        waitFor(() -> listener.loaded != null);

        // The local copy is reset to the old link and saved. The next sync still returns the new
        // link, so the server's answer replaces the stored value.
        channel.setYoutubeVideoLink("kanalbir-01");
        repository.saveChannel(channel);
        List<?> channels = syncChannels(repository);
        assertEquals(11, ((TvChannels) channels.get(3)).getChannelId());
        assertEquals("kanalbir-yeni", ((TvChannels) channels.get(3)).getYoutubeVideoLink());
    }

    @Test
    public void aLinkUpdateWithoutAChannelIsReportedAsFailed() throws Exception {
        Listener listener = new Listener();
        new TvChannelRepository(context).updateChannelLink(null, listener);
        waitFor(() -> listener.failure != null);
        // A null channel is reported through the listener with code -102.
        assertEquals(-102, listener.failure.code);
    }
}
