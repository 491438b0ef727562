/*
 * Checks the title StreamTitlePoller reports for a stream URL by pointing it at server paths and
 * capturing the first title it passes to its callback.
 */
package app.radio.metadata;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.news.repository.ServerTest;

public class StreamTitlePollerTest extends ServerTest {

    @Test
    public void theTitleIsTheChannelAndTheSongAfterTheDash() throws Exception {
        // "Sezen Aksu - Gülümse"; a radio without titles sends its name, which has no dash
        assertEquals("Radyo Bir|Gülümse", poll("/turkey/radio/21"));
        assertEquals("Radyo Üç|Radyo Üç", poll("/turkey/radio/23"));
        // no icy-name and no icy-metaint
        assertEquals("|", poll("/turkey/images/radio21.png"));
    }

    /**
     * Sets streamUrl directly and calls fetchMetadata once, then waits until the callback has
     * delivered a title and returns the first one.
     */
    public String poll(String path) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        StreamTitlePoller poller = new StreamTitlePoller(titles::add);
        poller.streamUrl = server.base + path;
        poller.fetchMetadata();
        waitFor(() -> !titles.isEmpty());
        return titles.get(0);
    }
}
